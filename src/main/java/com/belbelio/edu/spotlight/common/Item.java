/*
 * Lets a list mix section headers and ordinary rows, told apart by isSection.
 */
package com.belbelio.edu.spotlight.common;

public interface Item {
    public boolean isSection();
}
