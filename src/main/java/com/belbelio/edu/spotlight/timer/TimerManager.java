package com.belbelio.edu.spotlight.timer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.belbelio.edu.spotlight.util.StorageUtil;

import java.util.Date;

/**
 * The sleep timer: an alarm that reaches PauseMusicReceiver at the scheduled time, which is kept
 * under SLEEP_TIME until the timer ends or is cancelled.
 */
public class TimerManager {

    private static TimerManager timerManager;
    private final Context context;

    private TimerManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TimerManager get(Context context) {
        if (timerManager == null) {
            timerManager = new TimerManager(context);
        }
        return timerManager;
    }

    /** Schedules the pause minutes from now and returns its time. */
    public Date setTimer(int minutes) {
        long time = System.currentTimeMillis() + minutes * 60_000L;
        alarmManager().set(AlarmManager.RTC_WAKEUP, time, pendingIntent());
        StorageUtil.storeString(context, "SLEEP_TIME", String.valueOf(time));
        return new Date(time);
    }

    /** The scheduled time, or null when no timer is set. */
    public Date getScheduledTime() {
        String time = StorageUtil.loadString(context, "SLEEP_TIME", null);
        return time == null ? null : new Date(Long.parseLong(time));
    }

    public void cancelTimer() {
        alarmManager().cancel(pendingIntent());
        StorageUtil.clearKey(context, "SLEEP_TIME");
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private PendingIntent pendingIntent() {
        return PendingIntent.getBroadcast(context, 0, new Intent(context, PauseMusicReceiver.class),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
