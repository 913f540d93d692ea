package com.syvero.toon.common.interfaces;

/**
 * 刷新消息 tab 的未读角标
 */
public interface OnRefreshCornerListener {

    void onRefreshCorner(long unReadCount);
}
