/*
 * Helpers that check connectivity and convert beans to JSON with Gson.
 */
package com.syvero.toon.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * 网络状态与请求体
 */
public class NetWorkUtils {

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A null context, a missing ConnectivityManager or no active network all give false. An
        // active network counts only when connected.
        return info != null && info.isConnected();
    }

    /**
     * @return bean 的 JSON 树，toString() 为 JSON 文本
     */
    public static JsonElement beanToJson(Object bean) {
        // Uses a new Gson with default settings on each call, so null fields are left out of the
        // tree.
        return new Gson().toJsonTree(bean);
    }
}
