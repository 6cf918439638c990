/*
 * Reads and writes the stored consent choices, a paid-version flag and a generated user id in one
 * private SharedPreferences file whose name comes from the preference_file_key string resource.
 * Every method reopens that file through the given Context, so the methods share no state beyond
 * the file itself and can be called in any order. Consent values are stored as ints and returned
 * as shorts.
 */
package com.tortavio.consent;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import static com.tortavio.consent.AppResourceIds.StringIds.preference_file_key;

/**
 * Utility class to get and set the consent settings in SharedPreferences; the getters return -1
 * when nothing has been stored yet
 */
public class ConsentPrefs {

    /**
     * The cast narrows the stored int, so an out-of-range value such as 65536 would come back as
     * 0; the -1 default is returned only when the key is absent.
     */
    static short getAnalytics(Context context) {
        return (short) context.getSharedPreferences(context.getString(preference_file_key), Context.MODE_PRIVATE)
                .getInt("KEY_ANALYTICS", -1);
    }

    static void setAnalytics(Context context, short granted) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences(context.getString(preference_file_key), Context.MODE_PRIVATE).edit();
        editor.putInt("KEY_ANALYTICS", granted);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getAnalytics already sees the new value.
        editor.apply();
    }

    static void setPaidVersion(Context context, boolean isPaidVersion) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences(context.getString(preference_file_key), Context.MODE_PRIVATE).edit();
        editor.putBoolean("KEY_PAID_VERSION", isPaidVersion);
        editor.apply();
    }

    static short getCrashReports(Context context) {
        return (short) context.getSharedPreferences(context.getString(preference_file_key), Context.MODE_PRIVATE)
                .getInt("KEY_CRASH_REPORTS", -1);
    }

    static void setCrashReports(Context context, short granted) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences(context.getString(preference_file_key), Context.MODE_PRIVATE).edit();
        editor.putInt("KEY_CRASH_REPORTS", granted);
        editor.apply();
    }

    static short getPersonalizedAds(Context context) {
        return (short) context.getSharedPreferences(context.getString(preference_file_key), Context.MODE_PRIVATE)
                .getInt("KEY_PERSONALIZED_ADS", -1);
    }

    static void setPersonalizedAds(Context context, short granted) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences(context.getString(preference_file_key), Context.MODE_PRIVATE).edit();
        editor.putInt("KEY_PERSONALIZED_ADS", granted);
        editor.apply();
    }

    /**
     * Returns false when setPaidVersion has never been called.
     */
    static boolean isPaidVersion(Context context) {
        return context.getSharedPreferences(context.getString(preference_file_key), Context.MODE_PRIVATE)
                .getBoolean("KEY_PAID_VERSION", false);
    }

    /**
     * The first call generates a random UUID and stores it, and later calls return that stored id;
     * a stored string that is not a valid UUID makes UUID.fromString throw
     * IllegalArgumentException.
     */
    static UUID getUserId(Context context) {
        String userId = context.getSharedPreferences(context.getString(preference_file_key), Context.MODE_PRIVATE)
                .getString("KEY_USER_ID", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            saveUserId(context, userId);
        }
        return UUID.fromString(userId);
    }

    /**
     * Method that stays private, we are getting the only user id by getUserId()
     */
    private static void saveUserId(Context context, String userId) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences(context.getString(preference_file_key), Context.MODE_PRIVATE).edit();
        editor.putString("KEY_USER_ID", userId);
        editor.apply();
    }

}
