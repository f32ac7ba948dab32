/*
 * Compares each scroll callback's first visible row with the one before. It calls onScrollUp when
 * that row rose, onScrollDown when it fell, and nothing when it is unchanged.
 */
package com.belbelio.edu.spotlight.listener;

import android.widget.AbsListView;

/**
 * Tells whether a list is scrolled up (towards later rows) or down, from the first visible row.
 */
public class LVScrollListener implements AbsListView.OnScrollListener {

    public interface OnScrollListener {
        void onScrollUp();

        void onScrollDown();
    }

    private final OnScrollListener listener;
    /**
     * Starts at 0, so a first callback at row 5 counts as scrolling up.
     */
    private int lastFirstVisible;

    public LVScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem > lastFirstVisible) {
            listener.onScrollUp();
        } else if (firstVisibleItem < lastFirstVisible) {
            listener.onScrollDown();
        }
        // Updated on every callback so each comparison is against the previous one only.
        lastFirstVisible = firstVisibleItem;
    }
}
