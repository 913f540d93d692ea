/*
 * Turns each connectivity broadcast into an EventNetChange on RxBus that says whether a connected
 * network is available at that moment.
 */
package com.syvero.toon.common.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvero.toon.bean.rxevent.EventNetChange;
import com.syvero.toon.common.utils.NetWorkUtils;

/**
 * 网络连接变化时在 RxBus 上发出 EventNetChange
 */
public class ToonNetChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Posts on every broadcast, even when availability is the same as last time.
        RxBus.getInstance().post(new EventNetChange(NetWorkUtils.isNetworkAvailable(context)));
    }
}
