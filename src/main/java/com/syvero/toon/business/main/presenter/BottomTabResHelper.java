/*
 * Loads the server-delivered bottom-tab package, which is the current DesktopResService entry of
 * type "2", and serves its per-key texts from texts.json and its selected and normal PNG icons.
 * prepareTabRes runs from the constructor and can run again later; it caches the resource bean and
 * the parsed texts, and every other method reads that cached pair. isInValidTime and isIconsValid
 * tell whether the cached package can be used. getTabTexts and getTabIcons then fill arrays
 * indexed in KEYS order.
 */
package com.syvero.toon.business.main.presenter;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import com.syvero.user.common.dao.DesktopResService;
import com.syvero.user.common.tnp.DesktopResBean;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 服务端下发的底部 tab 资源包（resType "2"）：texts.json 里按 key 的文字，
 * 每个 key 的 key_selected.png / key_normal.png 图标；只在生效时间内、且是默认主题时使用
 */
public class BottomTabResHelper {

    public static final String RES_TYPE_TAB = "2";
    private static final String RES_TYPE_SKIN = "3";
    /**
     * Sets a fixed tab order: slot i of the arrays filled by getTabTexts and getTabIcons belongs
     * to KEYS[i], so those arrays need at least five slots or an ArrayIndexOutOfBoundsException is
     * thrown.
     */
    private static final String[] KEYS = {"m49", "m50", "m10001", "m52", "m53"};

    public boolean isUsing;
    public boolean isUsed;
    private DesktopResBean mRes;
    private JSONObject mTexts;

    public BottomTabResHelper() {
        prepareTabRes();
    }

    /**
     * 没有皮肤包（当前皮肤为内置默认）即为默认主题
     */
    public static boolean isDefaultTheme() {
        DesktopResBean skin = DesktopResService.getDesktopResService().getCurrentRes(RES_TYPE_SKIN);
        // A skin entry whose local path is empty counts as no skin, so the default theme is
        // reported.
        return skin == null || TextUtils.isEmpty(skin.getLocalPath());
    }

    /**
     * 读取当前的 tab 资源包
     */
    public synchronized void prepareTabRes() {
        mRes = DesktopResService.getDesktopResService().getCurrentRes(RES_TYPE_TAB);
        // Cleared first so a missing package, an empty path or a parse failure all leave mTexts
        // null instead of keeping texts from an earlier package.
        mTexts = null;
        if (mRes != null && !TextUtils.isEmpty(mRes.getLocalPath())) {
            try {
                mTexts = new JSONObject(readText(new File(mRes.getLocalPath(), "texts.json")));
            } catch (Exception e) {
                mTexts = null;
            }
        }
    }

    /**
     * @return 0 在生效时间内；-1 未开始或没有资源；1 已过期
     */
    public synchronized int isInValidTime() {
        if (mRes == null || mTexts == null) {
            return -1;
        }
        long now = System.currentTimeMillis();
        if (now < mRes.getBeginTime()) {
            return -1;
        }
        // Both bounds are inclusive. Example with begin 1000 and end 2000: now 500 gives -1, now
        // 1500 or 2000 gives 0, and now 2500 gives 1.
        return now > mRes.getEndTime() ? 1 : 0;
    }

    public synchronized String getTabText(String key) {
        // An absent key yields null rather than the empty string optString would return, so
        // missing text can be told apart from blank text.
        if (mTexts == null || !mTexts.has(key)) {
            return null;
        }
        return mTexts.optString(key);
    }

    public void getTabTexts(String[] texts) {
        for (int i = 0; i < KEYS.length; i++) {
            texts[i] = getTabText(KEYS[i]);
        }
    }

    public synchronized boolean isIconsValid() {
        if (mRes == null || TextUtils.isEmpty(mRes.getLocalPath())) {
            return false;
        }
        for (String key : KEYS) {
            if (!iconFile(key, "selected").exists() || !iconFile(key, "normal").exists()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Needs a package with a local path, as isIconsValid checks; with mRes null, iconFile throws
     * NullPointerException. The empty state set is added last because StateListDrawable uses the
     * first match, so it acts as the unselected fallback.
     */
    public void getTabIcons(Drawable[] icons) {
        for (int i = 0; i < KEYS.length; i++) {
            StateListDrawable selector = new StateListDrawable();
            selector.addState(new int[]{android.R.attr.state_selected},
                    Drawable.createFromPath(iconFile(KEYS[i], "selected").getPath()));
            selector.addState(new int[]{}, Drawable.createFromPath(iconFile(KEYS[i], "normal").getPath()));
            icons[i] = selector;
        }
    }

    private static String readText(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies until read reports end of stream, then decodes the whole file as UTF-8.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private File iconFile(String key, String state) {
        // Example: key "m49" and state "normal" give <localPath>/m49_normal.png.
        return new File(mRes.getLocalPath(), key + "_" + state + ".png");
    }
}
