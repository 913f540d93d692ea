package com.syvero.toon.router.provider.app;

import java.io.Serializable;

/**
 * How an app or H5 page is opened through the app router ("appProvider"). No provider of that
 * host is registered in this app, so only the fields that callers set afterwards are kept.
 */
public class OpenAppInfo {

    public String appId;
    public Serializable entity;
    public boolean hasExtraParams;
    public int visitType;

    public OpenAppInfo(String feedId, String appId, String title, String nameSpace, String url,
                       Serializable entity, String source, boolean useCommonLog, int requestCode) {
    }
}
