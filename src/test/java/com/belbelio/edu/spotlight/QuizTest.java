/*
 * Drives the quiz flow from the navigation drawer. Cancelling the quiz dialog starts nothing.
 * Confirming it with two spinner choices stores them and opens QuizActivity. The test then reads
 * the first question from the expandable list, taps a wrong answer and then the right one, and
 * checks each row's background colour. After the floating button is tapped it expects a new first
 * question with no chosen answer. Host launches the app and runs pending work between steps.
 */
package com.belbelio.edu.spotlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.belbelio.edu.spotlight.database.DatabaseIO;
import com.belbelio.edu.spotlight.util.StorageUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * Reads the background colour of answer row child in question group 0. The cast holds only
     * while the adapter paints rows with a plain ColorDrawable.
     */
    private static int color(ExpandableListView list, int child) {
        return ((ColorDrawable) list.getExpandableListAdapter().getChildView(0, child, false, null, list).getBackground()).getColor();
    }

    @Test
    public void quizDialogStartsAQuizWhoseAnswersAreMarked() throws Exception {
        TabActivity activity = Host.<TabActivity>launch().get();
        ListView drawer = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        // Drawer row 1 opens the quiz dialog, and its negative button must close it without
        // starting any activity.
        Host.clickRow(drawer, 1);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        Host.clickRow(drawer, 1);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog's custom view holds two spinners in order. With item 3 in the first and item
        // 0 in the second, the test expects 26 and 10 to be stored, and 26 to be passed on as
        // TABLE_INDEX.
        LinearLayout choices = (LinearLayout) shadowOf(dialog).getView();
        ((Spinner) choices.getChildAt(0)).setSelection(3);
        ((Spinner) choices.getChildAt(1)).setSelection(0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals(26, StorageUtil.loadInt(activity, "PREFS_QUIZ_TABLE", 0));
        assertEquals(10, StorageUtil.loadInt(activity, "PREFS_QUIZ_NUMBER", 0));
        QuizActivity quiz = Host.next(activity, QuizActivity.class);
        assertEquals(26, quiz.getIntent().getIntExtra("TABLE_INDEX", 0));

        ExpandableListView list = quiz.findViewById(android.R.id.list);
        // The test goes on only after the adapter reports five question groups.
        Host.await(() -> list.getExpandableListAdapter().getGroupCount() == 5);
        JSONObject question = (JSONObject) list.getExpandableListAdapter().getGroup(0);
        assertTrue(question.getString("QUESTION").startsWith("1. "));
        JSONArray answers = question.getJSONArray("ANSWERS");
        assertEquals(4, answers.length());
        // Finds the index of the answer whose text equals CORRECT. With four answers and the right
        // one at 3, wrong becomes (3 + 1) % 4 = 0, so it never equals right.
        int right = -1;
        for (int i = 0; i < answers.length(); i++) {
            if (answers.getString(i).equals(question.getString("CORRECT"))) {
                right = i;
            }
        }
        int wrong = (right + 1) % answers.length();
        list.expandGroup(0);
        Host.idle();
        for (int child : new int[]{wrong, right}) {
            // Maps the child to its flat row in the list so the click lands on that answer's row;
            // group 0 has to be expanded first for the row to exist.
            int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child));
            list.performItemClick(list.getChildAt(flat), flat, child);
            // The wrong answer is tapped first, so the later tap on the right answer must still
            // recolour its own row.
            int expected = quiz.getColor(child == right ? R.color.answerRight : R.color.answerWrong);
            assertEquals(expected, color(list, child));
        }

        quiz.findViewById(R.id.fab).performClick();
        // Compares by identity: the next question is a different JSONObject, and it must not carry
        // the CHOSEN key left by the taps.
        Host.await(() -> list.getExpandableListAdapter().getGroup(0) != question);
        assertFalse(((JSONObject) list.getExpandableListAdapter().getGroup(0)).has("CHOSEN"));
        // Code 24 reads Topics, whose columns are title and desc.
        assertEquals(3, DatabaseIO.database(activity).getQuestions(24).size());
    }
}
