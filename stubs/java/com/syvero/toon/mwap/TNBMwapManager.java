/* Stand-in for the light-app (mwap) container engine (none here): records start and stop. */
package com.syvero.toon.mwap;

import android.content.Context;

import com.toon.logger.log.ToonLog;

public class TNBMwapManager {

    private static boolean sStarted;

    public static synchronized void initMwap(Context context) {
        sStarted = true;
        ToonLog.log_i("TNBMwapManager", "mwap started");
    }

    public static synchronized void destoryMwap() {
        if (sStarted) {
            sStarted = false;
            ToonLog.log_i("TNBMwapManager", "mwap destroyed");
        }
    }
}
