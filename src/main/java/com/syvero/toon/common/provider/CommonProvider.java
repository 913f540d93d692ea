/*
 * Router-invoked helper that opens this app's details page in system settings.
 */
package com.syvero.toon.common.provider;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.Map;

/**
 * 路由 "commonProvider"
 */
public class CommonProvider {

    /**
     * 打开本应用的系统设置页（开权限）
     */
    public void openSystemSetting(Map<String, Object> params) {
        // The map must hold an Activity under "activity". A missing entry throws
        // NullPointerException and any other type throws ClassCastException.
        Activity activity = (Activity) params.get("activity");
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
