/*
 * Drives MainActivity under Robolectric through the loading screen, the main screen with its
 * coins, wheels and settings popup, the charts screen, sharing, ads and analytics tracking.
 * Assertions read state from the views, from the fragment's SoundPools through their shadows, and
 * from log lines captured by ShadowLog. Most checks wait with waitFor because the app finishes its
 * work asynchronously. tearDown resets the AsyncTask shadow, since one test holds back its tasks,
 * and closes the database.
 */
package com.tortavio.swearjar;

import static com.tortavio.swearjar.TestSupport.day;
import static com.tortavio.swearjar.TestSupport.insertCoin;
import static com.tortavio.swearjar.TestSupport.shown;
import static com.tortavio.swearjar.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.media.SoundPool;
import android.net.Uri;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;

import com.google.android.gms.ads.AdView;
import com.tortavio.consent.GdprManager;
import com.tortavio.swearjar.charts.ChartFragment;
import com.tortavio.swearjar.data.IntentFactory;
import com.tortavio.swearjar.data.ShareImageBuilder;
import com.tortavio.swearjar.main.MainFragment;
import com.tortavio.swearjar.widget.WheelView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetConsentManager();
    }

    @After
    public void tearDown() throws Exception {
        // Undoes any executor override so held tasks cannot affect the next test.
        ShadowPausedAsyncTask.reset();
        TestSupport.closeDatabase();
    }

    private static String digits(View screen, int... wheelIds) {
        // Appends each wheel's current item in the order of the ids given, so wheels showing 0, 0
        // and 8 read "008".
        StringBuilder text = new StringBuilder();
        for (int id : wheelIds) {
            text.append(((WheelView) screen.findViewById(id)).getCurrentItem());
        }
        return text.toString();
    }

    private static int[] backgroundColors(MainActivity activity) {
        return ((GradientDrawable) activity.findViewById(R.id.mainLayout).getBackground()).getColors();
    }

    private static ShadowSoundPool sounds(String pool) throws ReflectiveOperationException {
        // get(null) reads a static field, and setAccessible lets the test reach it whatever its
        // access.
        Field field = MainFragment.class.getDeclaredField(pool);
        field.setAccessible(true);
        return shadowOf((SoundPool) field.get(null));
    }

    private static boolean played(ShadowSoundPool pool, int... sounds) {
        for (int sound : sounds) {
            // True as soon as any one of the given sounds was played, so it does not matter which
            // of them the app picked.
            if (pool.wasResourcePlayed(sound)) {
                return true;
            }
        }
        return false;
    }

    private static boolean coinSoundPlayed() throws ReflectiveOperationException {
        return played(sounds("coinSoundPool"), R.raw.coin1, R.raw.coin2, R.raw.coin3, R.raw.coin4, R.raw.coin5, R.raw.coin6, R.raw.coin7);
    }

    /** Opens the settings popup and returns the titles it shows, after picking the one given (if any). */
    private static List<String> settings(View screen, String pick) {
        screen.findViewById(R.id.settingsButton).performClick();
        // The popup is the latest one the application shadow has seen, which is the one the
        // settings click just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(waitFor(() -> popup.isShowing()));
        // The ListView sits somewhere inside the popup's content, so it is searched for.
        ListView list = findList(popup.getContentView());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item is a MenuItem; the titles are collected before any pick, so the
            // result shows the menu as it was when opened.
            titles.add(((MenuItem) list.getAdapter().getItem(i)).getTitle().toString());
        }
        if (pick != null) {
            // pick must be one of the titles; its index in the list is used as the clicked
            // position.
            list.performItemClick(null, titles.indexOf(pick), 0);
        }
        // Dismissed after each call so the next call opens a fresh popup.
        popup.dismiss();
        return titles;
    }

    private static ListView findList(View view) {
        // Depth-first search that returns the first ListView found, or null when none is below
        // this view.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            ListView list = findList(group.getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** Job 1: the loading screen tints the background from the daily average, then the main screen comes. */
    @Test
    public void startShowsLoadingScreenThenMainScreen() throws Exception {
        // Two earlier days of coins give the stored history that the loading screen tints its
        // background from.
        insertCoin(day(-2), 1, 3);
        insertCoin(day(-1), 5, 5);
        List<Runnable> held = new ArrayList<>();
        // Background tasks are queued in held instead of run, which keeps the activity on the
        // loading screen for the checks below.
        ShadowPausedAsyncTask.overrideExecutor(held::add);

        MainActivity activity = TestSupport.launch().get();
        assertTrue(shown(activity) instanceof LoadingFragment);
        // The expected colours come from the same builder for an average of 4 and are compared
        // with the gradient actually set.
        int[] average = ShareImageBuilder.createBackground(activity, 4).getColors();
        assertTrue(waitFor(() -> activity.findViewById(R.id.mainLayout).getBackground() != null));
        assertArrayEquals(average, backgroundColors(activity));

        // The override is removed first, then the held task runs on its own thread, which lets the
        // main screen come.
        ShadowPausedAsyncTask.reset();
        new Thread(held.get(0)).start();
        assertTrue(waitFor(() -> shown(activity) instanceof MainFragment && shown(activity).getView() != null));
        View screen = shown(activity).getView();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.swearometer).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.coinLarge).getVisibility());
    }

    /** Jobs 4 and 5: coins 1, 2 and 5 are stored for today and the swearometer shows the new stats. */
    @Test
    public void coinTapsRecordTodayAndShowStats() throws Exception {

        MainActivity activity = TestSupport.startOnMainScreen();
        View screen = shown(activity).getView();
        // The three coins are worth 1, 2 and 5, which add up to the 8 checked below.
        for (int coin : new int[] {R.id.coinSmall, R.id.coinMedium, R.id.coinLarge}) {
            screen.findViewById(coin).performClick();
            // A tap disables the coins until it is handled; waiting for them to come back keeps
            // the taps from overlapping.
            assertFalse(screen.findViewById(R.id.coinSmall).isEnabled());
            assertTrue(waitFor(() -> screen.findViewById(R.id.coinSmall).isEnabled()));
        }
        assertTrue(coinSoundPlayed());
        // The day count is preceded by two non-breaking spaces.
        assertEquals("\u00a0\u00a01 day", ((TextView) screen.findViewById(R.id.daysTextView)).getText().toString());
        // Eight coins on a single day show as 008 today, 00800 on the five average wheels and
        // 000008 on the six total wheels.
        assertEquals("008", digits(screen, R.id.wheel_today_100, R.id.wheel_today_10, R.id.wheel_today_1));
        assertEquals("00800", digits(screen, R.id.wheel_average_100, R.id.wheel_average_10, R.id.wheel_average_1, R.id.wheel_average_0, R.id.wheel_average_00));
        assertEquals("000008", digits(screen, R.id.wheel_total_100000, R.id.wheel_total_10000, R.id.wheel_total_1000, R.id.wheel_total_100, R.id.wheel_total_10, R.id.wheel_total_1));
    }

    /** Job 6: sound off, single coin kept across a restart, and reset after its confirmation. */
    @Test
    public void settingsMenuSwitchesSoundCoinsAndResets() throws Exception {
        ActivityController<MainActivity> controller = TestSupport.launch();
        MainActivity activity = TestSupport.waitForMainScreen(controller.get());
        View screen = shown(activity).getView();
        // A coin is stored first so that the reset has something to clear.
        screen.findViewById(R.id.coinLarge).performClick();
        assertTrue(waitFor(() -> screen.findViewById(R.id.coinSmall).isEnabled()));

        // Picking reset opens a confirmation, and only its positive button performs the reset.
        settings(screen, activity.getString(R.string.reset));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The last total and today digits both back at 0, with the coins enabled again, mean the
        // reset has finished.
        assertTrue(waitFor(() -> digits(screen, R.id.wheel_total_1, R.id.wheel_today_1).equals("00")
                && screen.findViewById(R.id.coinSmall).isEnabled()));
        assertTrue(played(sounds("resetSoundPool"), R.raw.reset1, R.raw.reset2, R.raw.reset3, R.raw.reset4));

        // Before any change the menu lists sound off, single coin and reset in this order; this
        // call also turns the sound off.
        assertEquals(List.of(activity.getString(R.string.sound_off), activity.getString(R.string.single_coin), activity.getString(R.string.reset)),
                settings(screen, activity.getString(R.string.sound_off)));
        // Clears the played record so that only the next tap is checked for a coin sound.
        sounds("coinSoundPool").clearPlayed();
        screen.findViewById(R.id.coinSmall).performClick();
        assertFalse(coinSoundPlayed());
        // With sound off the menu offers sound on instead; picking single coin hides the larger
        // coins.
        assertTrue(settings(screen, activity.getString(R.string.single_coin)).contains(activity.getString(R.string.sound_on)));
        assertEquals(View.GONE, screen.findViewById(R.id.coinLarge).getVisibility());

        // recreate rebuilds the activity, so a medium coin still hidden shows that the single-coin
        // setting outlived it.
        MainActivity recreated = TestSupport.waitForMainScreen(controller.recreate().get());
        assertEquals(View.GONE, shown(recreated).getView().findViewById(R.id.coinMedium).getVisibility());
    }

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Jobs 7 and 9: the charts screen, Back through the loading screen, the interstitial on the second visit, the banner. */
    @Test
    public void chartsScreenAndAds() throws Exception {
        ActivityController<MainActivity> controller = TestSupport.launch();
        MainActivity activity = TestSupport.waitForMainScreen(controller.get());
        ViewGroup adLayout = activity.findViewById(R.id.adLayout);
        assertTrue(adLayout.getChildAt(0) instanceof AdView);

        shown(activity).getView().findViewById(R.id.detailsButton).performClick();
        // Waits until the charts screen is up with exactly one chart in each layout.
        assertTrue(waitFor(() -> shown(activity) instanceof ChartFragment && shown(activity).getView() != null
                && ((ViewGroup) activity.findViewById(R.id.totalGraphLayout)).getChildCount() == 1
                && ((ViewGroup) activity.findViewById(R.id.averageGraphLayout)).getChildCount() == 1));
        // the loaders deliver again: each layout keeps one chart
        LoaderManager.getInstance(shown(activity)).getLoader(834).forceLoad();
        LoaderManager.getInstance(shown(activity)).getLoader(837).forceLoad();
        ViewGroup total = activity.findViewById(R.id.totalGraphLayout);
        ViewGroup byType = activity.findViewById(R.id.averageGraphLayout);
        // The wait stops early if a layout gains a second chart, or after one second; its result
        // is ignored and the counts are asserted below instead.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> total.getChildCount() + byType.getChildCount() > 2 || System.currentTimeMillis() > end);
        assertEquals(1, total.getChildCount());
        assertEquals(1, byType.getChildCount());
        // The first visit to the charts screen shows no interstitial.
        assertFalse(logged("AdsStandIn", "interstitial"));

        // Back leaves the charts through the loading screen, after which the main screen returns.
        activity.onBackPressed();
        assertTrue(waitFor(() -> shown(activity) instanceof LoadingFragment));
        TestSupport.waitForMainScreen(activity);
        shown(activity).getView().findViewById(R.id.detailsButton).performClick();
        // The second visit to the charts screen shows the interstitial.
        assertTrue(waitFor(() -> logged("AdsStandIn", "interstitial shown")));

        // Pausing the activity pauses the banner too.
        controller.pause();
        assertTrue(logged("AdsStandIn", "banner paused"));
    }

    /** Job 8: the share button starts an ACTION_SEND intent with the saved picture; no file gives no intent. */
    @Test
    public void shareSendsSavedPicture() throws Exception {
        MainActivity activity = TestSupport.startOnMainScreen();
        shown(activity).getView().findViewById(R.id.shareButton).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        // The intent carries the picture as a file Uri, whose path leads back to the saved file.
        File picture = new File(((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // A non-empty file shows that the picture was written before the intent was sent.
        assertTrue(picture.length() > 0);
        // A null file gives no intent at all.
        assertNull(IntentFactory.createShareIntent(activity, null));
    }

    /** Job 10: with analytics consent a tap goes to both trackers, the second with _global, with the stored user id. */
    @Test
    public void coinTapIsTrackedOnBothTrackers() throws Exception {
        // GAv4 logging is set to verbose so that ShadowLog records each hit.
        ShadowLog.setLoggable("GAv4", Log.VERBOSE);
        MainActivity activity = TestSupport.startOnMainScreen();
        shown(activity).getView().findViewById(R.id.coinSmall).performClick();
        String user = "uid=" + GdprManager.getInstance().getUserId(activity);
        // "el=coin small, " with its comma and space matches only the first tracker's hit, while
        // the "_global" suffix marks the second tracker's hit.
        assertTrue(waitFor(() -> logged("GAv4", "el=coin small, ") && logged("GAv4", "el=coin small_global")));
        // Hits must also carry the user id that the consent manager stores, as uid=.
        assertTrue(logged("GAv4", "ec=main fragment_global") && logged("GAv4", user));
    }

    /** Job 10: a stored refusal of analytics in the EEA sends nothing. */
    @Test
    @Config(qualifiers = "de-rDE")
    public void nothingIsTrackedWithoutConsent() throws Exception {
        ShadowLog.setLoggable("GAv4", Log.VERBOSE);
        // All three consents are stored as refused, so the EEA user gets no dialog and analytics
        // stays off.
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getString(R.string.preference_file_key), 0)
                .edit().putInt("KEY_ANALYTICS", 0).putInt("KEY_CRASH_REPORTS", 0).putInt("KEY_PERSONALIZED_ADS", 0).commit();
        MainActivity activity = TestSupport.startOnMainScreen();
        shown(activity).getView().findViewById(R.id.coinSmall).performClick();
        // The wait's result is ignored; it only gives a hit the chance to be logged before the
        // check below finds none.
        waitFor(() -> logged("GAv4", "Hit delivery"));
        assertFalse(logged("GAv4", "Hit delivery"));
    }
}
