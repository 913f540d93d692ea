/*
 * One app group as parsed from the server: its style, display name and list of apps. Only the app
 * list has a setter, so code can swap in a changed list.
 */
package com.syvero.toon.business.homepageround.bean;

import com.syvero.toon.common.dao.entity.FirstPageInfo;

import java.util.List;

/**
 * A group of apps on the home page. Style "1000" is the hot apps (热门), "1001" my apps (我的应用).
 */
public class AppGroupsBean {

    private String style;
    private String groupName;
    private List<FirstPageInfo> appInfoList;

    public String getStyle() {
        return style;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<FirstPageInfo> getAppInfoList() {
        return appInfoList;
    }

    public void setAppInfoList(List<FirstPageInfo> appInfoList) {
        this.appInfoList = appInfoList;
    }
}
