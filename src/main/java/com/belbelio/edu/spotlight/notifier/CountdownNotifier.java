/*
 * Lazily created single notifier with id 201 that posts an ongoing notification whose chronometer
 * counts down to the given pause time.
 */
package com.belbelio.edu.spotlight.notifier;

import android.content.Context;

import java.text.DateFormat;
import java.util.Date;

/**
 * The sleep timer's notification, counting down to the time the audio pauses.
 */
public class CountdownNotifier extends Notifier {

    /**
     * Notifier keeps only the application context, so this static holds no activity.
     */
    private static CountdownNotifier countdownNotifier;

    private CountdownNotifier(Context context) {
        super(context, 201);
    }

    public static synchronized CountdownNotifier get(Context context) {
        if (countdownNotifier == null) {
            countdownNotifier = new CountdownNotifier(context);
        }
        return countdownNotifier;
    }

    /**
     * setWhen marks the pause time and the chronometer counts down to it; a 30-minute timer starts
     * near 30:00. Being ongoing, it stays until cancelNotification removes it.
     */
    public void notify(Date time) {
        show(builder(android.R.drawable.ic_lock_idle_alarm)
                .setContentTitle("Sleep timer")
                .setContentText("Audio pauses at " + DateFormat.getTimeInstance(DateFormat.SHORT).format(time))
                .setWhen(time.getTime())
                .setShowWhen(true)
                .setUsesChronometer(true)
                .setChronometerCountDown(true)
                .setOngoing(true)
                .build());
    }
}
