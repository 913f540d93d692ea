/*
 * Static helpers for the build channel and the Wi-Fi MAC; getMacByWifi never throws and falls back
 * to UNKNOWN_MAC when the manager, connection info or address is unavailable.
 */
package com.syvero.network.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.syvero.toon.BuildConfig;

/**
 * 应用与设备信息
 */
public class AppInfoUtil {

    private static final String UNKNOWN_MAC = "02:00:00:00:00:00";

    public static String getChannel() {
        // The product flavor name the build was made with.
        return BuildConfig.FLAVOR;
    }

    public static String getMacByWifi(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            return info == null || info.getMacAddress() == null ? UNKNOWN_MAC : info.getMacAddress();
        } catch (Exception e) {
            return UNKNOWN_MAC;
        }
    }
}
