/*
 * Builds the app's small AlertDialogs in code: a quiz setup dialog with two spinners, and
 * OK/cancel confirmations for delete and move that share confirmDialog. OK in each calls the given
 * DialogListener unguarded, so it must be non-null.
 */
package com.belbelio.edu.spotlight.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.belbelio.edu.spotlight.R;
import com.belbelio.edu.spotlight.listener.CallbackListener;

public class DialogUtil {

    /** The quiz sources, each a code that DatabaseIO.getQuizTable and getQuizColumns serve. */
    private static final int[] QUIZ_CODES = {22, 23, 25, 26, 27, 28, 29, 30, 31, 35, 99};
    /**
     * Question counts offered, shown as for example "20 questions"; spinner position i maps back
     * to QUIZ_NUMBERS[i].
     */
    private static final int[] QUIZ_NUMBERS = {10, 20, 30, 50};

    /**
     * Asks for a quiz source and a number of questions. OK stores PREFS_QUIZ_TABLE and
     * PREFS_QUIZ_NUMBER, then calls the listener; cancel only closes.
     */
    public static Dialog quizDialog(final Activity activity, final CallbackListener.DialogListener listener) {
        // The quiz_names array must list sources in the same order and count as QUIZ_CODES, since
        // the spinner position indexes QUIZ_CODES; the third name yields code 25.
        final Spinner table = spinner(activity, activity.getResources().getStringArray(R.array.quiz_names));
        String[] numbers = new String[QUIZ_NUMBERS.length];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = QUIZ_NUMBERS[i] + " questions";
        }
        final Spinner number = spinner(activity, numbers);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(table);
        layout.addView(number);
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.quiz)
                .setView(layout)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // Both selections map by position: choosing the second name and "50 questions"
                    // stores 23 and 50.
                    StorageUtil.storeInt(activity, "PREFS_QUIZ_TABLE", QUIZ_CODES[table.getSelectedItemPosition()]);
                    StorageUtil.storeInt(activity, "PREFS_QUIZ_NUMBER", QUIZ_NUMBERS[number.getSelectedItemPosition()]);
                    // The listener receives the stored code as text, for example "23".
                    listener.onCallback(String.valueOf(QUIZ_CODES[table.getSelectedItemPosition()]));
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    public static AlertDialog deleteDialog(Activity activity, String message, CallbackListener.DialogListener listener) {
        return confirmDialog(activity, R.string.delete, message, listener);
    }

    public static AlertDialog moveDialog(Activity activity, String message, CallbackListener.DialogListener listener) {
        return confirmDialog(activity, R.string.move, message, listener);
    }

    /**
     * The listener receives the message that was shown, so a caller can tell confirmations apart
     * by it.
     */
    private static AlertDialog confirmDialog(Activity activity, int title, String message, final CallbackListener.DialogListener listener) {
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) -> listener.onCallback(message))
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    private static Spinner spinner(Activity activity, String[] values) {
        Spinner spinner = new Spinner(activity);
        // A new Spinner selects position 0 once it has items, so OK without a choice stores the
        // first code and 10 questions.
        spinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, values));
        return spinner;
    }
}
