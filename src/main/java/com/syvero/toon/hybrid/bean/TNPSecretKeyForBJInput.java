package com.syvero.toon.hybrid.bean;

/**
 * The query of /user/generateCypherTextForBJToon: the app id and the toon number.
 */
public class TNPSecretKeyForBJInput {

    private String appId;
    private String toonNo;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setToonNo(String toonNo) {
        this.toonNo = toonNo;
    }
}
