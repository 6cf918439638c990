/*
 * Keeps two on/off settings in the calling activity's private preferences: single-coin mode, off
 * until set, and sound, on until set. getPreferences names its file after the activity class, so a
 * value written from one activity is read back only by that same activity class. Each setter
 * commits synchronously before returning.
 */
package com.tortavio.swearjar.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SettingsPrefs {

	public static void setSingleCoinEnabled(Activity activity, boolean enable) {
		SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();
		editor.putBoolean("keyNumCoins", enable);
		editor.commit();
		
	}
	
	public static boolean isSingleCoinEnabled(Activity activity) {
		SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
		// All three coins are shown until single-coin mode is chosen.
		return prefs.getBoolean("keyNumCoins", false);
	}
	
	public static void setSoundEnabled(Activity activity, boolean enable) {
		SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();
		editor.putBoolean("keySound", enable);
		editor.commit();
		
	}
	
	public static boolean isSoundEnabled(Activity activity) {
		SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
		return prefs.getBoolean("keySound", true);
	}
}
