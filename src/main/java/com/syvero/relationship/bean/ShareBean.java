/*
 * Container that FriendInviteActivity.getShareBean fills with one map and hands to
 * ShareUtil.share; the map values are plain Objects keyed by string.
 */
package com.syvero.relationship.bean;

import java.util.List;
import java.util.Map;

/**
 * Share content: one map per item, keys shareContentTitle, shareContentDescribe,
 * shareContentImageUrl, shareChannel and shareContentUrl.
 */
public class ShareBean {

    private List<Map<String, Object>> list;

    public List<Map<String, Object>> getList() {
        return list;
    }

    public void setList(List<Map<String, Object>> list) {
        this.list = list;
    }
}
