package com.syvero.toon.router.provider.app;

import java.io.Serializable;

/**
 * How an app or H5 page is opened through the app router: url, app, card feed, extra parameters,
 * logging flag and request code.
 */
public class OpenAppInfo implements Serializable {

    public String feedId;
    public String appId;
    public String title;
    public String nameSpace;
    public String url;
    public Serializable entity;
    public String source;
    public boolean useCommonLog;
    public int requestCode;
    public boolean hasExtraParams;
    public int visitType;

    public OpenAppInfo(String feedId, String appId, String title, String nameSpace, String url,
                       Serializable entity, String source, boolean useCommonLog, int requestCode) {
        this.feedId = feedId;
        this.appId = appId;
        this.title = title;
        this.nameSpace = nameSpace;
        this.url = url;
        this.entity = entity;
        this.source = source;
        this.useCommonLog = useCommonLog;
        this.requestCode = requestCode;
    }
}
