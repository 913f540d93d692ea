/*
 * Carries whether the network is connected, fixed at construction.
 */
package com.syvero.toon.bean.rxevent;

/**
 * 网络连接变化（RxBus 事件）
 */
public class EventNetChange {

    public boolean isConnect;

    public EventNetChange(boolean isConnect) {
        this.isConnect = isConnect;
    }
}
