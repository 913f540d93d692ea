/*
 * Immutable RxBus payload describing a bottom-tab badge. All four values are fixed by the
 * constructor and read back through getters.
 */
package com.syvero.toon.common.rxevent;

/**
 * 刷新某个底部 tab 的角标（RxBus 事件）。functionType: 0 消息, 1 动态, 2 通讯录, 3 首页, 4 工作台；
 * type "0" 显示红点，其余显示数字
 */
public class RefreshIndicatorEvent {

    private int functionType;
    private boolean showIndicator;
    private String type;
    private int cornerCount;

    /**
     * Nothing is checked: a functionType outside 0–4, a null type or a negative count pass through
     * unchanged.
     */
    public RefreshIndicatorEvent(int functionType, boolean showIndicator, String type, int cornerCount) {
        this.functionType = functionType;
        this.showIndicator = showIndicator;
        this.type = type;
        this.cornerCount = cornerCount;
    }

    public int getFunctionType() {
        return functionType;
    }

    public boolean isShowIndicator() {
        return showIndicator;
    }

    public String getType() {
        return type;
    }

    public int getCornerCount() {
        return cornerCount;
    }
}
