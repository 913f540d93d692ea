package com.syvero.trends.model;

/**
 * 消息逻辑（单例）
 */
public class IMMessageLogic {

    private static final IMMessageLogic sInstance = new IMMessageLogic();

    public static IMMessageLogic getInstance() {
        return sInstance;
    }
}
