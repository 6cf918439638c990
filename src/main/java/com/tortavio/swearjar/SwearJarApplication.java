/*
 * Keeps analytics trackers for the app, creating each kind once on first request, and passes the
 * analytics opt-out setting to Google Analytics.
 */
package com.tortavio.swearjar;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class SwearJarApplication extends Application {

    public enum TrackerType {
        APP_TRACKER,
        GLOBAL_TRACKER,

    }

    HashMap<TrackerType, Tracker> trackers;

    public SwearJarApplication() {
        this.trackers = new HashMap<>();
    }

    /**
     * Synchronized so two callers cannot both miss the cache and create two trackers for one type;
     * APP_TRACKER is built from a tracking id, the other type from the global_tracker XML config.
     */
    synchronized public Tracker getTracker(TrackerType type) {
        if (!trackers.containsKey(type)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker tracker = (type == TrackerType.APP_TRACKER)
                    ? analytics.newTracker("UA-00000000-0")
                    : analytics.newTracker(R.xml.global_tracker);
            trackers.put(type, tracker);
        }
        return trackers.get(type);
    }

    synchronized public void setAnalyticsOptOut(boolean optOut) {
        GoogleAnalytics.getInstance(getApplicationContext()).setAppOptOut(optOut);
    }
}
