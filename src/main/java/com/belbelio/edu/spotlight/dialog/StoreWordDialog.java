/*
 * Builds an add-or-edit dialog from the arguments that newInstance stores: two text fields
 * prefilled with the word and definition, titled by isEdit. Save trims both fields and skips a
 * blank word. Otherwise it writes through DatabaseIO.insertOrUpdateWord with the stored id and
 * isEdit flag, then passes the saved word to the listener given to setDialogListener.
 */
package com.belbelio.edu.spotlight.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.belbelio.edu.spotlight.database.DatabaseIO;
import com.belbelio.edu.spotlight.listener.CallbackListener;

/**
 * Adds a word of the user's own, or edits one, with its definition.
 */
public class StoreWordDialog extends DialogFragment {

    /**
     * Optional and held only in this instance, not in the arguments, so a dialog the system
     * recreates has none until it is set again; Save then stores without calling back.
     */
    private CallbackListener.DialogListener dialogListener;

    /**
     * Packs every value into the fragment arguments so onCreateDialog can read them back; id and
     * isEdit go unchanged to insertOrUpdateWord.
     */
    public static StoreWordDialog newInstance(int id, String word, String definition, boolean isEdit) {
        StoreWordDialog dialog = new StoreWordDialog();
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putString("word", word);
        args.putString("definition", definition);
        args.putBoolean("isEdit", isEdit);
        dialog.setArguments(args);
        return dialog;
    }

    public void setDialogListener(CallbackListener.DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Non-null only when the fragment came from newInstance.
        final Bundle args = getArguments();
        final EditText word = new EditText(getActivity());
        word.setHint("Word");
        word.setText(args.getString("word"));
        final EditText definition = new EditText(getActivity());
        definition.setHint("Definition");
        definition.setText(args.getString("definition"));
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(word);
        layout.addView(definition);
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getBoolean("isEdit") ? "Edit word" : "Add word")
                .setView(layout)
                .setPositiveButton("Save", (dialog, which) -> {
                    String title = word.getText().toString().trim();
                    // An empty or whitespace-only word stores nothing and calls nothing back; the
                    // dialog still closes, since AlertDialog buttons dismiss it after the click.
                    if (TextUtils.isEmpty(title)) {
                        return;
                    }
                    // The definition may be empty; only the word is required.
                    DatabaseIO.database(getActivity()).insertOrUpdateWord(args.getInt("id"), title,
                            definition.getText().toString().trim(), args.getBoolean("isEdit"));
                    // The listener receives the trimmed word, for example "apple" for "  apple ".
                    if (dialogListener != null) {
                        dialogListener.onCallback(title);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
