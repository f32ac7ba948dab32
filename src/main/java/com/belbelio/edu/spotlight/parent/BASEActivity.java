/*
 * Shared activity base that turns on the up button, which finishes the screen, and gives
 * subclasses ad helpers keyed on the stored purchase flag. admobBanner fills a container or hides
 * it. loadInterstitialAd keeps one static interstitial, and showAdmobInterstitialAd shows it
 * unless ads were removed. As a scroll callback it hides the action bar when a motion ends
 * scrolling up and shows it when one ends scrolling down.
 */
package com.belbelio.edu.spotlight.parent;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.belbelio.edu.spotlight.common.Config;
import com.belbelio.edu.spotlight.util.StorageUtil;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Base of the app's screens: the action bar with its up button, the ad banner and interstitial,
 * which stay away once Config.ITEM_SKU is stored true, and hiding the action bar while a list
 * scrolls up.
 */
public class BASEActivity extends AppCompatActivity implements ObservableScrollViewCallbacks {

    /**
     * One for the whole app, built on the application context so it outlives the activity that
     * loaded it.
     */
    private static InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up acts as back: the screen closes rather than starting a parent screen.
        finish();
        return true;
    }

    public void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(getTitle());
        }
    }

    /**
     * Defaults to false, so ads show until the purchase flag is stored.
     */
    static boolean adsRemoved(Context context) {
        return StorageUtil.loadBool(context, Config.ITEM_SKU, false);
    }

    public void admobBanner(Context context, LinearLayout adsView) {
        if (adsView == null) {
            return;
        }
        // Cleared first so repeated calls leave at most one banner.
        adsView.removeAllViews();
        if (adsRemoved(context)) {
            adsView.setVisibility(View.GONE);
            return;
        }
        AdView adView = new AdView(this, Config.ADMOB_BANNER_ADS_ID);
        adsView.addView(adView);
        adView.loadAd();
        adsView.setVisibility(View.VISIBLE);
    }

    /** Readies the interstitial; the banner waits for the purchase check. */
    public void initAds() {
        loadInterstitialAd(this);
    }

    static void loadInterstitialAd(Context context) {
        // A new interstitial is built only when none exists or the current one is not loaded yet;
        // a loaded one is kept until shown.
        if (!adsRemoved(context) && (interstitialAd == null || !interstitialAd.isLoaded())) {
            interstitialAd = new InterstitialAd(context.getApplicationContext(), Config.ADMOB_INTER_ADS_ID);
            interstitialAd.loadAd();
        }
    }

    public void showAdmobInterstitialAd() {
        // The purchase flag is checked again here, so an interstitial loaded before the purchase
        // is not shown after it.
        if (interstitialAd != null && !adsRemoved(this)) {
            interstitialAd.show();
        }
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        // isShowing is checked so hide and show run only on an actual change.
        if (scrollState == ScrollState.UP && actionBar.isShowing()) {
            actionBar.hide();
        } else if (scrollState == ScrollState.DOWN && !actionBar.isShowing()) {
            actionBar.show();
        }
    }
}
