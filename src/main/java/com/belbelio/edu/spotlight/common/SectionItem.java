package com.belbelio.edu.spotlight.common;

/**
 * A header row; it heads the entries that follow it and is not selectable.
 */
public class SectionItem implements Item {

    private final String title;

    public SectionItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean isSection() {
        return true;
    }
}
