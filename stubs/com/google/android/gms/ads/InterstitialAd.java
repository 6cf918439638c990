// Stand-in for the Google Mobile Ads SDK's InterstitialAd: loadAd() reports the ad as loaded
// through the listener later on the main thread; show() "shows" it by logging.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        // Posted, because the caller may set the listener only after loadAd.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d(MobileAds.TAG, "interstitial loaded (" + adUnitId + ")");
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public void show() {
        Log.d(MobileAds.TAG, "interstitial shown");
    }
}
