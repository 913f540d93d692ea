/*
 * Keeps config values as strings in a private SharedPreferences file named config_center, fetched
 * through the app Context on each call and shared through one lazily created instance. A missing
 * key reads as null, which callers use to tell an absent key from a stored one.
 */
package com.syvero.configcenter.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvero.toon.common.utils.AppContextUtils;

/**
 * 配置中心的本地存储：配置 key -> value
 */
public class ConfigCenterDBManager {

    private static ConfigCenterDBManager sInstance;

    public static synchronized ConfigCenterDBManager getInstance() {
        if (sInstance == null) {
            sInstance = new ConfigCenterDBManager();
        }
        return sInstance;
    }

    public String getConfigByConfigKey(String key) {
        return prefs().getString(key, null);
    }

    public void putConfig(String key, String value) {
        // apply() writes to disk in the background, but reads in the same process see the new
        // value at once.
        prefs().edit().putString(key, value).apply();
    }

    public void deleteConfigByConfigKey(String key) {
        prefs().edit().remove(key).apply();
    }

    private SharedPreferences prefs() {
        return AppContextUtils.getAppContext().getSharedPreferences("config_center", Context.MODE_PRIVATE);
    }
}
