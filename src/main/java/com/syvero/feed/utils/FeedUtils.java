/*
 * Maps a feed id to the card type AvatarUtils expects: "c_abc" gives "1", while null or any other
 * id gives "3".
 */
package com.syvero.feed.utils;

/**
 * 名片工具
 */
public class FeedUtils {

    /**
     * 头像类型：个人名片（c_）为 "1"，员工、组织名片为 "3"
     */
    public static String getCardType(String feedId) {
        return feedId != null && feedId.startsWith("c_") ? "1" : "3";
    }
}
