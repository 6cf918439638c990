package com.tortavio.swearjar;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tortavio.consent.GdprManager;
import com.tortavio.swearjar.analytics.Analytics;
import com.tortavio.swearjar.content.provider.SwearJarContentProvider;
import com.tortavio.swearjar.main.MainFragment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Shared by the tests: starts the app as Android would and waits on the main looper while the
 * app's loaders and tasks run on their own threads.
 */
public final class TestSupport {

    /** Runs the main looper in 10 ms steps (clock and real time) until the condition holds, 8 s at most. */
    public static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 800 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return condition.getAsBoolean();
    }

    /** Launches the manifest's launcher activity, without waiting for the loading screen to pass. */
    @SuppressWarnings("unchecked")
    public static ActivityController<MainActivity> launch() throws ClassNotFoundException {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<MainActivity> launcher = (Class<MainActivity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    /** The fragment that fills the activity's container now. */
    public static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Launches the app and waits until the main screen has its stats. */
    public static MainActivity startOnMainScreen() throws Exception {
        return waitForMainScreen(launch().get());
    }

    /** Waits until the activity shows the main screen with its stats. */
    public static MainActivity waitForMainScreen(MainActivity activity) {
        if (!waitFor(() -> shown(activity) instanceof MainFragment && shown(activity).getView() != null
                && ((TextView) shown(activity).getView().findViewById(R.id.daysTextView)).length() > 0)) {
            throw new AssertionError("the main screen did not come up");
        }
        return activity;
    }

    /** Closes the content provider's database after a test, once the app's loaders are done. */
    public static void closeDatabase() throws ReflectiveOperationException {
        Field pool = Class.forName("androidx.loader.content.ModernAsyncTask").getField("THREAD_POOL_EXECUTOR");
        pool.setAccessible(true);
        ThreadPoolExecutor loaders = (ThreadPoolExecutor) pool.get(null);
        waitFor(() -> loaders.getActiveCount() == 0);
        try (ContentProviderClient client = RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient(SwearJarContentProvider.coinUri)) {
            Field helper = SwearJarContentProvider.class.getDeclaredField("dbHelper");
            helper.setAccessible(true);
            ((SQLiteOpenHelper) helper.get(client.getLocalContentProvider())).close();
        }
    }

    /** Local midnight of the day offset from today, as the app keys its rows. */
    public static long day(int offset) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DAY_OF_MONTH, offset);
        return cal.getTimeInMillis();
    }

    /** Inserts a coin row through the app's ContentProvider. */
    public static Uri insertCoin(long date, int type, int value) {
        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("coin_type", type);
        values.put("coin_value", value);
        return RuntimeEnvironment.getApplication().getContentResolver().insert(SwearJarContentProvider.coinUri, values);
    }

    /** GdprManager is a process singleton: each test starts with a fresh one, and no user id cached from it. */
    public static void resetConsentManager() throws ReflectiveOperationException {
        Field instance = GdprManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field userId = Analytics.class.getDeclaredField("analyticsUserId");
        userId.setAccessible(true);
        userId.set(null, null);
    }
}
