/*
 * Adds one to the stored address-book unread count on every broadcast, whatever the intent holds.
 * It then sends broadcast_relationship_refresh so listeners can reload the count.
 */
package com.syvero.toon.business.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvero.toon.common.utils.MySharedPreferencesUtil;

/**
 * 新好友通知：通讯录未读数加一，并通知刷新通讯录未读数
 */
public class ToonBusinessReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MySharedPreferencesUtil sp = MySharedPreferencesUtil.getInstance();
        sp.setAddressBookUnReadCount(sp.getAddressBookUnReadCount() + 1);
        context.sendBroadcast(new Intent("broadcast_relationship_refresh"));
    }
}
