package com.syvero.toon.hybrid.bean;

import java.io.Serializable;

/**
 * How an app or H5 page is opened: its url, app, card feed, extra parameters, logging flag and
 * request code (the title and source that callers pass are not kept). Passed to
 * AppDisplayActivity as the extra "openAppInfo".
 */
public class BJOpenAppInfo implements Serializable {

    public String feedId;
    public String appId;
    public String nameSpace;
    public String url;
    /** Extra parameters; a HashMap<String, String> is appended to the url when hasExtraParams. */
    public Serializable entity;
    public boolean useCommonLog;
    /** 0 or Integer.MIN_VALUE: no result wanted. */
    public int requestCode;
    public boolean hasExtraParams;
    public int isAuthentication;
    public String companyId;
    public int visitType;

    public BJOpenAppInfo() {
    }

    public BJOpenAppInfo(String feedId, String appId, String title, String nameSpace, String url,
                         Serializable entity, String source, boolean useCommonLog, int requestCode) {
        this.feedId = feedId;
        this.appId = appId;
        this.nameSpace = nameSpace;
        this.url = url;
        this.entity = entity;
        this.useCommonLog = useCommonLog;
        this.requestCode = requestCode;
    }
}
