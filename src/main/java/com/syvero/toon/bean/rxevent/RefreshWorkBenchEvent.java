/*
 * Read-only holder of a visited card's feed id and a refresh type, exposed through getters only.
 */
package com.syvero.toon.bean.rxevent;

/**
 * 工作台刷新（RxBus 事件）；refreshType 1 表示名片被删除
 */
public class RefreshWorkBenchEvent {

    private String visitFeedId;
    private int refreshType;

    public String getVisitFeedId() {
        return visitFeedId;
    }

    public int getRefreshType() {
        return refreshType;
    }
}
