/*
 * Lists the rows of one table from DatabaseIO and routes taps by table index: lessons open
 * DetailActivity for a result, some tables open ItemActivity or DetailActivity directly, and any
 * other table speaks the row's title. Every load goes through GetDataAsyncTask, which queries off
 * the main thread and refills both adapter lists. It runs at start, on each FAB toggle between all
 * rows and favorites, and when a lesson screen returns RESULT_OK. The search box filters the
 * loaded rows inside the adapter without a database query.
 */
package com.belbelio.edu.spotlight;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belbelio.edu.spotlight.adapter.MainAdapter;
import com.belbelio.edu.spotlight.common.Config;
import com.belbelio.edu.spotlight.common.EntryItem;
import com.belbelio.edu.spotlight.database.DatabaseIO;
import com.belbelio.edu.spotlight.parent.BASEActivity;
import com.belbelio.edu.spotlight.util.MUtil;
import com.belbelio.edu.spotlight.util.SpeechUtil;
import com.belbelio.edu.spotlight.util.UIUtil;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The rows of one table (TABLE_INDEX): the lessons of a category for 1-7, titled from
 * Config.items, or a MORE list for 10 and up, titled from Config.mores. A tap opens what the row
 * leads to, or speaks its title where the row carries its text in desc.
 */
public class MainActivity extends BASEActivity {

    private int tableIndex;
    private boolean favorite;
    private MainAdapter mainAdapter;
    private FloatingActionButton floatingActionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Defaults to 1, the first lesson category.
        tableIndex = getIntent().getIntExtra("TABLE_INDEX", 1);
        // Tables up to 7 take their title from Config.items at index minus 1, higher ones from
        // Config.mores at index minus 8. For example, 3 reads items.get(2) and 10 reads
        // mores.get(2).
        setTitle(((EntryItem) (tableIndex <= 7 ? Config.items.get(tableIndex - 1) : Config.mores.get(tableIndex - 8))).getTitle());

        ((SwipeRefreshLayout) findViewById(R.id.swiperefresh)).setEnabled(false);
        ObservableListView listView = findViewById(android.R.id.list);
        listView.setEmptyView(findViewById(android.R.id.empty));
        // The adapter starts empty and the task fills it. The list passed here becomes
        // jsonObjects, the rows drawn.
        mainAdapter = new MainAdapter(this, R.layout.main_list_item_small, new ArrayList<>());
        mainAdapter.setTableIndex(tableIndex);
        listView.setAdapter(mainAdapter);
        listView.setScrollViewCallbacks(this);
        listView.setOnItemClickListener((parent, view, position, id) -> open(mainAdapter.getItem(position)));

        floatingActionButton = findViewById(R.id.fab);
        floatingActionButton.setOnClickListener(view -> {
            // The icon shows what the next tap switches to: the favorites icon while all rows are
            // listed, the list icon while only favorites are.
            favorite = !favorite;
            UIUtil.setImageResource(floatingActionButton, !favorite ? R.drawable.ic_fab_favorite : R.drawable.ic_fab_list);
            new GetDataAsyncTask().execute();
        });
        admobBanner(this, findViewById(R.id.adsView));
        new GetDataAsyncTask().execute();
    }

    private void open(JSONObject row) {
        Intent intent;
        // Tables 10, 12, 15 and 16 open ItemActivity, and 24-27 open DetailActivity, both with
        // TABLE_INDEX and the row. Any other index falls to default; table 11, for example, only
        // speaks the title.
        switch (tableIndex) {
            case 10:
            case 12:
            case 15:
            case 16:
                intent = new Intent(this, ItemActivity.class);
                break;
            // Lesson tables pass no TABLE_INDEX, so DetailActivity uses 0 and marks the row read.
            // The result lets read and favorite changes reload this list.
            case 1: case 2: case 3: case 4: case 5: case 6: case 7:
                intent = new Intent(this, DetailActivity.class);
                intent.putExtra("EXTRAS", row.toString());
                startActivityForResult(intent, Config.DETAIL_REQUEST_CODE);
                return;
            case 24:
            case 25:
            case 26:
            case 27:
                intent = new Intent(this, DetailActivity.class);
                break;
            default:
                SpeechUtil.getInstance(getApplicationContext()).say(row.optString("title"));
                return;
        }
        intent.putExtra("TABLE_INDEX", tableIndex);
        intent.putExtra("EXTRAS", row.toString());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a lesson screen that reported a change triggers a reload.
        if (requestCode == Config.DETAIL_REQUEST_CODE && resultCode == RESULT_OK) {
            new GetDataAsyncTask().execute();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting adds nothing, since the list is already filtered while typing.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Filtering runs on every keystroke. Returning false leaves the SearchView's
                // default handling in place.
                mainAdapter.filter(query);
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /** As on the HOME list: no favorites switches back to the full list, which stays shown. */
    private class GetDataAsyncTask extends AsyncTask<Void, Void, ArrayList<JSONObject>> {

        @Override
        protected ArrayList<JSONObject> doInBackground(Void... voids) {
            // favorite and tableIndex are read when the task runs, so the FAB state at that moment
            // decides the query.
            return DatabaseIO.database(getApplicationContext()).getLessons(tableIndex, favorite);
        }

        @Override
        protected void onPostExecute(ArrayList<JSONObject> jsonObjects) {
            // Both lists get the same rows: jsonObjects is what is drawn and filterList is what
            // filter copies from. A query left in the search box is not reapplied, so all rows
            // show until the next keystroke.
            if (jsonObjects.size() != 0) {
                mainAdapter.jsonObjects.clear();
                mainAdapter.jsonObjects.addAll(jsonObjects);
                mainAdapter.filterList.clear();
                mainAdapter.filterList.addAll(jsonObjects);
                mainAdapter.notifyDataSetChanged();
            } else if (favorite) {
                favorite = false;
                MUtil.toastMessage(getApplicationContext(), getString(R.string.favorite_item_not_found));
                // The icon goes back to the favorites icon to match favorite being false again.
                UIUtil.setImageResource(floatingActionButton, R.drawable.ic_fab_favorite);
            } else {
                // An empty full list leaves the current rows in place; on the first load that is
                // the empty view.
                MUtil.toastMessage(getApplicationContext(), getString(R.string.item_not_found));
            }
            // The FAB is made visible after each load, whatever its outcome.
            floatingActionButton.setVisibility(View.VISIBLE);
        }
    }
}
