/*
 * Keeps an ordered list of FirstPageInfo as Gson JSON in a private preferences file, under a key
 * ending in the current user id, so each user has a separate list. Every read parses the stored
 * JSON afresh, and every write commits synchronously. The methods are synchronized on the shared
 * instance, so the read-modify-write in addAppList is not interleaved with another call.
 */
package com.syvero.toon.business.homepageround.models;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.toon.common.dao.entity.FirstPageInfo;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.MySharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前用户"我的应用"的本地存储（按顺序），存在偏好设置里，每个用户一份。
 */
public class MyAppDB {

    private static final String PREFS_NAME = "my_app_db";
    private static final String KEY_APPS = "my_apps_";
    private static final MyAppDB sInstance = new MyAppDB();

    public static MyAppDB getInstance() {
        return sInstance;
    }

    private SharedPreferences prefs() {
        return AppContextUtils.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private String key() {
        // The user id is read on every call, so after a user switch every method works on the new
        // user's list.
        return KEY_APPS + MySharedPreferencesUtil.getInstance().getUserId();
    }

    /** 已保存的应用，按保存时的顺序；没有时为空列表（可修改）。 */
    public synchronized List<FirstPageInfo> getAppList() {
        String json = prefs().getString(key(), null);
        return json == null ? new ArrayList<FirstPageInfo>()
                : new Gson().<List<FirstPageInfo>>fromJson(json, new TypeToken<ArrayList<FirstPageInfo>>() {
                }.getType());
    }

    public synchronized void clear() {
        prefs().edit().remove(key()).commit();
    }

    /** 追加到已保存列表的末尾。 */
    public synchronized void addAppList(List<FirstPageInfo> apps) {
        List<FirstPageInfo> list = getAppList();
        list.addAll(apps);
        prefs().edit().putString(key(), new Gson().toJson(list)).commit();
    }
}
