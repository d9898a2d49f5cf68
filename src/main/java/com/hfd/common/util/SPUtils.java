/*
 * Reads and writes strings in one private preferences file named sp, reached through
 * CApplication's instance, so it needs the application's onCreate to have run.
 */
package com.hfd.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.hfd.common.CApplication;

public class SPUtils {
    private static SharedPreferences prefs() {
        return CApplication.getInstance().getSharedPreferences("sp", Context.MODE_PRIVATE);
    }

    public static String getParam(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void setParam(String key, String value) {
        // apply saves to disk in the background, but the next getParam sees the value at once.
        prefs().edit().putString(key, value).apply();
    }
}
