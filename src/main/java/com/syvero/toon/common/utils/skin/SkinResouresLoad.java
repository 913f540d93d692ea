package com.syvero.toon.common.utils.skin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.syvero.toon.common.utils.ThreadPool;

/**
 * 从本地皮肤包（apk 文件）加载皮肤资源
 */
public class SkinResouresLoad {

    private static SkinResouresLoad sInstance;
    private final Context mContext;

    private SkinResouresLoad(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized SkinResouresLoad getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SkinResouresLoad(context);
        }
        return sInstance;
    }

    public static synchronized void clean() {
        sInstance = null;
    }

    /**
     * 在后台线程加载，回调也在后台线程
     */
    public void loadSkinAsync(final String skinFilePath, final LoadSkinCallBack callBack) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                callBack.startLoadSkin();
                try {
                    PackageManager pm = mContext.getPackageManager();
                    PackageInfo info = pm.getPackageArchiveInfo(skinFilePath, 0);
                    ApplicationInfo appInfo = info.applicationInfo;
                    appInfo.sourceDir = skinFilePath;
                    appInfo.publicSourceDir = skinFilePath;
                    Resources resources = pm.getResourcesForApplication(appInfo);
                    SkinResourcesManager.setSkin(resources, info.packageName);
                    callBack.loadSkinSuccess(resources);
                } catch (Exception e) {
                    callBack.loadSkinFail();
                }
            }
        });
    }

    public interface LoadSkinCallBack {

        void startLoadSkin();

        void loadSkinSuccess(Resources resources);

        void loadSkinFail();
    }
}
