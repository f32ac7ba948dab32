/*
 * Wraps NotificationManager for one id. builder prepares a builder on the shared channel, show
 * posts or replaces the notification under that id, and cancelNotification removes it. The ids in
 * use, 101, 201 and 202, are distinct, so the player and sleep-timer notifications never replace
 * one another.
 */
package com.belbelio.edu.spotlight.notifier;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * One notification of the app, shown and cancelled under its own id on the app's channel.
 */
public class Notifier {

    private static final String CHANNEL_ID = "spotlight";
    protected final Context context;
    private final int id;

    public Notifier(Context context, int id) {
        // The application context lets static subclasses live long without holding an activity.
        this.context = context.getApplicationContext();
        this.id = id;
    }

    public NotificationCompat.Builder builder(int icon) {
        // From Android O a notification needs a channel; recreating an existing channel adds no
        // second one, so calling this on every build is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager().createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(com.belbelio.edu.spotlight.R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID).setSmallIcon(icon);
    }

    public void show(Notification notification) {
        // Posting again under the same id replaces the earlier notification instead of adding one.
        manager().notify(id, notification);
    }

    public void cancelNotification() {
        manager().cancel(id);
    }

    private NotificationManager manager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
