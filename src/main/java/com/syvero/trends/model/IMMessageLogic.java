package com.syvero.trends.model;

/**
 * 消息逻辑（单例）
 */
public class IMMessageLogic {

    private static volatile IMMessageLogic sInstance;

    private IMMessageLogic() {
    }

    public static IMMessageLogic getInstance() {
        if (sInstance == null) {
            synchronized (IMMessageLogic.class) {
                if (sInstance == null) {
                    sInstance = new IMMessageLogic();
                }
            }
        }
        return sInstance;
    }
}
