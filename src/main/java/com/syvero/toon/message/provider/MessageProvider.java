package com.syvero.toon.message.provider;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.rxevent.RefreshMSGEvent;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.MySharedPreferencesUtil;
import com.toon.im.service.MessageDocker;
import com.toon.im.service.OnChatMsgReceiveListener;
import com.toon.tnim.message.CTNMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * 路由 "messageProvider"：IM 消息的未读数；通知类消息（putNoticeProcessData 配置的 catalogId）转成广播
 */
public class MessageProvider {

    public static final String ACTION_BUBBLE_REFRESH = "broadcast_bubble_refresh";
    public static final String ACTION_NOTICE_REFRESH = "broadcast_sycenternotice_refresh";

    private long mUnReadCount;
    private JSONArray mNoticeConfig = new JSONArray();
    private boolean mActivityListenerRegistered;

    /**
     * 同一进程只向 IM 注册一次，消息交给最近创建的 provider（路由上注册的那个）
     */
    private static final OnChatMsgReceiveListener sListener = new OnChatMsgReceiveListener() {
        @Override
        public void onMessageArrived(CTNMessage msg) {
            sCurrent.onMessageArrived(msg);
        }

        @Override
        public void onOperateMsgResp(String sessionId, String msgId, int status, boolean success) {
        }

        @Override
        public void onOfflineMessage(String sessionId, long from, long count) {
        }
    };
    private static volatile MessageProvider sCurrent;

    public MessageProvider() {
        sCurrent = this;
        MessageDocker.getInstance().registerMessageReceiveListener(sListener);
    }

    private void onMessageArrived(CTNMessage msg) {
        String action = getNoticeAction(msg);
        if (action != null) {
            AppContextUtils.getAppContext().sendBroadcast(new Intent(action));
            return;
        }
        long count;
        synchronized (this) {
            count = ++mUnReadCount;
        }
        RxBus.getInstance().post(new RefreshMSGEvent(ACTION_BUBBLE_REFRESH, count));
        RxBus.getInstance().post(new Intent(ACTION_NOTICE_REFRESH));
    }

    public synchronized Long getSessionUnReadCount() {
        return mUnReadCount;
    }

    public void clearAllUnRead() {
        synchronized (this) {
            mUnReadCount = 0;
        }
        RxBus.getInstance().post(new RefreshMSGEvent(ACTION_BUBBLE_REFRESH, 0));
        RxBus.getInstance().post(new Intent(ACTION_NOTICE_REFRESH));
    }

    /**
     * 记录应用是否在前台
     */
    public synchronized void registerActivityListener() {
        if (mActivityListenerRegistered) {
            return;
        }
        mActivityListenerRegistered = true;
        ((Application) AppContextUtils.getAppContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private int mStarted;

            @Override
            public void onActivityStarted(Activity activity) {
                mStarted++;
                MySharedPreferencesUtil.getInstance().putActivityIsForeground(true);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                mStarted--;
                MySharedPreferencesUtil.getInstance().putActivityIsForeground(mStarted > 0);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * @param params "data"：[{"catalogId":82,"subCatalogId":[3,4],"broadcast":"..."}]，没有 subCatalogId 时不限子类
     */
    public synchronized void putNoticeProcessData(Map<String, Object> params) throws Exception {
        mNoticeConfig = new JSONArray((String) params.get("data"));
    }

    /**
     * 消息内容为 {"catalogId":..,"subCatalogId":..} 且在配置中时，返回要发的广播
     */
    private synchronized String getNoticeAction(CTNMessage msg) {
        JSONObject content;
        try {
            content = new JSONObject(msg.getContent());
        } catch (Exception e) {
            return null;
        }
        for (int i = 0; i < mNoticeConfig.length(); i++) {
            JSONObject config = mNoticeConfig.optJSONObject(i);
            if (config.optInt("catalogId") != content.optInt("catalogId", -1)) {
                continue;
            }
            JSONArray subs = config.optJSONArray("subCatalogId");
            if (subs == null) {
                return config.optString("broadcast");
            }
            for (int j = 0; j < subs.length(); j++) {
                if (subs.optInt(j) == content.optInt("subCatalogId", -1)) {
                    return config.optString("broadcast");
                }
            }
        }
        return null;
    }
}
