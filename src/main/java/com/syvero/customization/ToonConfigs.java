/*
 * Loads feature switches once, from a bundled properties asset, into a lazily created singleton
 * and answers boolean lookups. A missing or unreadable asset leaves no keys, so every lookup
 * returns its default.
 */
package com.syvero.customization;

import com.syvero.toon.common.utils.AppContextUtils;

import java.io.InputStream;
import java.util.Properties;

/**
 * 定制化开关，来自 assets/toon_configs.properties
 */
public class ToonConfigs {

    private static ToonConfigs sInstance;
    private final Properties mConfigs = new Properties();

    private ToonConfigs() {
        try {
            InputStream in = AppContextUtils.getAppContext().getAssets().open("toon_configs.properties");
            try {
                mConfigs.load(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Clears any keys read before the failure, so a partly parsed file never leaves a
            // half-loaded set.
            mConfigs.clear();
        }
    }

    public static synchronized ToonConfigs getInstance() {
        if (sInstance == null) {
            sInstance = new ToonConfigs();
        }
        return sInstance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = mConfigs.getProperty(key);
        // Case-insensitive after trimming: " TRUE " gives true, while "yes" or any other text
        // gives false, not the default.
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }
}
