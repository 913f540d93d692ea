/*
 * Static holder for the application Context, plus a lookup of package info.
 */
package com.syvero.toon.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 持有 Application 的上下文（启动时由 Application 设置）
 */
public class AppContextUtils {

    private static Context mAppContext;

    public static void setAppContext(Context context) {
        // Stores the application context rather than the one passed in, so the static field never
        // holds an Activity. getAppContext returns null until this runs.
        mAppContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return mAppContext;
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Returns null instead of throwing when the package is not found.
            return null;
        }
    }
}
