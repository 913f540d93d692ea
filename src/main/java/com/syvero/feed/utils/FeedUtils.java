package com.syvero.feed.utils;

import android.text.TextUtils;

/**
 * 名片工具
 */
public class FeedUtils {

    /**
     * 头像类型："1" 个人名片（c_），"3" 员工、组织名片（s_、o_），其余 "0"
     */
    public static String getCardType(String feedId) {
        if (TextUtils.isEmpty(feedId)) {
            return "0";
        }
        if (feedId.startsWith("c_")) {
            return "1";
        }
        if (feedId.startsWith("s_") || feedId.startsWith("o_")) {
            return "3";
        }
        return "0";
    }
}
