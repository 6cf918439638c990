/*
 * Keeps a process-wide record of analytics, crash-report and personalized-ads consent. Each answer
 * is cached in a short field and persisted through ConsentPrefs. requestConsent first works out
 * the device region from its locales. Outside the listed countries every consent is set to
 * granted; inside them the stored answers are loaded, and the dialog is shown if any answer is
 * still unset. The listener given to requestConsent or showConsentDialog is held until a result is
 * known, called once either from requestConsent or from applyConsent when the dialog is confirmed,
 * and then cleared.
 */
package com.tortavio.consent;

import android.content.Context;
import android.os.Build;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Manages user's consent for Analytics, Crash Report and Personalized Ads.
 */

public class GdprManager {
    public interface ResultListener {
        void onConsentResult(boolean analyticsConsent, boolean crashReportConsent, boolean adsPersonalizedConsent);
    }

    /**
     * Created lazily by getInstance, so the cached fields last as long as the process.
     */
    private static GdprManager instance;
    /**
     * -2 means not yet read from ConsentPrefs, 1 means granted and 0 means refused. A loaded value
     * of -1 is treated by requestConsent as unanswered.
     */
    private short analyticsConsent = -2;
    private short crashReportConsent = -2;
    private short personalizedAdsConsent = -2;
    private boolean paidVersion = false;
    private ResultListener resultListener;
    /**
     * This is -1 until isGdprRegion first runs, then 0 outside the listed countries or 1 inside
     * them. It is never recomputed afterwards.
     */
    private short gdprRegionState = -1;

    /**
     * Matched against the country part of each device locale.
     */
    private static final List<String> eeaCountryCodes = new ArrayList<>(Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR",
            "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "GB", "NO", "IS", "LI"));

    public static GdprManager getInstance() {
        if (instance == null)
            instance = new GdprManager();

        return instance;
    }

    /**
     * Each setter updates the cached field and writes the same value to ConsentPrefs, so memory
     * and storage stay in step.
     */
    private void setAnalyticsConsent(Context context, boolean hasConsent) {
        analyticsConsent = hasConsent ? (short)1 : 0;
        ConsentPrefs.setAnalytics(context, analyticsConsent);
    }

    private void setCrashReportConsent(Context context, boolean hasConsent) {
        crashReportConsent = hasConsent ? (short)1 : 0;
        ConsentPrefs.setCrashReports(context, crashReportConsent);
    }

    private void setPersonalizedAdsConsent(Context context, boolean hasConsent) {
        personalizedAdsConsent = hasConsent ? (short)1:0;
        ConsentPrefs.setPersonalizedAds(context, personalizedAdsConsent);
    }

    private void setPaidVersion(Context context, boolean paidVersion) {
        this.paidVersion = paidVersion;
        ConsentPrefs.setPaidVersion(context, this.paidVersion);
    }

    public void requestConsent(Context context, FragmentManager fragmentManager, boolean admobEnabled, boolean googleAnalyticsEnabled, boolean firebaseEnabled, boolean crashlyticsEnabled, ResultListener resultListener) {
        this.resultListener = resultListener;

        if (isGdprRegion(context)) {
            // These calls are made only to load the cached fields from ConsentPrefs; their
            // returned booleans are ignored.
            hasAnalyticsConsent(context);
            hasCrashReportConsent(context);
            hasPersonalizedAdsConsent(context);
            // If any answer is still unset, the dialog is shown, and the listener fires later from
            // applyConsent rather than here.
            if (analyticsConsent == -1 ||
                    crashReportConsent == -1 ||
                    personalizedAdsConsent == -1) {
                showConsentDialog(fragmentManager, admobEnabled, googleAnalyticsEnabled, firebaseEnabled, crashlyticsEnabled, this.resultListener);
            }
            else {
                if (this.resultListener != null) {
                    this.resultListener.onConsentResult(analyticsConsent == 1, crashReportConsent == 1, personalizedAdsConsent == 1);
                    // Clearing the listener ensures it is called at most once per request.
                    this.resultListener = null;
                }
            }
        } else {
            if (this.resultListener != null) {
                // Outside the region, isGdprRegion has already stored all three consents as
                // granted, so the listener receives true for each.
                this.resultListener.onConsentResult(true, true, true);
                this.resultListener = null;
            }
        }
    }

    /**
     * This is reached from the dialog's OK button. paidVersion is persisted but not passed on to
     * the listener.
     */
    void applyConsent(Context context, boolean hasAnalyticsConsent, boolean hasCrashReportConsent, boolean hasPersonalizedAdsConsent, boolean paidVersion) {
        setAnalyticsConsent(context, hasAnalyticsConsent);
        setCrashReportConsent(context, hasCrashReportConsent);
        setPersonalizedAdsConsent(context, hasPersonalizedAdsConsent);
        setPaidVersion(context, paidVersion);
        if (resultListener != null) {
            resultListener.onConsentResult(hasAnalyticsConsent, hasCrashReportConsent, hasPersonalizedAdsConsent);
            resultListener = null;
        }
    }

    public void showConsentDialog(FragmentManager fragmentManager, boolean admobEnabled, boolean googleAnalyticsEnabled, boolean firebaseEnabled, boolean crashlyticsEnabled, ResultListener resultListener) {
        this.resultListener = resultListener;
        // The tag check stops a second dialog from opening while one is already attached. The
        // listener is replaced in either case.
        if (fragmentManager.findFragmentByTag("GDPR2DialogFragment") == null) {
            GdprDialogFragment gdprDialogFragment = GdprDialogFragment.newInstance(admobEnabled, googleAnalyticsEnabled, firebaseEnabled, crashlyticsEnabled);
            gdprDialogFragment.show(fragmentManager, "GDPR2DialogFragment");
        }
    }

    public boolean isGdprRegion(Context context) {
        if (gdprRegionState == -1) {
            List<String> deviceCountryCodes = new ArrayList<>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android N onward every configured locale counts, not only the primary one.
                for (int i=0; i < context.getResources().getConfiguration().getLocales().size(); ++i)
                    deviceCountryCodes.add(context.getResources().getConfiguration().getLocales().get(i).getCountry());
            }
            else
                deviceCountryCodes.add(context.getResources().getConfiguration().locale.getCountry());
            // retainAll keeps only codes that appear in the list. For example, locales en_US and
            // de_DE give [US, DE], which becomes [DE], so the state becomes 1. A locale without a
            // country gives an empty code, which never matches.
            deviceCountryCodes.retainAll(eeaCountryCodes);
            gdprRegionState = (short)(deviceCountryCodes.isEmpty() ? 0 : 1);
            // Outside the GDPR region consent is granted by default
            if (gdprRegionState == 0) {
                // This runs only on the first call that finds no match, and it overwrites any
                // stored answers with granted.
                setAnalyticsConsent(context, true);
                setCrashReportConsent(context, true);
                setPersonalizedAdsConsent(context, true);
            }
        }
        return gdprRegionState == 1;
    }

    public boolean hasAnalyticsConsent(Context context) {
        // The first call reads from ConsentPrefs, and later calls return the cached value.
        if (analyticsConsent == -2)
            analyticsConsent = ConsentPrefs.getAnalytics(context);
        return analyticsConsent == 1;
    }

    public boolean hasCrashReportConsent(Context context) {
        if (crashReportConsent == -2)
            crashReportConsent = ConsentPrefs.getCrashReports(context);
        return crashReportConsent == 1;
    }

    public boolean hasPersonalizedAdsConsent(Context context) {
        if (personalizedAdsConsent == -2)
            personalizedAdsConsent = ConsentPrefs.getPersonalizedAds(context);
        return personalizedAdsConsent == 1;
    }

    public UUID getUserId(Context context) {
        return ConsentPrefs.getUserId(context);
    }
}
