/*
 * Robolectric tests of the MORE tab's lists, tables opened by index, the vocabulary editor and the
 * pronunciation list. Tests walk from a tab or drawer row through MainActivity, ItemActivity,
 * DetailActivity and PronActivity as taps would. Other tests start an activity directly from a
 * TABLE_INDEX extra with start. Each test checks row JSON, spoken text through ShadowTextToSpeech,
 * ItemActivity's MediaPlayer by reflection, and toasts and dialogs. Every test first launches
 * through Host, so the app's singletons start anew.
 */
package com.belbelio.edu.spotlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.belbelio.edu.spotlight.database.DatabaseIO;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MoreListsTest {

    /**
     * Callers pass an activity's decor view; the list is the view with id android.R.id.list found
     * under it.
     */
    private static ListView list(View activityView) {
        return activityView.findViewById(android.R.id.list);
    }

    /**
     * optString returns "" for a row without a title, rather than throwing.
     */
    private static String title(ListView list, int position) {
        return ((JSONObject) list.getAdapter().getItem(position)).optString("title");
    }

    /**
     * Builds the activity from TABLE_INDEX alone, skipping the row tap. EXTRAS is added only when
     * not null, and idling lets work posted during setup run.
     */
    private static <T extends android.app.Activity> T start(Class<T> type, int table, String extras) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type).putExtra("TABLE_INDEX", table);
        T activity = Robolectric.buildActivity(type, extras == null ? intent : intent.putExtra("EXTRAS", extras)).setup().get();
        Host.idle();
        return activity;
    }

    @Test
    public void moreRowsOpenTheirListsAndRowsLeadOn() throws Exception {
        TabActivity activity = Host.<TabActivity>launch().get();
        ((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(2);
        Host.idle();
        // MORE row 2 opens "Common Phrases by Categories", which has three category rows.
        Host.clickRow(Host.tabList(activity, 2), 2);
        MainActivity categories = Host.next(activity, MainActivity.class);
        assertEquals("Common Phrases by Categories", categories.getTitle().toString());
        ListView rows = list(categories.getWindow().getDecorView());
        Host.await(() -> rows.getAdapter().getCount() == 3);
        Host.clickRow(rows, 0);
        ItemActivity phrases = Host.next(categories, ItemActivity.class);
        assertEquals("Greetings", phrases.getTitle().toString());
        ListView items = list(phrases.getWindow().getDecorView());
        Host.await(() -> items.getAdapter().getCount() == 2);
        assertEquals("How are you?", title(items, 0));
        // Each phrase row carries the URL of its recording.
        assertEquals("https://audio.belbelio.edu/spotlight/phrases/1.mp3",
                ((JSONObject) items.getAdapter().getItem(0)).getString("audio"));

        // MORE row 1 opens ItemActivity directly, with two rows.
        Host.clickRow(Host.tabList(activity, 2), 1);
        ItemActivity common = Host.next(activity, ItemActivity.class);
        ListView mine = list(common.getWindow().getDecorView());
        Host.await(() -> mine.getAdapter().getCount() == 2);
        int id = ((JSONObject) mine.getAdapter().getItem(0)).getInt("id");
        mine.getAdapter().getView(0, null, mine).findViewById(R.id.favorite).performClick();
        // After starring row 0, getItems(9, "", true) returns exactly that row.
        assertEquals(1, DatabaseIO.database(activity).getItems(9, "", true).size());
        assertEquals(id, DatabaseIO.database(activity).getItems(9, "", true).get(0).getInt("id"));
        // Each tap plays its row's recording and releases the one played before.
        for (int row = 0; row < 2; row++) {
            String audio = ((JSONObject) mine.getAdapter().getItem(row)).getString("audio");
            // Registers each row's recording with a 1000 ms duration, so the player accepts it as
            // a data source.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        // ItemActivity's private mediaPlayer field is read after each tap, so the test sees which
        // player is current.
        Field player = ItemActivity.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        Host.clickRow(mine, 0);
        MediaPlayer first = (MediaPlayer) player.get(common);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(first).getState());
        Host.clickRow(mine, 1);
        // Tapping row 1 moves the first player to END, the state a MediaPlayer reaches after
        // release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // With no active network, the next tap shows no_connection_message instead of playing.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Host.clickRow(mine, 0);
        assertEquals(activity.getString(R.string.no_connection_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tablesSpeakShowContentOrOpenSubLists() throws Exception {
        Host.launch();
        // Table 14 lists idioms; tapping a row speaks its text through TextToSpeech rather than
        // opening a new screen.
        MainActivity idioms = start(MainActivity.class, 14, null);
        assertEquals("English Idioms & Phrases", idioms.getTitle().toString());
        ListView rows = list(idioms.getWindow().getDecorView());
        Host.await(() -> rows.getAdapter().getCount() == 5);
        Host.clickRow(rows, 1);
        assertEquals("piece of cake", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        // In table 24, a row opens DetailActivity, which keeps TABLE_INDEX 24 and shows the row's
        // content as HTML.
        MainActivity tenses = start(MainActivity.class, 24, null);
        ListView tenseRows = list(tenses.getWindow().getDecorView());
        Host.await(() -> tenseRows.getAdapter().getCount() == 3);
        Host.clickRow(tenseRows, 1);
        DetailActivity detail = Host.next(tenses, DetailActivity.class);
        assertEquals(24, detail.getIntent().getIntExtra("TABLE_INDEX", 0));
        assertTrue(shadowOf((android.webkit.WebView) detail.findViewById(R.id.content))
                .getLastLoadDataWithBaseURL().data.contains("finished actions"));

        // In table 15, a row opens ItemActivity with a sub-list; each row's desc ends with an
        // example sentence.
        MainActivity topics = start(MainActivity.class, 15, null);
        ListView topicRows = list(topics.getWindow().getDecorView());
        Host.await(() -> topicRows.getAdapter().getCount() == 3);
        Host.clickRow(topicRows, 0);
        ItemActivity animals = Host.next(topics, ItemActivity.class);
        ListView idiomRows = list(animals.getWindow().getDecorView());
        Host.await(() -> idiomRows.getAdapter().getCount() == 2);
        assertTrue(((JSONObject) idiomRows.getAdapter().getItem(0)).getString("desc").endsWith("Example: She let the cat out of the bag."));
        Host.clickRow(idiomRows, 1);
        assertEquals("hold your horses", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void yourVocabularyAddsAndDeletesWords() throws Exception {
        TabActivity activity = Host.<TabActivity>launch().get();
        // The drawer fragment's view is itself a ListView; its row 2 opens "Your Vocabulary", with
        // five words.
        Host.clickRow((ListView) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView(), 2);
        ItemActivity words = Host.next(activity, ItemActivity.class);
        assertEquals("Your Vocabulary", words.getTitle().toString());
        ListView rows = list(words.getWindow().getDecorView());
        Host.await(() -> rows.getAdapter().getCount() == 5);

        // menu_add shows a DialogFragment tagged "store". Its AlertDialog view is a LinearLayout
        // holding the word field first and the meaning field second.
        shadowOf(words).clickMenuItem(R.id.menu_add);
        Host.idle();
        DialogFragment store = (DialogFragment) words.getSupportFragmentManager().findFragmentByTag("store");
        AlertDialog dialog = (AlertDialog) store.getDialog();
        LinearLayout fields = (LinearLayout) shadowOf(dialog).getView();
        ((EditText) fields.getChildAt(0)).setText("harbour");
        ((EditText) fields.getChildAt(1)).setText("a place where ships stay");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Saving adds the new word at the top, raising the count from 5 to 6.
        Host.await(() -> rows.getAdapter().getCount() == 6);
        assertEquals("harbour", title(rows, 0));

        android.view.MenuItem edit = shadowOf(words).getOptionsMenu().findItem(R.id.menu_edit);
        assertTrue(edit.isVisible());
        // The first selection of edit shows a check box on each row. The second, made after row 0
        // is checked, asks for confirmation before deleting.
        words.onOptionsItemSelected(edit);
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals(View.VISIBLE, first.findViewById(R.id.check).getVisibility());
        first.findViewById(R.id.check).performClick();
        words.onOptionsItemSelected(edit);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.await(() -> rows.getAdapter().getCount() == 5);
        // After the deletion, "gather" is first again and five rows remain.
        assertEquals("gather", title(rows, 0));
    }

    @Test
    public void pronunciationListsLessonsThenTheirSounds() throws Exception {
        TabActivity activity = Host.<TabActivity>launch().get();
        ((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(1);
        Host.idle();
        // CATEGORIES row 7 opens PronActivity, which has five rows.
        Host.clickRow(Host.tabList(activity, 1), 7);
        PronActivity pron = Host.next(activity, PronActivity.class);
        ListView rows = list(pron.getWindow().getDecorView());
        assertEquals(5, rows.getAdapter().getCount());
        // Rows 0 and 3 report isEnabled false, so the list does not treat them as clickable.
        assertTrue(!rows.getAdapter().isEnabled(0) && !rows.getAdapter().isEnabled(3));
        // Tapping row 2 changes the title to that sound and replaces the list with its two
        // entries, all in the same activity.
        Host.clickRow(rows, 2);
        assertEquals("Short i /I/", pron.getTitle().toString());
        assertEquals(2, rows.getAdapter().getCount());
        Host.clickRow(rows, 1);
        // Back brings the five-row list back instead of finishing the activity.
        pron.onBackPressed();
        assertEquals(5, rows.getAdapter().getCount());
    }
}
