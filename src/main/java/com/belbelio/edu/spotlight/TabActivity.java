/*
 * Runs the main tabbed screen: a three-page pager, a navigation drawer, the options menu, ads, a
 * single in-app purchase that removes ads, and the binding to the music player service. onCreate
 * binds the service, builds the pager and drawer, creates the speech helper on a background
 * thread, starts billing setup and initialises ads. Billing runs as a chain of callbacks: setup
 * finishes, the inventory is queried, and the result decides whether ads are hidden or a banner is
 * shown. Purchases come back through onActivityResult. onDestroy releases the service binding,
 * timer, notifications, database and billing helper.
 */
package com.belbelio.edu.spotlight;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.vending.util.IabHelper;
import com.android.vending.util.IabResult;
import com.android.vending.util.Inventory;
import com.android.vending.util.Purchase;
import com.belbelio.edu.spotlight.common.Config;
import com.belbelio.edu.spotlight.database.DatabaseIO;
import com.belbelio.edu.spotlight.dialog.CountdownDialog;
import com.belbelio.edu.spotlight.dialog.SleepTimerDialog;
import com.belbelio.edu.spotlight.fragment.NavigationDrawer;
import com.belbelio.edu.spotlight.fragment.TabFragment;
import com.belbelio.edu.spotlight.listener.CallbackListener;
import com.belbelio.edu.spotlight.notifier.CountdownNotifier;
import com.belbelio.edu.spotlight.notifier.PauseMusicNotifier;
import com.belbelio.edu.spotlight.parent.BASEActivity;
import com.belbelio.edu.spotlight.service.MusicPlayerService;
import com.belbelio.edu.spotlight.timer.TimerManager;
import com.belbelio.edu.spotlight.util.DialogUtil;
import com.belbelio.edu.spotlight.util.IntentUtil;
import com.belbelio.edu.spotlight.util.SpeechUtil;
import com.belbelio.edu.spotlight.util.StorageUtil;
import com.belbelio.edu.spotlight.util.StoreUtil;
import com.belbelio.edu.spotlight.util.UIUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Date;

import org.codechimp.apprater.AppRater;
import org.json.JSONObject;

public class TabActivity extends BASEActivity
    implements NavigationDrawer.NavigationDrawerCallbacks {
  private static final String TAG = TabActivity.class.getSimpleName();
  private IabHelper iabHelper;
  private boolean removeAdsVersion;
  /**
   * Called once a purchase flow ends. It exits if the helper has been disposed (iabHelper is set
   * to null in onDestroy) or if the purchase failed. Otherwise a purchase of Config.ITEM_SKU hides
   * the ads, and the resulting flag is saved with the SKU as its key.
   */
  IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener =
      new IabHelper.OnIabPurchaseFinishedListener() {
        @Override public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
          if (iabHelper == null) {
            return;
          }
          if (result.isFailure()) {
            return;
          }
          if (!verifyDeveloperPayload(purchase)) {
            return;
          }
          if (purchase.getSku().equals(Config.ITEM_SKU)) {
            removeAdsVersion = true;
            disableAds();
          } else {
            removeAdsVersion = false;
          }
          StorageUtil.storeBool(TabActivity.this, Config.ITEM_SKU, removeAdsVersion);
        }
      };
  /**
   * Runs after the inventory query started in loadIAP. On a failed query only a toast appears. On
   * success, ownership of Config.ITEM_SKU decides the ad state: if owned, the banner is hidden,
   * and if not, admobBanner fills adsView. Either way the flag is stored.
   */
  IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener =
      new IabHelper.QueryInventoryFinishedListener() {
        @Override public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
          if (iabHelper == null) {
            return;
          }
          if (result.isFailure()) {
            // handle error here
            Toast.makeText(getApplicationContext(), "This has just failed." + result,
                Toast.LENGTH_LONG).show();
          } else {
            Purchase purchase = inventory.getPurchase(Config.ITEM_SKU);
            removeAdsVersion = (purchase != null && verifyDeveloperPayload(purchase) ? true : false);
            StorageUtil.storeBool(getApplicationContext(), Config.ITEM_SKU, removeAdsVersion);
            if (removeAdsVersion) {
              disableAds();
            } else {
              admobBanner(getApplicationContext(), adsView);
            }
          }
        }
      };
  @BindView(R.id.adsView) LinearLayout adsView;
  private NavigationDrawer mNavigationDrawer;
  private SectionsPagerAdapter mSectionsPagerAdapter;
  private ViewPager mViewPager;
  /**
   * True for two seconds after the first back press; see onBackPressed.
   */
  private boolean doubleBackToExitPressedOnce;
  /**
   * Set when the player service connects and cleared when it disconnects. onDestroy stops the
   * service and timers only while it is true.
   */
  private boolean mBounded;
  private ServiceConnection mConnection = new ServiceConnection() {
    @Override public void onServiceConnected(ComponentName name, IBinder service) {
      MusicPlayerService playerService = ((MusicPlayerService.PlayerServiceBinder) service).getService();
      // The service can close this screen by calling back through this listener, which finishes
      // the activity.
      playerService.registerCallbackActivityListener(new CallbackListener.ActivityListener() {
        @Override public void onCallback(boolean success) {
          finish();
        }
      });
      mBounded = true;
    }

    @Override public void onServiceDisconnected(ComponentName name) {
      mBounded = false;
    }
  };

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tab);
    // Binding must follow setContentView, because the adsView lookup searches the window's views.
    ButterKnife.bind(this);
    initService();
    setSupportActionBar(findViewById(R.id.toolbar));
    mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
    mViewPager = findViewById(R.id.container);
    mViewPager.setAdapter(mSectionsPagerAdapter);
    TabLayout tabLayout = findViewById(R.id.tabs);
    tabLayout.setupWithViewPager(mViewPager);
    mNavigationDrawer =
        (NavigationDrawer) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
    mNavigationDrawer.setUp(R.id.navigation_drawer, findViewById(R.id.drawer_layout));
    configHelper();
    // removeAds does nothing while iabHelper is null, so purchases become possible only from here
    // on.
    loadIAP();
    initAds();
    AppRater.app_launched(this);
  }

  @Override public void onNavigationDrawerItemSelected(int position) {
    // Any position not listed, such as 0, 3 or 11, falls to the default and does nothing.
    switch (position) {
      case 2:
        try {
          Intent intent = new Intent(TabActivity.this, ItemActivity.class);
          // 99 is also the quiz table index used below when none has been stored.
          intent.putExtra("TABLE_INDEX", 99);
          IntentUtil.startActivity(TabActivity.this, intent);
        } catch (Exception e) {
        }
        break;
      case 1:
        try {
          // The quiz opens only after the dialog's callback fires. An interstitial ad is requested
          // first, then the stored quiz table (99 if none was saved) is passed on.
          Dialog dialog = DialogUtil.quizDialog(TabActivity.this, new CallbackListener.DialogListener() {
            @Override public void onCallback(String data) {
              showAdmobInterstitialAd();
              int tableIndex = StorageUtil.loadInt(getApplicationContext(), "PREFS_QUIZ_TABLE", 99);
              Intent intent = new Intent(getApplicationContext(), QuizActivity.class);
              intent.putExtra("TABLE_INDEX", tableIndex);
              IntentUtil.startActivity(TabActivity.this, intent);
            }
          });
          if (dialog != null) dialog.show();
        } catch (Exception e) {
        }
        break;
      case 10:
        StoreUtil.shareApp(this);
        break;
      case 9:
        StoreUtil.youTube(this);
        break;
      case 8:
        StoreUtil.sendEmail(this);
        break;
      case 7:
        StoreUtil.moreApp(this);
        break;
      case 6:
        StoreUtil.rateApp(this);
        break;
      case 5:
        removeAds();
        return;
      case 4:
        // The night-mode setting is recorded before settings opens, so onActivityResult can tell
        // whether it changed there.
        StorageUtil.nightModeChange = StorageUtil.loadBool(this, "NIGHT_MODE", false);
        startActivityForResult(new Intent(this, SettingsActivity.class), Config.REQUEST_NIGHT_MODE);
        return;
      // danh sach ung dung
      case 19:
        StoreUtil.viewApp(this, "com.leoedu.intermediate");
        break;
      case 18:
        StoreUtil.viewApp(this, "com.leo.listeningspeak");
        break;
      case 17:
        StoreUtil.viewApp(this, "com.leoedu.practice");
        break;
      case 16:
        StoreUtil.viewApp(this, "com.bleedu.talkenglish");
        break;
      case 15:
        StoreUtil.viewApp(this, "com.belbelio.edu.american.conversation");
        break;
      case 14:
        StoreUtil.viewApp(this, "com.belbelio.edu.toeiclistening");
        break;
      case 13:
        StoreUtil.viewApp(this, "com.elearning.ielts");
        break;
      case 12:
        StoreUtil.viewApp(this, "com.elearning.toefl");
        break;
      default:
        break;
    }
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // While the drawer is open, no menu is inflated.
    if (!mNavigationDrawer.isDrawerOpen()) {
      getMenuInflater().inflate(R.menu.menu, menu);
      restoreActionBar();
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The settings result is handled before billing and returns early. The screen is recreated
    // only when the night-mode flag now differs from the one saved before settings opened, e.g.
    // false before and true after.
    if (requestCode == Config.REQUEST_NIGHT_MODE) {
      try {
        boolean isNightMode = StorageUtil.loadBool(getApplicationContext(), "NIGHT_MODE", false);
        if (StorageUtil.nightModeChange != isNightMode) recreate();
      } catch (Exception e) {
      }
      return;
    }
    if (iabHelper == null) {
      return;
    }
    // The purchase flow's result reaches mPurchaseFinishedListener through this call. Results the
    // billing helper does not consume go to the default handling.
    if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_day_night_node:
        try {
          boolean isNightMode = StorageUtil.loadBool(getApplicationContext(), "NIGHT_MODE", false);
          // Flips the stored mode, then recreates the activity so the new theme applies.
          UIUtil.setNightMode(getApplicationContext(), !isNightMode);
          recreate();
        } catch (Exception e) {
        }
        break;
      case R.id.menu_settings: {
        StorageUtil.nightModeChange = StorageUtil.loadBool(getApplicationContext(), "NIGHT_MODE", false);
        startActivityForResult(new Intent(getApplicationContext(), SettingsActivity.class), Config.REQUEST_NIGHT_MODE);
        break;
      }
      case R.id.menu_purchase:
        removeAds();
        break;
      case R.id.menu_recent: {
        ArrayList<JSONObject> jsonObjects =
            StorageUtil.loadAudio(getApplicationContext(), "recent");
        if (jsonObjects != null && jsonObjects.size() != 0) {
          int index = StorageUtil.loadInt(getApplicationContext(), "audioIndex");
          // The entry is skipped when the saved index is -1, and it opens only while a player
          // service instance exists.
          if (index != -1) {
            JSONObject jsonObject = jsonObjects.get(index);
            if (jsonObject != null && MusicPlayerService.getInstance() != null) {
              Intent intent = new Intent(getApplicationContext(), DetailActivity.class);
              intent.putExtra("EXTRAS", jsonObject.toString());
              startActivity(intent);
            }
          }
        }
        break;
      }
      case R.id.menu_timer_off: {
        try {
          Date storedDate = TimerManager.get(TabActivity.this).getScheduledTime();
          Date nowDate = new Date();
          // With no scheduled time, or one not later than now, the sleep timer dialog is shown so
          // a timer can be set. A future time shows the running countdown instead: for example, a
          // timer for 10:30 checked at 10:20 gives the countdown.
          if (storedDate == null || !(storedDate.getTime() > nowDate.getTime())) {
            SleepTimerDialog.getInstance().show(getSupportFragmentManager(), "sleepTimerDialog");
          } else {
            CountdownDialog.getInstance().show(getSupportFragmentManager(), "countdownDialog");
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      }
    }
    return super.onOptionsItemSelected(item);
  }

  @Override public void onBackPressed() {
    try {
      // A second press within the window exits. The first press sets the flag and shows a hint,
      // and a Handler clears the flag after 2000 ms, so a press 3 seconds later starts over.
      if (doubleBackToExitPressedOnce) {
        super.onBackPressed();
        return;
      }
      doubleBackToExitPressedOnce = true;
      Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
      new Handler().postDelayed(new Runnable() {
        @Override public void run() {
          doubleBackToExitPressedOnce = false;
        }
      }, 2000);
    } catch (Exception e) {
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    try {
      // Playback, the sleep timer and both notifications are torn down only when the service was
      // bound; unbinding comes last.
      if (mBounded) {
        MusicPlayerService playerService = MusicPlayerService.getInstance();
        if (playerService != null) playerService.stopService();
        TimerManager.get(getApplicationContext()).cancelTimer();
        CountdownNotifier.get(getApplicationContext()).cancelNotification();
        PauseMusicNotifier.get(getApplicationContext()).cancelNotification();
        unbindService(mConnection);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // A separate try block, so a failure in the service cleanup still lets the database, billing
    // helper and speech helper close.
    try {
      DatabaseIO.database(getApplicationContext()).close();
      if (iabHelper != null) {
        iabHelper.dispose();
        // Nulling the helper makes pending billing callbacks return early after disposal.
        iabHelper = null;
      }
      SpeechUtil.getInstance(getApplicationContext()).onDestroy();
    } catch (Exception e) {
    }
  }

  private void configHelper() {
    // Creating the SpeechUtil singleton on a worker thread keeps its setup off the main thread
    // during onCreate.
    new Thread(new Runnable() {
      @Override public void run() {
        SpeechUtil.getInstance(getApplicationContext());
      }
    }).start();
  }

  private void removeAds() {
    if (iabHelper != null) {
      try {
        // Request code 10001 ties the result to iabHelper.handleActivityResult in
        // onActivityResult, and the last argument is sent as the developer payload. Any exception
        // from starting the flow is swallowed, so a tap may do nothing.
        iabHelper.launchPurchaseFlow(TabActivity.this,
            Config.ITEM_SKU, 10001, mPurchaseFinishedListener, "mypurchasetoken");
      } catch (Exception e) {
      }
    }
  }

  private void disableAds() {
    if (adsView != null) {
      adsView.setVisibility(View.GONE);
    }
  }

  private void initService() {
    // Binds only when not yet bound; the flag itself is set later, in onServiceConnected.
    if (!mBounded) {
      startPlayerService();
    } else {
      mBounded = true;
    }
  }

  private synchronized void startPlayerService() {
    if (!mBounded) {
      Intent mIntent =
          new Intent(getApplicationContext(), MusicPlayerService.class);
      // BIND_AUTO_CREATE creates the service if it is not already running.
      bindService(mIntent, mConnection, Context.BIND_AUTO_CREATE);
    }
  }

  private void loadIAP() {
    String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    iabHelper = new IabHelper(this, base64EncodedPublicKey);
    iabHelper.enableDebugLogging(true);
    // Setup is asynchronous. The inventory is queried only after setup succeeds and only while the
    // helper has not been disposed.
    iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
      public void onIabSetupFinished(IabResult result) {
        if (!result.isSuccess()) {
          // Oh no, there was a problem.
          Toast.makeText(getApplicationContext(), "Problem setting up in-app billing: " + result,
              Toast.LENGTH_LONG).show();
          return;
        }
        if (iabHelper == null) {
          return;
        }
        iabHelper.queryInventoryAsync(mReceivedInventoryListener);
      }
    });
  }

  boolean verifyDeveloperPayload(Purchase p) {
    String payload = p.getDeveloperPayload();
    return true;
  }

  /**
   * Supplies three pages. Each position gets a new TabFragment for that index, and any other index
   * gets a null title.
   */
  public class SectionsPagerAdapter extends FragmentPagerAdapter {

    public SectionsPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override public Fragment getItem(int position) {
      return TabFragment.newInstance(position);
    }

    @Override public int getCount() {
      return 3;
    }

    @Override public CharSequence getPageTitle(int position) {
      switch (position) {
        case 0:
          return "HOME";
        case 1:
          return "CATEGORIES";
        case 2:
          return "MORE";
      }
      return null;
    }
  }
}
