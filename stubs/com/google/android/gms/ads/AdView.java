// Stand-in for the ad network's banner view, which no reachable registry serves: a plain,
// labelled strip that shows where the banner sits. It fetches nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    private final String adUnitId;

    public AdView(Context context, String adUnitId) {
        super(context);
        this.adUnitId = adUnitId;
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0x37, 0x47, 0x4f));
    }

    public void loadAd() {
        setText("Ad banner (" + adUnitId + ")");
        setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
    }
}
