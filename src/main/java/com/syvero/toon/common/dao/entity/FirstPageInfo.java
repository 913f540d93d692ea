/*
 * Plain data holder for one app entry, read and written only through its accessors. The reference
 * fields stay null until set, and the int fields default to 0.
 */
package com.syvero.toon.common.dao.entity;

/**
 * 首页/全部服务中的一个应用入口（服务端 appInfoList 的一项，也存入 MyAppDB）
 */
public class FirstPageInfo {

    /**
     * Boxed Long, so it is null until assigned, unlike appId's use elsewhere as a key which needs
     * a value.
     */
    private Long id;
    private Long appId;
    private String appTitle;
    private String appUrl;
    private String appIcon;
    private int isAuthentication;
    /**
     * Boxed, so getIsSelect returns null when it was never set, and unboxing it without a check
     * throws.
     */
    private Boolean isSelect;
    private int showOrder;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public int getIsAuthentication() {
        return isAuthentication;
    }

    public void setIsAuthentication(int isAuthentication) {
        this.isAuthentication = isAuthentication;
    }

    public Boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(Boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setShowOrder(int showOrder) {
        this.showOrder = showOrder;
    }
}
