/*
 * Reads the count with a default of 0 and writes back count+1 through apply, which saves
 * asynchronously; the first launch stores 1.
 */
package com.lanvafen.photo.background.changer;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Counts app launches under "launchCount" in the default preferences.
 */
class LaunchTracker {
    static void onAppLaunched(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putInt("launchCount", prefs.getInt("launchCount", 0) + 1).apply();
    }
}
