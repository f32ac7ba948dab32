// Stand-in for the option library's callback (see Option).
package com.gu.option;

public interface UnitFunction<T> {
    void apply(T value);
}
