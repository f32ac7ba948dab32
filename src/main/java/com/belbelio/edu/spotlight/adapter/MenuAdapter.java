/*
 * Draws a mixed list of SectionItem headers and EntryItem rows from two layouts. It reports two
 * view types so that ListView hands back a recycled view only for a row of the same kind. Headers
 * are reported disabled, so ListView neither highlights them nor delivers their clicks.
 */
package com.belbelio.edu.spotlight.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belbelio.edu.spotlight.R;
import com.belbelio.edu.spotlight.common.EntryItem;
import com.belbelio.edu.spotlight.common.Item;
import com.belbelio.edu.spotlight.common.SectionItem;

import java.util.ArrayList;

/**
 * Menu rows: a SectionItem is a header that cannot be tapped, an EntryItem shows its title and
 * description.
 */
public class MenuAdapter extends ArrayAdapter<Item> {

    private int tabIndex;

    public MenuAdapter(Context context, ArrayList<Item> items) {
        super(context, R.layout.main_list_item_small, items);
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    @Override
    public int getViewTypeCount() {
        // The count must cover the values getItemViewType returns: 0 for entries and 1 for
        // sections.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).isSection() ? 1 : 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False makes ListView ask isEnabled for each position instead of treating every row as
        // tappable.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !getItem(position).isSection();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item item = getItem(position);
        // Because of the two view types, a recycled view already comes from the layout this item
        // needs, so only a fresh view chooses the layout.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext())
                .inflate(item.isSection() ? R.layout.menu_section : R.layout.main_list_item_small, parent, false);
        TextView title = view.findViewById(R.id.title);
        if (item.isSection()) {
            title.setText(((SectionItem) item).getTitle());
        } else {
            EntryItem entry = (EntryItem) item;
            title.setText(entry.getTitle());
            TextView desc = view.findViewById(R.id.desc);
            desc.setText(entry.getDesc());
            // TextUtils.isEmpty is true for null as well as "", so both hide the description.
            desc.setVisibility(TextUtils.isEmpty(entry.getDesc()) ? View.GONE : View.VISIBLE);
        }
        return view;
    }
}
