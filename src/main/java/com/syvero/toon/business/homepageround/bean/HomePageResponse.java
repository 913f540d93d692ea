/*
 * Parsed answer of the home-page request: the app groups plus a version string. The groups have a
 * setter, so they can be replaced after parsing.
 */
package com.syvero.toon.business.homepageround.bean;

import java.util.List;

/**
 * The answer of /user/initHomePage: the app groups and the version the next request sends as its
 * timeStamp.
 */
public class HomePageResponse {

    private String version;
    private List<AppGroupsBean> appGroups;

    public String getVersion() {
        return version;
    }

    public List<AppGroupsBean> getAppGroups() {
        return appGroups;
    }

    public void setAppGroups(List<AppGroupsBean> appGroups) {
        this.appGroups = appGroups;
    }
}
