/* Stand-in for the analytics service (none here): writes to the local log. */
package com.syvero.toon.third.sensors.utils;

import com.toon.logger.log.ToonLog;

import org.json.JSONObject;

public class SensorsDataUtils {

    private static final String TAG = "SensorsData";

    public static void track(String eventName) {
        ToonLog.log_i(TAG, "track " + eventName);
    }

    public static void track(String eventName, JSONObject properties) {
        ToonLog.log_i(TAG, "track " + eventName + " " + properties);
    }

    public static void trackViewScreen(String screenName) {
        ToonLog.log_i(TAG, "screen " + screenName);
    }
}
