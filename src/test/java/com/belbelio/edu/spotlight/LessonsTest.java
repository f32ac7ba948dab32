/*
 * Robolectric tests of the lesson lists built from the app's database: the HOME tab's order and
 * row views, the toast shown for an empty table, upgrading an older database file, search,
 * favorites with the floating button, and a category's lesson list. Each test launches through
 * Host so that app state starts anew. Rows are read as JSONObjects straight from the list
 * adapters. Host.await is used wherever a reload finishes on another thread.
 */
package com.belbelio.edu.spotlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.belbelio.edu.spotlight.database.DatabaseIO;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LessonsTest {

    /**
     * The list adapters hold JSONObjects, so each row's fields are read directly without going
     * through its view.
     */
    private static JSONObject row(ListView list, int position) {
        return (JSONObject) list.getAdapter().getItem(position);
    }

    @Test
    public void homeListsLessonsNewestFirst() throws Exception {
        TabActivity activity = Host.<TabActivity>launch().get();
        ListView home = Host.tabList(activity, 0);
        // Eight lessons are shown, newest first; row 0's description ends with its posting date.
        assertEquals(8, home.getAdapter().getCount());
        assertEquals("Music Festivals Around the World", row(home, 0).getString("title"));
        assertTrue(row(home, 0).getString("desc").endsWith("Posted: Apr 20, 2020"));
        assertEquals("Saving the Honey Bee", row(home, 6).getString("title"));
        View first = home.getAdapter().getView(0, null, home);
        // The favorite star is shown on every row, while the read mark stays hidden until the
        // lesson has been opened.
        assertEquals(View.VISIBLE, first.findViewById(R.id.favorite).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.read).getVisibility());
    }

    @Test
    public void noLessonsGivesItsMessage() throws Exception {
        // Empties the lessons table before launch, so the HOME tab has nothing to show and must
        // display the item_not_found toast.
        new DatabaseIO(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("DELETE FROM lessons");
        Host.launch();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.item_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void olderStoredDatabaseRunsTheUpgradeScripts() throws Exception {
        File path = RuntimeEnvironment.getApplication().getDatabasePath("app.db");
        path.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        // Leaves an empty database file marked version 7; after launch, its version must read 8.
        old.setVersion(7);
        old.close();
        Host.launch();
        DatabaseIO io = DatabaseIO.database(RuntimeEnvironment.getApplication());
        assertEquals(8, io.getReadableDatabase().getVersion());
        // A positive result shows that the word table can be written after the upgrade.
        assertTrue(io.insertOrUpdateWord(-1, "harbour", "a place where ships stay", false) > 0);
    }

    @Test
    public void searchFiltersTheHomeList() throws Exception {
        TabActivity activity = Host.<TabActivity>launch().get();
        ListView home = Host.tabList(activity, 0);
        SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.menu_search).getActionView();
        // The upper-case "MARIE" matches "Marie Curie", so the filter ignores case; passing false
        // filters as the text changes, without submitting.
        search.setQuery("MARIE", false);
        assertEquals(1, home.getAdapter().getCount());
        assertEquals("Marie Curie", row(home, 0).getString("title"));
        // An empty query restores all eight rows.
        search.setQuery("", false);
        assertEquals(8, home.getAdapter().getCount());
    }

    @Test
    public void starsMarkFavoritesAndTheFabShowsThemOnly() throws Exception {
        TabActivity activity = Host.<TabActivity>launch().get();
        ListView home = Host.tabList(activity, 0);
        View fab = ((View) home.getParent().getParent()).findViewById(R.id.fab);

        // With no favorites yet, the floating button shows favorite_item_not_found and leaves all
        // eight rows in place.
        fab.performClick();
        // The latest toast text is null until a toast appears, hence the null check before equals.
        Host.await(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().equals(activity.getString(R.string.favorite_item_not_found)));
        assertEquals(8, home.getAdapter().getCount());

        int id = row(home, 2).getInt("id");
        // Tapping the star writes favorite "1" into that row's JSONObject.
        home.getAdapter().getView(2, null, home).findViewById(R.id.favorite).performClick();
        assertEquals("1", row(home, 2).getString("favorite"));
        fab.performClick();
        // The second click shows only favorites, which is just row 2's lesson; the third click
        // brings all eight rows back.
        Host.await(() -> home.getAdapter().getCount() == 1);
        assertEquals(id, row(home, 0).getInt("id"));
        fab.performClick();
        Host.await(() -> home.getAdapter().getCount() == 8);

        // Tapping the same star again clears the mark, so getLessons(0, true) returns an empty
        // list.
        home.getAdapter().getView(2, null, home).findViewById(R.id.favorite).performClick();
        assertEquals(0, DatabaseIO.database(activity).getLessons(0, true).size());
    }

    @Test
    public void categoryRowListsItsLessons() throws Exception {
        TabActivity activity = Host.<TabActivity>launch().get();
        ((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(1);
        // Idling lets the pager create the CATEGORIES tab before tabList looks for it.
        Host.idle();
        // CATEGORIES row 2 opens the Society category in MainActivity, which lists one lesson.
        Host.clickRow(Host.tabList(activity, 1), 2);
        MainActivity society = Host.next(activity, MainActivity.class);
        assertEquals("Society", society.getTitle().toString());
        ListView list = society.findViewById(android.R.id.list);
        Host.await(() -> list.getAdapter().getCount() > 0);
        ListAdapter adapter = list.getAdapter();
        assertEquals(1, adapter.getCount());
        assertEquals("Clean Water for Every Village", ((JSONObject) adapter.getItem(0)).getString("title"));
        Host.clickRow(list, 0);
        assertEquals(DetailActivity.class.getName(),
                shadowOf(society).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The up button finishes the category screen.
        shadowOf(society).clickMenuItem(android.R.id.home);
        assertTrue(society.isFinishing());
    }
}
