package com.syvero.trends.listener;

/**
 * 刷新动态 tab 的红点
 */
public interface OnRefreshTrendsTabListener {

    void reFreshTrendsTab(boolean show);
}
