/*
 * Keeps the browsing history as one in-memory list, loaded from preferences the first time
 * getInstance runs. addHistory and remove change only that list; saveHistory must be called to
 * write it back as JSON, and anything not saved is lost with the process.
 */
package com.syvero.homepage.business.homepage.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.homepage.business.homepage.bean.OpenSearchResponse;
import com.syvero.toon.common.utils.MySharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边地点的浏览历史：最新的在前，每个地点一条，saveHistory 时存到本地。
 */
public class HistoryUtil {
    private static HistoryUtil instance;
    private final List<OpenSearchResponse.DocsBean> history = new ArrayList<OpenSearchResponse.DocsBean>();

    private HistoryUtil() {
        String json = MySharedPreferencesUtil.getInstance().getObject(MySharedPreferencesUtil.HOMEPAGE_ROUND_HISTORY, String.class);
        if (!TextUtils.isEmpty(json)) {
            List<OpenSearchResponse.DocsBean> saved = new Gson().fromJson(json,
                    new TypeToken<List<OpenSearchResponse.DocsBean>>() {
                    }.getType());
            history.addAll(saved);
        }
    }

    public static synchronized HistoryUtil getInstance() {
        if (instance == null) {
            instance = new HistoryUtil();
        }
        return instance;
    }

    /**
     * 返回历史列表本身，增删后它随之变化
     */
    public List<OpenSearchResponse.DocsBean> getHistory() {
        return history;
    }

    public void addHistory(OpenSearchResponse.DocsBean item) {
        // Dropping the same place first keeps one entry per place: with [A (uid u1), B], adding a
        // new item with uid u1 gives [new, B].
        remove(item);
        history.add(0, item);
    }

    public void remove(OpenSearchResponse.DocsBean item) {
        // Walking backwards keeps the indices of unvisited entries valid after each removal.
        for (int i = history.size() - 1; i >= 0; i--) {
            if (samePlace(history.get(i), item)) {
                history.remove(i);
            }
        }
    }

    public void saveHistory() {
        MySharedPreferencesUtil.getInstance().setObject(MySharedPreferencesUtil.HOMEPAGE_ROUND_HISTORY, new Gson().toJson(history));
    }

    private boolean samePlace(OpenSearchResponse.DocsBean a, OpenSearchResponse.DocsBean b) {
        // Items without a uid match only the same instance, so two separate uid-less items never
        // replace each other.
        return a == b || !TextUtils.isEmpty(a.getUid()) && a.getUid().equals(b.getUid());
    }
}
