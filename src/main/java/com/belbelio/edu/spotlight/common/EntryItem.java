package com.belbelio.edu.spotlight.common;

/**
 * A selectable menu row. category is the lesson category slug, or null for rows that are not
 * lesson categories.
 */
public class EntryItem implements Item {

    private final String title;
    private final String desc;
    private final String category;

    public EntryItem(String title, String desc) {
        this(title, desc, null);
    }

    public EntryItem(String title, String desc, String category) {
        this.title = title;
        this.desc = desc;
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCategory() {
        return category;
    }

    @Override
    public boolean isSection() {
        return false;
    }
}
