// Stand-in for the Google Mobile Ads SDK, which no registry here serves: it shows no ads and
// reaches no server.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                adListener.onAdLoaded();
            }
        });
    }

    // Nothing is shown, so the ad closes as soon as it opens.
    public void show() {
        adListener.onAdOpened();
        adListener.onAdClosed();
    }
}
