package com.syvero.toon.bean.rxevent;

/**
 * 重新注册通讯录监听（RxBus 事件）
 */
public class ResetContactsMonitorEvent {
}
