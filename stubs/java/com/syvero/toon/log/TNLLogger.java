/* Stand-in for the operation and device logging service (none here): writes to the local log. */
package com.syvero.toon.log;

import android.content.Context;

import com.toon.logger.log.ToonLog;

public class TNLLogger {

    private static final String TAG = "TNLLogger";

    public static void init(Context context, String userId, String serverIp, String appType, int interval, int batchSize) {
        ToonLog.log_i(TAG, "init user " + userId + " server " + serverIp + " appType " + appType);
    }

    public static void singleEquipLogger(Context context, String type, String channel, String mac, String appType) {
        ToonLog.log_i(TAG, "equip " + type + " channel " + channel + " mac " + mac + " appType " + appType);
    }

    public static void OptInfoSubmit(Context context, String feedId, String type, String functionId,
                                     String targetId, String bizData, String appType) {
        ToonLog.log_i(TAG, "opt " + type + " " + functionId + " " + (bizData == null ? "" : bizData));
    }
}
