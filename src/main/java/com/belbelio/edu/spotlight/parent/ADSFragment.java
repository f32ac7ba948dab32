package com.belbelio.edu.spotlight.parent;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * A page that loads and shows the interstitial that its BASEActivity holds.
 */
public class ADSFragment extends Fragment {

    public void loadADS(Context context) {
        BASEActivity.loadInterstitialAd(context);
    }

    public void showAdmobInterstitialAd() {
        if (getActivity() instanceof BASEActivity) {
            ((BASEActivity) getActivity()).showAdmobInterstitialAd();
        }
    }
}
