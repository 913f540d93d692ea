/*
 * Holder of one data id, which can only be written, through its setter.
 */
package com.syvero.homepage.business.homepage.bean;

/**
 * 首页圈子内容的操作日志。
 */
public class HomePageMDBean {
    private String dataId;

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }
}
