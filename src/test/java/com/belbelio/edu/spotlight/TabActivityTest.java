/*
 * Covers the main tabbed screen: what it shows on start, and the actions its drawer and More rows
 * start. It also checks how the day and night item and a settings result switch the mode, how
 * remove ads waits for a reported purchase, and what leaving the app stops. Each test launches a
 * TabActivity through Host and checks started intents, stored values and shadow state. Tests that
 * change the global night mode or the purchase hook reset them in finally blocks, because both
 * outlive a single activity.
 */
package com.belbelio.edu.spotlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.android.vending.util.IabHelper;
import com.belbelio.edu.spotlight.common.Config;
import com.belbelio.edu.spotlight.notifier.CountdownNotifier;
import com.belbelio.edu.spotlight.service.MusicPlayerService;
import com.belbelio.edu.spotlight.timer.TimerManager;
import com.belbelio.edu.spotlight.util.StorageUtil;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabActivityTest {

    @Test
    public void startShowsTabsToolbarMenuDrawerAndBanner() throws Exception {
        TabActivity activity = Host.<TabActivity>launch().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // The three tab titles are expected in upper case.
        assertEquals("HOME", tabs.getTabAt(0).getText());
        assertEquals("CATEGORIES", tabs.getTabAt(1).getText());
        assertEquals("MORE", tabs.getTabAt(2).getText());
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_timer_off) != null);
        // The drawer fragment's view is itself the ListView. It has one row per Config.drawers
        // entry, and row 0 is a header that can't be tapped.
        ListView drawer = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        assertEquals(Config.drawers.size(), drawer.getAdapter().getCount());
        assertFalse("a header is not tappable", drawer.getAdapter().isEnabled(0));
        // With no purchase stored, the banner area is visible and holds one child view.
        LinearLayout adsView = activity.findViewById(R.id.adsView);
        assertEquals(View.VISIBLE, adsView.getVisibility());
        assertEquals(1, adsView.getChildCount());
    }

    @Test
    public void drawerAndMoreRowsStartTheirActions() throws Exception {
        TabActivity activity = Host.<TabActivity>launch().get();
        ListView drawer = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        // Each row gives the drawer position, the expected intent action and its data. The
        // position is also used as the assert message, so a failure names the row.
        String[][] rows = {
                {"6", Intent.ACTION_VIEW, "market://details?id=com.belbelio.edu.spotlight"},
                {"7", Intent.ACTION_VIEW, activity.getString(R.string.market_publisher_url)},
                {"8", Intent.ACTION_SENDTO, "mailto:" + activity.getString(R.string.feedback_email)},
                {"9", Intent.ACTION_VIEW, activity.getString(R.string.youtube_url)},
                {"12", Intent.ACTION_VIEW, "market://details?id=com.elearning.toefl"}};
        for (String[] row : rows) {
            Host.clickRow(drawer, Integer.parseInt(row[0]));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(row[0], row[1], intent.getAction());
            assertEquals(row[0], row[2], intent.getDataString());
        }
        Host.clickRow(drawer, 10);
        // Row 10 starts a chooser, so the share text is read from the intent wrapped in
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("com.belbelio.edu.spotlight"));
        // Row 4 starts an activity for a result with request code 200, the same code the settings
        // item uses below.
        Host.clickRow(drawer, 4);
        assertEquals(200, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        ((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(2);
        Host.idle();
        // The More tab's list is read only after paging to it and running pending work.
        ListView more = Host.tabList(activity, 2);
        // In the More list, row 22 starts a SENDTO intent and row 21 opens the store page.
        Host.clickRow(more, 22);
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).getNextStartedActivity().getAction());
        Host.clickRow(more, 21);
        assertEquals("market://details?id=com.belbelio.edu.spotlight", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void dayNightAndSettingsResultSwitchTheMode() throws Exception {
        ActivityController<TabActivity> controller = Host.launch();
        try {
            // The day and night item stores NIGHT_MODE as true and switches the global mode to
            // night.
            shadowOf(controller.get()).clickMenuItem(R.id.menu_day_night_node);
            Host.idle();
            assertTrue(StorageUtil.loadBool(controller.get(), "NIGHT_MODE", false));
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

            shadowOf(controller.get()).clickMenuItem(R.id.menu_settings);
            assertEquals(200, shadowOf(controller.get()).getNextStartedActivityForResult().requestCode);
            // Storing false before the result arrives makes the stored mode differ from the
            // running one. Receiving the settings result must then recreate the activity, and the
            // controller then holds a new instance.
            StorageUtil.storeBool(controller.get(), "NIGHT_MODE", false);
            TabActivity before = controller.get();
            shadowOf(before).receiveResult(new Intent(before, SettingsActivity.class), 0, null);
            Host.idle();
            assertTrue("a changed mode recreates the screen", controller.get() != before);
        } finally {
            // The default night mode is process-wide, so it is turned back off for later tests.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            Host.idle();
        }
    }

    @Test
    public void removeAdsStaysUnpaidUntilTheStoreReportsThePurchase() throws Exception {
        TabActivity activity = Host.<TabActivity>launch().get();
        LinearLayout adsView = activity.findViewById(R.id.adsView);
        // Until the store reports a purchase, the purchase item stores nothing and the banner
        // stays visible.
        shadowOf(activity).clickMenuItem(R.id.menu_purchase);
        assertFalse(StorageUtil.loadBool(activity, Config.ITEM_SKU, false));
        assertEquals(View.VISIBLE, adsView.getVisibility());
        try {
            // Once reportPurchase names the SKU, the same tap stores the flag and hides the
            // banner.
            IabHelper.reportPurchase(Config.ITEM_SKU);
            shadowOf(activity).clickMenuItem(R.id.menu_purchase);
            assertTrue(StorageUtil.loadBool(activity, Config.ITEM_SKU, false));
            assertEquals(View.GONE, adsView.getVisibility());
        } finally {
            // The reported purchase is static state, so it is set back to null for later tests.
            IabHelper.reportPurchase(null);
        }
    }

    @Test
    public void backTwiceLeavesAndLeavingStopsPlayerTimerAndNotifications() throws Exception {
        ActivityController<TabActivity> controller = Host.launch();
        TabActivity activity = controller.get();
        Context context = activity.getApplicationContext();
        // A timer set with 10, together with its countdown notification, is created first so that
        // leaving has something to stop.
        CountdownNotifier.get(context).notify(TimerManager.get(context).setTimer(10));

        // The first back press only warns with a toast; the second one finishes the activity.
        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // Driving the controller through to destroy must clear the timer, cancel every
        // notification, stop the music service by itself and shut down text to speech.
        controller.pause().stop().destroy();
        assertNull(TimerManager.get(context).getScheduledTime());
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).size());
        assertFalse(MusicPlayerService.getInstance().isPlaying());
        assertTrue(shadowOf(MusicPlayerService.getInstance()).isStoppedBySelf());
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
    }
}
