/*
 * setConfigCenterMap loads the properties asset, then writes each key whose stored value reads
 * null through the storage singleton. Repeated calls therefore only add keys not yet stored and
 * keep every earlier value.
 */
package com.syvero.configcenter.util;

import com.syvero.configcenter.model.ConfigCenterDBManager;
import com.syvero.toon.common.utils.AppContextUtils;

import java.io.InputStream;
import java.util.Properties;

/**
 * 配置中心：本地没有的配置项用 assets/config_center.properties 中的默认值补回
 */
public class ConfigCenterUtil {

    private static ConfigCenterUtil sInstance;

    public static synchronized ConfigCenterUtil getInstance() {
        if (sInstance == null) {
            sInstance = new ConfigCenterUtil();
        }
        return sInstance;
    }

    public void setConfigCenterMap() {
        Properties defaults = new Properties();
        try {
            InputStream in = AppContextUtils.getAppContext().getAssets().open("config_center.properties");
            try {
                defaults.load(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // If the asset cannot be opened or parsed, nothing is written and stored values stay
            // as they were.
            return;
        }
        ConfigCenterDBManager db = ConfigCenterDBManager.getInstance();
        for (String key : defaults.stringPropertyNames()) {
            // Only keys that read as null, never stored or since deleted, take the default.
            if (db.getConfigByConfigKey(key) == null) {
                db.putConfig(key, defaults.getProperty(key));
            }
        }
    }
}
