/*
 * Tracks whether a usable router table exists and wakes waiting listeners when a new one is
 * written; getStatus always re-reads the table through IPGroupMgr, so the status reflects the last
 * stored value.
 */
package com.syvero.network.common;

import com.syvero.toon.common.utils.MySharedPreferencesUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络路由表是否就绪。路由表有了（至少一个域名）就是 Ok；写入新的路由表时通知等待的监听。
 */
public class RouterManager {

    public enum Status {
        Ok, NotReady
    }

    public interface RouterPrepareListener {
        void onSuccess();

        void onFailed();
    }

    private static final List<RouterPrepareListener> sListeners = new ArrayList<>();

    public static Status getStatus() {
        JSONObject table = IPGroupMgr.getInstance().getTable();
        // An empty object {} counts as NotReady, as does text that is not a JSON object.
        return table != null && table.length() > 0 ? Status.Ok : Status.NotReady;
    }

    /**
     * Adding a listener does not check the current status, so one added while already Ok waits for
     * the next update.
     */
    public static synchronized void addRouterListener(RouterPrepareListener listener) {
        sListeners.add(listener);
    }

    /**
     * 保存路由表（JSON 对象：域名 -> host:port）并通知监听：就绪时 onSuccess（之后不再通知），否则 onFailed。
     */
    public static void updateRouterServer(String routerJson) {
        MySharedPreferencesUtil.getInstance().putRouterServer(routerJson);
        boolean ok = getStatus() == Status.Ok;
        List<RouterPrepareListener> listeners;
        synchronized (RouterManager.class) {
            // Copying under the lock and calling outside it lets a listener add another listener
            // without changing the list being iterated; one added that way waits for the next
            // update.
            listeners = new ArrayList<>(sListeners);
            if (ok) {
                sListeners.clear();
            }
        }
        for (RouterPrepareListener listener : listeners) {
            if (ok) {
                listener.onSuccess();
            } else {
                listener.onFailed();
            }
        }
    }
}
