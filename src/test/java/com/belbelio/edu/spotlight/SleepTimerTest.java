/*
 * Checks the sleep timer reached from the toolbar timer item. Choosing a time schedules an alarm
 * and posts notification 201 with that time. Firing the alarm pauses the playing audio, removes
 * 201 and posts 202. The second test cancels a set timer through the countdown dialog and expects
 * no alarm and no notification. Media info registered with Robolectric gives MusicPlayerService a
 * source it can play.
 */
package com.belbelio.edu.spotlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.fragment.app.DialogFragment;

import com.belbelio.edu.spotlight.service.MusicPlayerService;
import com.belbelio.edu.spotlight.timer.TimerManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {

    /**
     * The same menu item opens the sleep timer dialog when no timer is set and the countdown
     * dialog once one is. The caller therefore passes the fragment tag it expects to find.
     */
    private static AlertDialog dialog(TabActivity activity, String tag) {
        shadowOf(activity).clickMenuItem(R.id.menu_timer_off);
        Host.idle();
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /**
     * Returns the posted notification with this id from the shadow manager, or null when there is
     * none.
     */
    private static Notification notification(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    @Test
    public void timerPausesTheAudioAtItsTime() throws Exception {
        String audio = "https://audio.belbelio.edu/spotlight/jazz.mp3";
        // Robolectric's media player needs info registered for a data source before it can prepare
        // it; here that is a 60 000 ms clip.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        TabActivity activity = Host.<TabActivity>launch().get();
        MusicPlayerService.getInstance().playPause(new JSONObject().put("title", "Jazz").put("audio", audio));
        Host.idle();
        assertTrue(MusicPlayerService.getInstance().isPlaying());

        long before = System.currentTimeMillis();
        // Item 1 sets ten minutes. The scheduled time must lie between the clock read before the
        // tap and the clock read after it, each plus 10 × 60 000 ms.
        shadowOf(dialog(activity, "sleepTimerDialog")).clickOnItem(1);
        long scheduled = TimerManager.get(activity).getScheduledTime().getTime();
        assertTrue(scheduled >= before + 10 * 60_000L && scheduled <= System.currentTimeMillis() + 10 * 60_000L);
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(scheduled, alarm.getTriggerAtMs());
        // The alarm trigger and the notification's when field must both equal the scheduled time.
        assertEquals(scheduled, notification(activity, 201).when);

        assertTrue(shadowOf(dialog(activity, "countdownDialog")).getMessage().toString().startsWith("The audio pauses in "));

        // Sending the alarm's PendingIntent runs what the alarm runs when it fires.
        alarm.operation.send();
        Host.idle();
        assertFalse(MusicPlayerService.getInstance().isPlaying());
        assertNull(notification(activity, 201));
        assertEquals("The audio was paused.", notification(activity, 202).extras.getString(Notification.EXTRA_TEXT));
        assertNull(TimerManager.get(activity).getScheduledTime());
    }

    @Test
    public void countdownDialogCancelsTheTimer() throws Exception {
        TabActivity activity = Host.<TabActivity>launch().get();
        // Item 0 sets a timer, so the next menu tap opens the countdown dialog, whose positive
        // button cancels the timer.
        shadowOf(dialog(activity, "sleepTimerDialog")).clickOnItem(0);
        dialog(activity, "countdownDialog").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertNull(TimerManager.get(activity).getScheduledTime());
        assertNull(shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        assertNull(notification(activity, 201));
    }
}
