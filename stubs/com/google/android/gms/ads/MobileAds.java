// Stand-in for the Google Mobile Ads SDK's MobileAds: initialize() keeps the app id and logs it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    static final String TAG = "AdsStandIn";

    private static String appId;

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
        Log.d(TAG, "initialized with app id " + applicationId);
    }
}
