/*
 * Parsed answer that holds only the list of all service groups, read-only.
 */
package com.syvero.toon.business.homepageround.bean;

import java.util.List;

/**
 * /user/getBJtoonApps 的返回: 全部服务分组
 */
public class MoreServiceResponse {

    private List<AppGroupsBean> appGroups;

    public List<AppGroupsBean> getAppGroups() {
        return appGroups;
    }
}
