/*
 * Sent by toQuery as the single query parameter named data.
 */
package com.syvero.network.common.bean;

/**
 * 周边搜索的请求体：data 是 OpenSearchDistanceRequest 的 JSON。
 */
public class OpenSearchInput {
    private String data;

    public void setData(String data) {
        this.data = data;
    }
}
