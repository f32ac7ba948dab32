/*
 * Offers fixed durations as dialog items. A pick sets the timer through TimerManager and hands the
 * value setTimer returns to CountdownNotifier.notify. The labels are built from MINUTES in the
 * same order, so the tapped index maps straight back to a minute count.
 */
package com.belbelio.edu.spotlight.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.belbelio.edu.spotlight.notifier.CountdownNotifier;
import com.belbelio.edu.spotlight.timer.TimerManager;

/**
 * Picks the minutes after which the sleep timer pauses the audio.
 */
public class SleepTimerDialog extends DialogFragment {

    /**
     * Item indexes follow this order, e.g. the third item is 15 minutes.
     */
    private static final int[] MINUTES = {5, 10, 15, 20, 30, 45, 60, 90};

    public static SleepTimerDialog getInstance() {
        return new SleepTimerDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] choices = new String[MINUTES.length];
        for (int i = 0; i < MINUTES.length; i++) {
            choices[i] = MINUTES[i] + " minutes";
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle("Pause the audio in")
                .setItems(choices, (dialog, which) -> {
                    Context context = getActivity().getApplicationContext();
                    // The timer is set first and its result feeds the notifier, so the
                    // notification is made for the timer just scheduled. which indexes MINUTES,
                    // e.g. 0 gives 5.
                    CountdownNotifier.get(context).notify(TimerManager.get(context).setTimer(MINUTES[which]));
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
