package com.syvero.toon.configs.datalogger.bean;

/**
 * 切到发现 tab 时上报的位置
 */
public class DiscoverDataLoggerBean {

    private String lat;
    private String lng;

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
