/*
 * Extends MainAdapter's row view with a checkbox whose state lives in each row's JSON under
 * checked. Star writes go to updateFavoriteItem, while MainAdapter still runs the toggle.
 * showCheckBox redraws all rows to show or hide the boxes.
 */
package com.belbelio.edu.spotlight.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.belbelio.edu.spotlight.R;
import com.belbelio.edu.spotlight.database.DatabaseIO;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Rows of an item list: as MainAdapter, with stars kept in the item tables and, while shown,
 * checkboxes that set "checked" in the row's JSON.
 */
public class ItemAdapter extends MainAdapter {

    private boolean showCheckBox;

    public ItemAdapter(Context context, int resource, ArrayList<JSONObject> jsonObjects) {
        super(context, resource, jsonObjects);
    }

    public void showCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        final JSONObject row = getItem(position);
        CheckBox check = view.findViewById(R.id.check);
        // The old listener is removed first. Otherwise setChecked on a recycled view would fire
        // the previous row's listener and write this row's state into that row.
        check.setOnCheckedChangeListener(null);
        check.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        // optBoolean gives false when checked was never set.
        check.setChecked(row.optBoolean("checked"));
        check.setOnCheckedChangeListener((button, isChecked) -> put(row, "checked", isChecked));
        return view;
    }

    @Override
    protected int updateFavorite(int id, boolean isChecked) {
        // Uses the tableIndex given through setTableIndex, and returns the changed-row count that
        // toggleFavorite checks.
        return DatabaseIO.database(getContext()).updateFavoriteItem(id, isChecked, tableIndex);
    }
}
