/*
 * Service, bound or started, that owns one MediaPlayer and the lesson JSONObject it plays, telling
 * lessons apart by their "audio" string. Screens bind, call playPause and may register an
 * ActivityListener; the notification's buttons come back through onStartCommand as PLAY_PAUSE or
 * CLOSE intents. The static instance lets PauseMusicReceiver reach the running service without
 * binding; onCreate sets it and onDestroy clears it. Each change in playback calls
 * createNotificationPlayer so the notification mirrors it.
 */
package com.belbelio.edu.spotlight.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.belbelio.edu.spotlight.listener.CallbackListener;
import com.belbelio.edu.spotlight.notifier.Notifier;
import com.belbelio.edu.spotlight.util.FileUtils;
import com.belbelio.edu.spotlight.util.StorageUtil;

import java.io.File;

import org.json.JSONObject;

/**
 * Plays a lesson's audio, from the cached file where there is one, else from its URL, at the
 * SPEED setting and looping while REPEAT is set. While NOTIFICATION_KEY is set a notification
 * offers play/pause and close; close ends the player and tells the registered listener.
 */
public class MusicPlayerService extends Service {

    public static final String ACTION_PLAY_PAUSE = "com.belbelio.edu.spotlight.PLAY_PAUSE";
    public static final String ACTION_CLOSE = "com.belbelio.edu.spotlight.CLOSE";

    /**
     * Null while no service exists, so callers must check it.
     */
    private static MusicPlayerService instance;
    private final IBinder binder = new PlayerServiceBinder();
    private Notifier notifier;
    private MediaPlayer mediaPlayer;
    private JSONObject lesson;
    private CallbackListener.ActivityListener activityListener;

    public class PlayerServiceBinder extends Binder {
        public MusicPlayerService getService() {
            return MusicPlayerService.this;
        }
    }

    public static MusicPlayerService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Id 101 keeps the player notification apart from the sleep timer's 201 and 202.
        notifier = new Notifier(this, 101);
        instance = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is treated as carrying no action.
        String action = intent == null ? null : intent.getAction();
        // PLAY_PAUSE from the notification acts on the current lesson; with none loaded it does
        // nothing.
        if (ACTION_PLAY_PAUSE.equals(action) && lesson != null) {
            playPause(lesson);
        } else if (ACTION_CLOSE.equals(action)) {
            release();
            destroyNotification();
            if (activityListener != null) {
                activityListener.onCallback(true);
            }
        }
        // START_NOT_STICKY: if the process is killed, the system does not restart the service on
        // its own.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Frees the native player and removes the notification before the static reference is
        // cleared.
        release();
        destroyNotification();
        instance = null;
        super.onDestroy();
    }

    public void registerCallbackActivityListener(CallbackListener.ActivityListener activityListener) {
        this.activityListener = activityListener;
    }

    /** Pauses the given lesson while it plays, else plays it: the current one resumes, another starts anew. */
    public void playPause(JSONObject lesson) {
        String audio = lesson.optString("audio");
        // The same audio string counts as the same lesson even when the JSONObject differs; then
        // it only toggles, keeping the playback position.
        if (mediaPlayer != null && isCurrent(lesson)) {
            if (mediaPlayer.isPlaying()) {
                pause();
            } else {
                mediaPlayer.start();
                createNotificationPlayer();
            }
            return;
        }
        // For a different lesson, or when no player exists, the old player is released first, so
        // at most one player exists.
        release();
        this.lesson = lesson;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The cached copy is used when fileExists finds it: a URL ending in /lesson1.mp3 plays
            // dirPath/lesson1.mp3. Otherwise the URL is streamed.
            mediaPlayer.setDataSource(FileUtils.fileExists(this, audio)
                    ? new File(FileUtils.dirPath(this), FileUtils.fileName(audio)).getPath() : audio);
            // REPEAT defaults to true, so audio loops unless it is turned off.
            mediaPlayer.setLooping(StorageUtil.loadBool(this, "REPEAT", true));
            mediaPlayer.setOnPreparedListener(player -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // SPEED is stored as a string, for example "1.5", with "1.0" as the default;
                    // PlaybackParams needs API 23, so older devices play at normal speed.
                    float speed = Float.parseFloat(StorageUtil.loadString(this, "SPEED", "1.0"));
                    player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
                }
                player.start();
                createNotificationPlayer();
            });
            // Prepares asynchronously; playback and the notification start only in the listener
            // above, so isPlaying stays false until then.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        // Only a playing player is paused, so a call with nothing playing, as PauseMusicReceiver
        // may make, does nothing.
        if (isPlaying()) {
            mediaPlayer.pause();
            createNotificationPlayer();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /** Whether the given lesson's audio is the one playing. */
    public boolean isPlaying(JSONObject lesson) {
        return isPlaying() && isCurrent(lesson);
    }

    private boolean isCurrent(JSONObject lesson) {
        return this.lesson != null && lesson.optString("audio").equals(this.lesson.optString("audio"));
    }

    public void createNotificationPlayer() {
        // Nothing is shown before a lesson is loaded, or while NOTIFICATION_KEY (default true) is
        // off.
        if (lesson == null || !StorageUtil.loadBool(this, "NOTIFICATION_KEY", true)) {
            return;
        }
        boolean playing = isPlaying();
        // Ongoing only while playing, so a paused notification can be swiped away; the first
        // action's label flips between Pause and Play.
        notifier.show(notifier.builder(playing ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause)
                .setContentTitle(lesson.optString("title"))
                .setOngoing(playing)
                .addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                        playing ? "Pause" : "Play", action(ACTION_PLAY_PAUSE))
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, "Close", action(ACTION_CLOSE))
                .build());
    }

    public void destroyNotification() {
        notifier.cancelNotification();
    }

    /** Stops playing and ends the service. */
    public void stopService() {
        // onDestroy repeats release and cancel after stopSelf; both tolerate a second call, since
        // release checks for null.
        release();
        destroyNotification();
        stopSelf();
    }

    private PendingIntent action(String action) {
        // Both actions use request code 0 but differ by action, so each gets its own
        // PendingIntent; FLAG_IMMUTABLE is required from Android 12.
        return PendingIntent.getService(this, 0, new Intent(this, MusicPlayerService.class).setAction(action),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulling the field lets isPlaying and playPause see that no player exists.
            mediaPlayer = null;
        }
    }
}
