/*
 * Returns the app's label as the package manager resolves it, not the package id.
 */
package com.hfd.common.util;

import android.content.Context;

public class PackageUtils {
    public static String getAppname(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
