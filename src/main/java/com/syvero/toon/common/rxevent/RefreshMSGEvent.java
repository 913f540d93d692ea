/*
 * Immutable RxBus payload that pairs an action string with the total unread count.
 */
package com.syvero.toon.common.rxevent;

/**
 * 消息未读总数变化（RxBus 事件）
 */
public class RefreshMSGEvent {

    private String action;
    /**
     * A long, the same type OnRefreshCornerListener.onRefreshCorner receives.
     */
    private long totalUnReadCount;

    public RefreshMSGEvent(String action, long totalUnReadCount) {
        this.action = action;
        this.totalUnReadCount = totalUnReadCount;
    }

    public String getAction() {
        return action;
    }

    public long getTotalUnReadCount() {
        return totalUnReadCount;
    }
}
