package com.syvero.toon.router.provider.feed;

import java.io.Serializable;

/**
 * 名片（feed）。feedId 以 "c_"（个人）、"s_"（员工）、"o_"（组织）开头；"-1" 为全部名片，"-100" 为取消选择。
 */
public class TNPFeed implements Serializable {

    private String feedId;
    private String title;
    private String subtitle;
    private String avatarId;
    private String comId;

    public TNPFeed() {
    }

    public TNPFeed(String feedId) {
        this.feedId = feedId;
    }

    public String getFeedId() {
        return feedId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public String getComId() {
        return comId;
    }
}
