/*
 * Shows the sleep timer's time left from TimerManager in an AlertDialog and refreshes it once a
 * second on the main thread. The tick is posted in onStart and removed in onStop, so no update
 * runs while the dialog is not started, and it stops rescheduling itself once getDialog returns
 * null. Cancelling clears both the TimerManager schedule and the CountdownNotifier notification.
 */
package com.belbelio.edu.spotlight.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.belbelio.edu.spotlight.notifier.CountdownNotifier;
import com.belbelio.edu.spotlight.timer.TimerManager;

import java.util.Date;
import java.util.Locale;

/**
 * Shows, second by second, the time left before the sleep timer pauses the audio, and offers to
 * cancel the timer.
 */
public class CountdownDialog extends DialogFragment {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            AlertDialog dialog = (AlertDialog) getDialog();
            if (dialog != null) {
                dialog.setMessage(timeLeft());
                // The tick reposts itself one second later. Each run recomputes the time left from
                // the clock rather than counting down, so a late tick shows no drift.
                handler.postDelayed(this, 1000);
            }
        }
    };

    public static CountdownDialog getInstance() {
        return new CountdownDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("Sleep timer")
                .setMessage(timeLeft())
                .setPositiveButton("Cancel timer", (dialog, which) -> {
                    Context context = getActivity().getApplicationContext();
                    // The timer and its notification are cleared together, so no notification
                    // outlives the cancelled timer.
                    TimerManager.get(context).cancelTimer();
                    CountdownNotifier.get(context).cancelNotification();
                })
                .setNegativeButton("Close", null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        handler.post(tick);
    }

    @Override
    public void onStop() {
        // Removing the pending tick stops the one-second loop while the dialog is not started.
        handler.removeCallbacks(tick);
        super.onStop();
    }

    private String timeLeft() {
        Date time = TimerManager.get(getActivity()).getScheduledTime();
        // No scheduled time, or one already past, gives 0. Integer division truncates: 125,900 ms
        // left becomes 125 s, shown as "2:05".
        long seconds = time == null ? 0 : Math.max(0, (time.getTime() - System.currentTimeMillis()) / 1000);
        return String.format(Locale.US, "The audio pauses in %d:%02d", seconds / 60, seconds % 60);
    }
}
