// Stand-in for the Google Mobile Ads SDK's AdListener: onAdLoaded() is the "ad loaded" callback and does
// nothing by default.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }
}
