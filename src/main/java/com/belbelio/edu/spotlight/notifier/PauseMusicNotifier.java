/*
 * Lazily created single notifier with id 202 that posts a dismissible notice that the audio
 * paused; auto-cancel removes it when tapped.
 */
package com.belbelio.edu.spotlight.notifier;

import android.content.Context;

/**
 * Tells that the sleep timer paused the audio.
 */
public class PauseMusicNotifier extends Notifier {

    /**
     * Static so PauseMusicReceiver reuses one instance across broadcasts.
     */
    private static PauseMusicNotifier pauseMusicNotifier;

    private PauseMusicNotifier(Context context) {
        super(context, 202);
    }

    public static synchronized PauseMusicNotifier get(Context context) {
        if (pauseMusicNotifier == null) {
            pauseMusicNotifier = new PauseMusicNotifier(context);
        }
        return pauseMusicNotifier;
    }

    public void notifyPaused() {
        show(builder(android.R.drawable.ic_media_pause)
                .setContentTitle("Sleep timer")
                .setContentText("The audio was paused.")
                .setAutoCancel(true)
                .build());
    }
}
