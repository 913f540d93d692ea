/*
 * Resolves a logical domain to host:port by reading the router table from preferences on every
 * call, with no cache, so a table written by RouterManager.updateRouterServer applies to the next
 * request.
 */
package com.syvero.network.common;

import android.text.TextUtils;

import com.syvero.toon.common.utils.MySharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 域名 -> 地址（host:port）。路由表是设置 MySharedPreferencesUtil.getRouterServer() 里的 JSON 对象，
 * 如 {"api.apps.example":"127.0.0.1:8080"}。
 */
public class IPGroupMgr {

    private static final IPGroupMgr sInstance = new IPGroupMgr();

    public static IPGroupMgr getInstance() {
        return sInstance;
    }

    /** 该域名的地址；路由表里没有时为 null */
    public String getIPByDomain(String domain) {
        JSONObject table = getTable();
        if (table == null) {
            return null;
        }
        // optString turns non-string values into text, and an empty string is treated as missing,
        // so callers never get an empty address.
        String address = table.optString(domain, null);
        return TextUtils.isEmpty(address) ? null : address;
    }

    /** 路由表；设置为空或不是 JSON 对象时为 null */
    JSONObject getTable() {
        String json = MySharedPreferencesUtil.getInstance().getRouterServer();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
