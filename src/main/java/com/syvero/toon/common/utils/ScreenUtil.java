/*
 * Converts sizes to pixels using the system display metrics.
 */
package com.syvero.toon.common.utils;

import android.content.res.Resources;

/**
 * 屏幕尺寸换算
 */
public class ScreenUtil {

    public static int dp2px(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * @return 以 750 宽设计稿为准的尺寸换算成当前屏幕的像素
     */
    public static int getViewHeight(int designPx) {
        // Scales by screen width: 100 on a 1080px-wide screen gives 100*1080/750 = 144.
        return Math.round(designPx * Resources.getSystem().getDisplayMetrics().widthPixels / 750f);
    }
}
