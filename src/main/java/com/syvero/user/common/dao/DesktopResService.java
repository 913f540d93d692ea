/*
 * Keeps the signed-in user's desktop resources as one list in the preferences store, under a key
 * made of a fixed prefix plus the user id. Every method reads the full list afresh through getAll,
 * and addOrUpdateReses writes the whole list back. Synchronizing on the single instance keeps that
 * read-modify-write from interleaving with the other methods.
 */
package com.syvero.user.common.dao;

import android.text.TextUtils;

import com.syvero.toon.common.utils.MySharedPreferencesUtil;
import com.syvero.user.common.tnp.DesktopResBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前用户的桌面资源，存于用户偏好
 */
public class DesktopResService {

    private static final String KEY_DESKTOP_RES = "desktop_res_";
    private static DesktopResService sInstance;

    public static synchronized DesktopResService getDesktopResService() {
        if (sInstance == null) {
            sInstance = new DesktopResService();
        }
        return sInstance;
    }

    public synchronized DesktopResBean getCurrentRes(String resType) {
        for (DesktopResBean bean : getAll()) {
            // Returns the first bean in stored order that matches the type and is flagged current;
            // any later current bean of that type is ignored.
            if (TextUtils.equals(resType, bean.getResType()) && bean.isCurrent()) {
                return bean;
            }
        }
        return null;
    }

    /**
     * @return 该类型的全部资源，没有时为 null
     */
    public synchronized List<DesktopResBean> getResByResType(String resType) {
        List<DesktopResBean> result = new ArrayList<>();
        for (DesktopResBean bean : getAll()) {
            if (TextUtils.equals(resType, bean.getResType())) {
                result.add(bean);
            }
        }
        return result.isEmpty() ? null : result;
    }

    /**
     * 按 resId 新增或替换
     */
    public synchronized void addOrUpdateReses(List<DesktopResBean> list) {
        ArrayList<DesktopResBean> all = getAll();
        for (DesktopResBean bean : list) {
            // Walks backwards so that removing index i does not skip the next entry. Updating id a
            // in [a, b] gives [b, a], and when an id repeats within list, only its last bean is
            // kept.
            for (int i = all.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(all.get(i).getResId(), bean.getResId())) {
                    all.remove(i);
                }
            }
            all.add(bean);
        }
        MySharedPreferencesUtil.getInstance().setObject(key(), all);
    }

    @SuppressWarnings("unchecked")
    private ArrayList<DesktopResBean> getAll() {
        ArrayList<DesktopResBean> all = MySharedPreferencesUtil.getInstance().getObject(key(), ArrayList.class);
        return all == null ? new ArrayList<DesktopResBean>() : all;
    }

    private String key() {
        return KEY_DESKTOP_RES + MySharedPreferencesUtil.getInstance().getUserId();
    }
}
