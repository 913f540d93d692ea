package com.syvero.trends.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.syvero.trends.listener.OnRefreshTrendsTabListener;

/**
 * 动态模块的服务配置广播：收到 broadcast_trends_service_config 时，按是否有未读动态刷新动态 tab 红点
 */
public class TrendsRegisterIMLoginBroadcastReceiver {

    public static final String ACTION_TRENDS_SERVICE_CONFIG = "broadcast_trends_service_config";
    public static final String EXTRA_HAS_NEW_TRENDS = "hasNewTrends";

    private final Context mContext;
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mContext instanceof OnRefreshTrendsTabListener) {
                ((OnRefreshTrendsTabListener) mContext).reFreshTrendsTab(intent.getBooleanExtra(EXTRA_HAS_NEW_TRENDS, false));
            }
        }
    };

    public TrendsRegisterIMLoginBroadcastReceiver(Context context) {
        mContext = context;
    }

    public void registerBroadcast() {
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, new IntentFilter(ACTION_TRENDS_SERVICE_CONFIG));
    }

    public void unRegisterBroadcast() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
    }
}
