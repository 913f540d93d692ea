/*
 * Static shortcut so content code can post an event without holding the bus instance.
 */
package com.syvero.content;

import com.syvero.toon.common.base.RxBus;

/**
 * 内容模块的事件分发：事件经 RxBus 发给订阅者
 */
public class EventDispatcher {

    public static void post(Object event) {
        RxBus.getInstance().post(event);
    }
}
