/*
 * Broadcast target of the sleep timer's alarm. In order, it pauses any running player, clears the
 * stored timer, removes the countdown notification and posts the paused notice.
 */
package com.belbelio.edu.spotlight.timer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belbelio.edu.spotlight.notifier.CountdownNotifier;
import com.belbelio.edu.spotlight.notifier.PauseMusicNotifier;
import com.belbelio.edu.spotlight.service.MusicPlayerService;

/**
 * The sleep timer's end: pauses the player, ends the countdown and tells that the audio paused.
 */
public class PauseMusicReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MusicPlayerService playerService = MusicPlayerService.getInstance();
        // The service may not exist, for example after the app was closed; the timer and
        // notifications are still handled.
        if (playerService != null) {
            playerService.pause();
        }
        // Clears SLEEP_TIME, so getScheduledTime returns null afterwards.
        TimerManager.get(context).cancelTimer();
        CountdownNotifier.get(context).cancelNotification();
        PauseMusicNotifier.get(context).notifyPaused();
    }
}
