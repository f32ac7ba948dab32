/*
 * Robolectric tests of what happens after a lesson is opened from the HOME tab: the lesson page,
 * its stored text size and its result; playback through MusicPlayerService and its notification;
 * audio read from, or downloaded into, the cache folder; the download task's error path; and the
 * recent-lesson menu item and list row. Each test launches the app through Host, which resets the
 * app's singletons and binds the service, and then taps HOME row 7 or row 3. Values stored before
 * launch, such as WEB_TEXT_SIZE and SPEED, are picked up by the screens opened afterwards.
 */
package com.belbelio.edu.spotlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.belbelio.edu.spotlight.download.DownloadTask;
import com.belbelio.edu.spotlight.listener.CallbackListener;
import com.belbelio.edu.spotlight.service.MusicPlayerService;
import com.belbelio.edu.spotlight.util.FileUtils;
import com.belbelio.edu.spotlight.util.StorageUtil;

import java.io.File;
import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /**
     * The lesson's audio URL. knownAudio registers it with ShadowMediaPlayer, so using it as a
     * data source is accepted during the tests.
     */
    private static final String JAZZ = "https://audio.belbelio.edu/spotlight/jazz.mp3";

    @Before
    public void knownAudio() {
        // MediaInfo(60_000, 0) gives a 60000 ms duration and no preparation delay, so prepare
        // completes on the next run of the looper.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(JAZZ), new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    /** Opens the HOME row at position as a user would; the lesson starts for result 100. */
    private static DetailActivity openHomeRow(TabActivity activity, int position) {
        // Index 0 selects the HOME tab. clickRow also idles the looper, so the activity start is
        // recorded before next reads it.
        Host.clickRow(Host.tabList(activity, 0), position);
        // next fails unless the last started intent names DetailActivity, and it builds the
        // activity from that same intent.
        return Host.next(activity, DetailActivity.class);
    }

    /**
     * Reads the service's private mediaPlayer field by reflection, so the test can check looping
     * and the data source; renaming that field breaks these tests.
     */
    private static MediaPlayer player() throws Exception {
        Field field = MusicPlayerService.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(MusicPlayerService.getInstance());
    }

    @Test
    public void lessonShowsContentMarksItReadAndReloadsHome() throws Exception {
        // Stored before launch, so the lesson page reads it when it is created; the assertion
        // below expects WebSettings.TextSize.LARGER.
        StorageUtil.storeString(org.robolectric.RuntimeEnvironment.getApplication(), "WEB_TEXT_SIZE", "LARGER");
        TabActivity activity = Host.<TabActivity>launch().get();
        ListView home = Host.tabList(activity, 0);
        // Row 7 is the jazz lesson, whose audio knownAudio registered.
        DetailActivity detail = openHomeRow(activity, 7);
        assertEquals("The Story of Jazz", detail.getTitle().toString());
        WebView webView = detail.findViewById(R.id.content);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("New Orleans"));
        assertEquals(WebSettings.TextSize.LARGER, webView.getSettings().getTextSize());
        assertTrue((detail.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The lesson sets RESULT_OK as soon as it opens, before any back press.
        assertEquals(DetailActivity.RESULT_OK, shadowOf(detail).getResultCode());

        // detail was built apart from TabActivity, so its result is handed over by hand, as the
        // system would on return.
        shadowOf(activity).receiveResult(detail.getIntent(), DetailActivity.RESULT_OK, null);
        // The HOME list reloads off the main thread, so await keeps idling until row 7's opened
        // flag reads 1.
        Host.await(() -> ((JSONObject) home.getAdapter().getItem(7)).optInt("opened") == 1);
        assertEquals(View.VISIBLE, home.getAdapter().getView(7, null, home).findViewById(R.id.read).getVisibility());
    }

    @Test
    public void playerPlaysAtSpeedLoopingWithNotificationAndCloseFinishes() throws Exception {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        StorageUtil.storeString(context, "SPEED", "1.5");  // applied when prepared
        StorageUtil.storeBool(context, "CACHE_KEY", false);
        TabActivity activity = Host.<TabActivity>launch().get();
        DetailActivity detail = openHomeRow(activity, 7);
        detail.findViewById(R.id.play).performClick();
        // The first click starts playback; idling lets preparation finish before isPlaying is
        // checked.
        Host.idle();
        MusicPlayerService service = MusicPlayerService.getInstance();
        assertTrue(service.isPlaying());
        assertTrue(player().isLooping());
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // The playback notification must carry exactly two action buttons.
        assertEquals(2, notification.actions.length);

        // A second click on the same button pauses playback, so the button toggles.
        detail.findViewById(R.id.play).performClick();
        assertFalse(service.isPlaying());

        // Calls onStartCommand directly with ACTION_CLOSE. Afterwards no notification may remain,
        // and TabActivity must be finishing.
        service.onStartCommand(new Intent(MusicPlayerService.ACTION_CLOSE), 0, 1);
        assertEquals(0, shadowOf(notifications).size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cachedAudioPlaysFromTheCacheFolder() throws Exception {
        TabActivity activity = Host.<TabActivity>launch().get();
        // The file is created empty; only its path matters, and that path is registered with
        // ShadowMediaPlayer below.
        File cached = new File(FileUtils.dirPath(activity), "jazz.mp3");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached.getPath()), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // Notifications are switched off, so none is expected at the end even though playback
        // starts.
        StorageUtil.storeBool(activity, "NOTIFICATION_KEY", false);
        openHomeRow(activity, 7).findViewById(R.id.play).performClick();
        Host.idle();
        // The player's data source must be the cached file's path, not the remote URL.
        assertEquals(DataSource.toDataSource(cached.getPath()), shadowOf(player()).getDataSource());
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void uncachedAudioDownloadsIntoTheCacheFolder() throws Exception {
        TabActivity activity = Host.<TabActivity>launch().get();
        // With no cached file, opening the lesson queues a download. Queuing happens on another
        // thread, hence the await.
        openHomeRow(activity, 7);
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        Host.await(() -> shadowOf(downloads).getRequestCount() == 1);
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        // The destination is the cache folder with the name jazz.mp3, the last segment of JAZZ.
        assertEquals(new File(FileUtils.dirPath(activity), "jazz.mp3").getPath(), shadowOf(request).getDestination().getPath());
        // The request is marked successful, then the completion broadcast with id 0 drives the
        // app's receiver to show its completion toast.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        Host.await(() -> activity.getString(R.string.download_complete_message).equals(ShadowToast.getTextOfLatestToast()));
        // A failure whose reason is none of DownloadManager's ERROR_ codes, such as an HTTP status.
        shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        Host.await(() -> activity.getString(R.string.download_error_message).equals(ShadowToast.getTextOfLatestToast()));
        // After the failed download, no request is left in the manager.
        assertEquals(0, shadowOf(downloads).getRequestCount());

        // Lesson data without a title is not queued, and the caller hears of it.
        boolean[] failed = {false};
        // The anonymous callback records onError in a one-element array, because only effectively
        // final locals can be captured.
        new DownloadTask(activity, new CallbackListener.DownloadCallback() {
            public void onStart() {
            }

            public void onComplete() {
            }

            public void onError() {
                failed[0] = true;
            }
        }, true).execute(new JSONObject().put("audio", "https://audio.belbelio.edu/spotlight/quiet.mp3"));
        Host.await(() -> failed[0]);
    }

    @Test
    public void recentReopensTheLastLessonOpened() throws Exception {
        TabActivity activity = Host.<TabActivity>launch().get();
        openHomeRow(activity, 3);
        // The recent list is written under "recent" off the main thread; await until loadAudio
        // stops returning null.
        Host.await(() -> StorageUtil.loadAudio(activity, "recent") != null);
        shadowOf(activity).clickMenuItem(R.id.menu_recent);
        // The recent menu item starts an activity whose EXTRAS holds the lesson as a JSON string,
        // so its title can be read back.
        Intent recent = shadowOf(activity).getNextStartedActivity();
        assertEquals("Old Friends", new JSONObject(recent.getStringExtra("EXTRAS")).getString("title"));

        ((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(1);
        Host.idle();
        // Row 8 of the CATEGORIES tab opens the same last lesson as the menu item does.
        Host.clickRow(Host.tabList(activity, 1), 8);
        assertEquals("Old Friends", new JSONObject(Host.next(activity, DetailActivity.class).getIntent().getStringExtra("EXTRAS")).getString("title"));
    }
}
