// Stand-in for the ad network's full-screen interstitial, which no reachable registry serves:
// loading marks it ready, showing puts up a plain notice and uses it up. It fetches nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.Toast;

public class InterstitialAd {

    private final Context context;
    private final String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void loadAd() {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            Toast.makeText(context, "Interstitial ad (" + adUnitId + ")", Toast.LENGTH_SHORT).show();
        }
    }
}
