/*
 * Builds two levels of list from DatabaseIO into one ListView: lessons grouped under pronunciation
 * categories, then the sounds of a single lesson. rows mirrors the adapter positions, so a tap
 * finds its JSON row by position, and showingSounds decides whether the tap drills down or plays
 * audio. Each level clears rows and builds a new adapter through add and show, which keeps the two
 * in step.
 */
package com.belbelio.edu.spotlight;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belbelio.edu.spotlight.adapter.MenuAdapter;
import com.belbelio.edu.spotlight.common.EntryItem;
import com.belbelio.edu.spotlight.common.Item;
import com.belbelio.edu.spotlight.common.SectionItem;
import com.belbelio.edu.spotlight.database.DatabaseIO;
import com.belbelio.edu.spotlight.parent.BASEActivity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Pronunciation lessons under their category headers; a lesson shows its sounds, and a sound
 * plays its audio. Back from the sounds returns to the lessons.
 */
public class PronActivity extends BASEActivity {

    /** The JSON row behind each list position, null for headers. */
    private final ArrayList<JSONObject> rows = new ArrayList<>();
    private ListView listView;
    private boolean showingSounds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((SwipeRefreshLayout) findViewById(R.id.swiperefresh)).setEnabled(false);
        // The layout is shared with MainActivity, whose favorites button has no use here.
        findViewById(R.id.fab).setVisibility(View.GONE);
        admobBanner(this, findViewById(R.id.adsView));
        listView = findViewById(android.R.id.list);
        listView.setEmptyView(findViewById(android.R.id.empty));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Header positions hold null in rows, but MenuAdapter disables headers, so ListView
            // delivers no click for them.
            JSONObject row = rows.get(position);
            if (showingSounds) {
                // MediaPlayer.create returns null when the source cannot be prepared, and then
                // nothing plays. Each tap makes a new player that releases itself on completion,
                // so quick taps overlap.
                MediaPlayer mediaPlayer = MediaPlayer.create(this, Uri.parse(row.optString("audio")));
                if (mediaPlayer != null) {
                    mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                    mediaPlayer.start();
                }
            } else {
                showSounds(row);
            }
        });
        showLessons();
    }

    private void showLessons() {
        DatabaseIO io = DatabaseIO.database(getApplicationContext());
        ArrayList<Item> items = new ArrayList<>();
        rows.clear();
        // Each category header is followed by its lessons from table 7, selected by the header
        // title. The null added to rows keeps its positions aligned with the header row.
        for (Item category : io.getPCategory()) {
            items.add(category);
            rows.add(null);
            for (JSONObject lesson : io.getItems(7, ((SectionItem) category).getTitle(), false)) {
                add(items, lesson, lesson.optString("desc"));
            }
        }
        show(items, getString(R.string.pronunciation), false);
    }

    private void showSounds(JSONObject lesson) {
        ArrayList<Item> items = new ArrayList<>();
        rows.clear();
        // Sounds come from table 8 filtered by the lesson id as text, e.g. lesson id 12 becomes
        // "12".
        for (JSONObject sound : DatabaseIO.database(getApplicationContext()).getItems(8, String.valueOf(lesson.optInt("id")), false)) {
            // An empty desc makes MenuAdapter hide the description line.
            add(items, sound, "");
        }
        show(items, lesson.optString("title"), true);
    }

    private void add(ArrayList<Item> items, JSONObject row, String desc) {
        items.add(new EntryItem(row.optString("title"), desc));
        rows.add(row);
    }

    private void show(ArrayList<Item> items, String title, boolean sounds) {
        // The mode flag changes together with the adapter, so the next tap is read against the
        // rows now shown.
        showingSounds = sounds;
        setTitle(title);
        listView.setAdapter(new MenuAdapter(this, items));
    }

    @Override
    public void onBackPressed() {
        // Going back rebuilds the lessons from the database with a new adapter, so the earlier
        // scroll position is not kept.
        if (showingSounds) {
            showLessons();
        } else {
            super.onBackPressed();
        }
    }
}
