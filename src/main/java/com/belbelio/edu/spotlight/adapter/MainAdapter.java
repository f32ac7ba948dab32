/*
 * Binds JSON rows to list items and keeps two lists: jsonObjects is the backing list the
 * ArrayAdapter draws, and filterList is the full set that filter copies from. Callers fill both,
 * as MainActivity does, before searching, or filtering empties the view. A star tap goes through
 * toggleFavorite, which writes via the overridable updateFavorite and flips the row's JSON only
 * when the database reports a changed row.
 */
package com.belbelio.edu.spotlight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belbelio.edu.spotlight.R;
import com.belbelio.edu.spotlight.database.DatabaseIO;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows of lessons or list entries: title, desc, the read mark from "opened" and a star where the
 * row has "favorite". jsonObjects holds the shown rows and filterList all of them.
 */
public class MainAdapter extends ArrayAdapter<JSONObject> {

    public final ArrayList<JSONObject> jsonObjects;
    public final ArrayList<JSONObject> filterList = new ArrayList<>();
    private final int resource;
    protected int tableIndex;

    public MainAdapter(Context context, int resource, ArrayList<JSONObject> jsonObjects) {
        super(context, resource, jsonObjects);
        this.resource = resource;
        // The same list object is held here and drawn by ArrayAdapter, so clearing or filling
        // jsonObjects changes the rows shown.
        this.jsonObjects = jsonObjects;
    }

    public void setTableIndex(int tableIndex) {
        this.tableIndex = tableIndex;
    }

    /** Shows the rows whose title holds query, whatever the case; an empty query shows all. */
    public void filter(String query) {
        // Lower-casing with Locale.US keeps matching the same on any device locale. Query "Gre"
        // matches the title "Green", and an empty query is contained in every title.
        String text = query.toLowerCase(Locale.US);
        // The shown rows are rebuilt from filterList each time, so an empty filterList leaves
        // nothing shown.
        jsonObjects.clear();
        for (JSONObject jsonObject : filterList) {
            if (jsonObject.optString("title").toLowerCase(Locale.US).contains(text)) {
                jsonObjects.add(jsonObject);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        final JSONObject row = getItem(position);
        ((TextView) view.findViewById(R.id.title)).setText(row.optString("title"));
        TextView desc = view.findViewById(R.id.desc);
        desc.setText(row.optString("desc"));
        // The description is hidden only when the key is absent; a present but empty desc still
        // takes its line.
        desc.setVisibility(row.has("desc") ? View.VISIBLE : View.GONE);
        // The read mark needs opened to be exactly 1. A missing value reads as 0 and stays hidden.
        view.findViewById(R.id.read).setVisibility(row.optInt("opened") == 1 ? View.VISIBLE : View.GONE);
        CheckBox star = view.findViewById(R.id.favorite);
        star.setVisibility(row.has("favorite") ? View.VISIBLE : View.GONE);
        star.setChecked("1".equals(row.optString("favorite")));
        // The listener is set again on every bind, so a recycled view acts on the row it now
        // shows.
        star.setOnClickListener(v -> toggleFavorite(row));
        return view;
    }

    private void toggleFavorite(JSONObject row) {
        // updateFavorite takes the state before the tap: true stores "0", false stores "1".
        boolean wasFavorite = "1".equals(row.optString("favorite"));
        // updateFavorite returns the number of rows changed. For example, with favorite "1" and a
        // write of 1 row, the JSON becomes "0". With 0 rows the JSON is left as it was.
        if (updateFavorite(row.optInt("id"), wasFavorite) > 0) {
            put(row, "favorite", wasFavorite ? "0" : "1");
        }
        // The redraw runs in both cases, so the checkbox, which toggled itself when tapped, goes
        // back to matching the JSON.
        notifyDataSetChanged();
    }

    protected int updateFavorite(int id, boolean isChecked) {
        return DatabaseIO.database(getContext()).updateFavorite(id, isChecked, tableIndex);
    }

    /**
     * Shared with ItemAdapter. A failed put is only printed, and the row keeps its old value.
     */
    static void put(JSONObject row, String key, Object value) {
        try {
            row.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
