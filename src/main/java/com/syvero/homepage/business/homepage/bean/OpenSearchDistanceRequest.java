/*
 * Search request holder written only through setters; the paging values start and rows are kept as
 * strings.
 */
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

    public void setQ(String q) {
        this.q = q;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in the request.
     */
    public void setFq(List<String> fq) {
        this.fq = fq;
    }

    public void setDistanceField(String distanceField) {
        this.distanceField = distanceField;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }
}
