/*
 * Sends each event to two trackers, but only when the user has given analytics consent.
 */
package com.tortavio.swearjar.analytics;

import android.app.Activity;

import com.tortavio.consent.GdprManager;
import com.tortavio.swearjar.SwearJarApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

@SuppressWarnings("ConstantConditions")
public class Analytics {

    /**
     * Fetched from GdprManager on the first consented call and then reused for the rest of the
     * process.
     */
    private static String analyticsUserId = null;

    public static void trackEvent(Activity activity, String category, String action, String label) {
        if (!GdprManager.getInstance().hasAnalyticsConsent(activity.getApplicationContext())) return;
        if (analyticsUserId == null) {
            analyticsUserId = GdprManager.getInstance().getUserId(activity.getApplicationContext()).toString();
        }
        {
            Tracker tracker = ((SwearJarApplication) activity.getApplication()).getTracker(SwearJarApplication.TrackerType.APP_TRACKER);
            // The uid and collection flags are set again on every call, before the event is sent.
            tracker.set("&uid", analyticsUserId);
            tracker.enableAdvertisingIdCollection(true);
            tracker.enableAutoActivityTracking(true);
            tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
        }
        {
            Tracker globalTracker = ((SwearJarApplication) activity.getApplication()).getTracker(SwearJarApplication.TrackerType.GLOBAL_TRACKER);
            globalTracker.set("&uid", analyticsUserId);
            globalTracker.enableAdvertisingIdCollection(true);
            globalTracker.enableAutoActivityTracking(true);
            // The global copy appends _global to category, action and label, so a category of
            // share is sent as share_global.
            globalTracker.send(new HitBuilders.EventBuilder().setCategory(category + "_global").setAction(action + "_global").setLabel(label + "_global").build());
        }
    }
}
