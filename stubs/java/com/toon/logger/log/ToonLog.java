/*
 * Stand-in for the logging library's ToonLog (com.toon.logger.log), which no package registry
 * serves: it hands every line on to android.util.Log.
 */
package com.toon.logger.log;

import android.util.Log;

public final class ToonLog {

    private ToonLog() {
    }

    public static void log_d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log_i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log_e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
