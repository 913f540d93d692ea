package com.syvero.homepage.business.homepage.bean;

import java.util.List;

/**
 * 周边搜索条件：fq 为 "typeCode=…"、"toonType=…"，distanceField 为当前经纬度，start/rows 分页。
 */
public class OpenSearchDistanceRequest {
    private String q;
    private String userId;
    private List<String> fq;
    private String distanceField;
    private String start;
    private String rows;

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<String> getFq() {
        return fq;
    }

    public void setFq(List<String> fq) {
        this.fq = fq;
    }

    public String getDistanceField() {
        return distanceField;
    }

    public void setDistanceField(String distanceField) {
        this.distanceField = distanceField;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getRows() {
        return rows;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }
}
