package com.syvero.toon.common.utils.skin;

import android.content.res.Resources;

/**
 * 当前皮肤包的资源，没有皮肤时为 null
 */
public class SkinResourcesManager {

    private static Resources sResources;
    private static String sPackageName;

    public static synchronized void setSkin(Resources resources, String packageName) {
        sResources = resources;
        sPackageName = packageName;
    }

    public static synchronized Resources getResources() {
        return sResources;
    }

    public static synchronized String getPackageName() {
        return sPackageName;
    }

    public static synchronized void clean() {
        sResources = null;
        sPackageName = null;
    }
}
