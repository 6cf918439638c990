/*
 * Hosts the app's screens in one fragment container, moving between a main screen and a details
 * screen by way of a loading screen, and handles consent and ads. On start it shows the loading
 * screen, which leads to the main screen, and asks for consent; the consent result sets the
 * analytics opt-out and loads the banner once. Two static counters, bumped by the screens, trigger
 * a full-screen ad that shows as soon as it loads. The fragments call back in through public
 * methods such as applyBackground and the show methods.
 */
package com.tortavio.swearjar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tortavio.consent.GdprManager;
import com.tortavio.swearjar.data.BitmapFileSaver;
import com.tortavio.swearjar.data.IntentFactory;
import com.tortavio.swearjar.data.ShareImageBuilder;
import com.tortavio.swearjar.charts.ChartFragment;
import com.tortavio.swearjar.main.MainFragment;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity implements GdprManager.ResultListener {

    RelativeLayout mainLayout;
    private String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
    private InterstitialAd interstitialAd;
    private AdView bannerAd;

    /**
     * Maps the default display's rotation to a one-letter key: rotations 0 and 180 give "p", 90
     * and 270 give "l", and any other value keeps the "l" default.
     */
    private String orientationKey(Context ctx) {
        String letterKey = "l";
        int orientation = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getOrientation();
        switch (orientation) {
            case Surface.ROTATION_0:
                letterKey = "p";
                break;
            case Surface.ROTATION_90:
                letterKey = "l";
                break;
            case Surface.ROTATION_180:
                letterKey = "p";
                break;
            case Surface.ROTATION_270:
                letterKey = "l";
                break;
        }
        return letterKey;
    }

    private void loadInterstitialAd() {
        // The ad objects are built on the UI thread, so this method may be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                interstitialAd = new InterstitialAd(MainActivity.this);
                interstitialAd.setAdUnitId(interstitialAdUnitId);
                AdRequest adRequest;
                // Without personalized-ads consent, the request carries the extra npa set to 1,
                // which asks AdMob for non-personalized ads.
                if(GdprManager.getInstance().hasPersonalizedAdsConsent(getApplicationContext())) {
                    adRequest = new AdRequest.Builder().build();
                } else {
                    Bundle extras = new Bundle();
                    extras.putString("npa", "1");
                    adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();
                }

                interstitialAd.loadAd(adRequest);

                // The listener shows the ad as soon as it loads, so each call ends in a
                // full-screen ad whenever a fill arrives.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        interstitialAd.show();
                    }
                });
            }
        });
    }

    private void loadBannerAd() {

        // A new AdView is added to adLayout on each call, so this must run only once and only
        // after setContentView.
        bannerAd = new AdView(this);
        if(orientationKey(this).equals("p")) {
            bannerAd.setAdSize(AdSize.BANNER);
        } else {
            bannerAd.setAdSize(AdSize.BANNER);
        }
        bannerAd.setAdUnitId(bannerAdUnitId);
        ((LinearLayout) this.findViewById(R.id.adLayout)).addView(bannerAd);

        AdRequest adRequest;
        if(GdprManager.getInstance().hasPersonalizedAdsConsent(getApplicationContext())) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }

        bannerAd.loadAd(adRequest);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The banner exists only after the consent result, so each lifecycle hook checks for null.
        if(bannerAd != null) {
            bannerAd.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(bannerAd != null) {
            bannerAd.resume();
        }
    }

    @Override
    protected void onDestroy() {
        if(bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    public void shareBitmap(Bitmap bitmap) {
        // Replaces the process-wide StrictMode VM policy with one that has no checks enabled; it
        // stays in force after this method returns.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        Intent intent = IntentFactory.createShareIntent(this, BitmapFileSaver.saveBitmapToFile(this, bitmap));
        // A null intent leads to a short toast instead of starting an activity.
        if (intent != null) {
            startActivity(intent);
        } else {
            Toast.makeText(this, R.string.cannot_share_file, Toast.LENGTH_SHORT).show();
        }
    }

    public void showLoadingFragment(String keyFromTag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        LoadingFragment loadingFragment = LoadingFragment.newInstance(keyFromTag);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, loadingFragment, "LoadingFragmentTag");
        fragmentTransaction.commit();
    }

    @Override
    public void onConsentResult(
            boolean analyticsOptin,
            boolean crashReportsOptin,
            boolean hasPersonalizedAdsConsent) {
        SwearJarApplication application = (SwearJarApplication) getApplication();
        application.setAnalyticsOptOut(!analyticsOptin);

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        // The null check keeps a repeated consent result from adding a second banner view.
        if(bannerAd == null) loadBannerAd();
    }

    public void applyBackground(int percentage) {

        // The percentage comes from LoadingFragment's truncated average; mainLayout must already
        // be set by onCreate.
        mainLayout.setBackground(ShareImageBuilder.createBackground(this, percentage));
    }

    /**
     * Static, so the count lives as long as the process and survives activity recreation.
     */
    static int mainScreenCount = 0;
    // shows an interstitial on every fifth call
    public void onMainScreenShown() {
        // Example: after onCreate seeds the count at 3, the first call makes it 4 and shows
        // nothing, and the second makes it 5, resets it to 0 and loads an interstitial.
        mainScreenCount++;
        if (mainScreenCount > 4) {
            mainScreenCount = 0;
            loadInterstitialAd();
        }
    }

    static int detailsScreenCount = 0;
    // shows an interstitial on every sixth call
    public void onDetailsScreenShown() {
        detailsScreenCount++;
        if (detailsScreenCount > 5) {
            detailsScreenCount = 0;
            loadInterstitialAd();
        }
    }

    public void showMainFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Reuses a fragment already registered under this tag rather than creating a second one.
        // The tag must match the one used in the replace below.
        MainFragment mainFragment = (MainFragment) fragmentManager.findFragmentByTag("MainFragmentTag");
        if (mainFragment == null) {
            mainFragment = MainFragment.newInstance();
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        fragmentTransaction.replace(R.id.fragment_container, mainFragment, "MainFragmentTag");
        // commitAllowingStateLoss lets this run from LoadingFragment's delayed callback even after
        // the activity has saved its state, where commit would throw.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void showDetailsFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        ChartFragment chartFragment = (ChartFragment) fragmentManager.findFragmentByTag("SwearometerDetailsFragmentTag");
        if (chartFragment == null) {
            chartFragment = ChartFragment.newInstance();
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, chartFragment, "SwearometerDetailsFragmentTag");
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Back from the details chart goes through the loading screen to the main screen; from any
        // other fragment it falls through to the default back handling.
        if (fragment instanceof ChartFragment) {
            showLoadingFragment("SwearometerDetailsFragmentTag");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mainLayout = findViewById(R.id.mainLayout);

        // The details tag as key makes the loading screen lead to the main screen.
        showLoadingFragment("SwearometerDetailsFragmentTag");

        // Only a fresh start seeds the counter, so the first interstitial comes sooner; a
        // recreated activity keeps the static count.
        if(savedInstanceState == null) mainScreenCount = 3;

        // The result comes back through onConsentResult, which is where ads get initialized.
        GdprManager.getInstance().requestConsent(
                getApplicationContext(),
                getSupportFragmentManager(),
                true, true, false, false, this);
    }
}
