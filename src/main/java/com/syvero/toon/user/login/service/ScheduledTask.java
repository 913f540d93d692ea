package com.syvero.toon.user.login.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * 定时任务：每隔一段时间执行一次任务（"autoLogin" 自动登录），
 * 成功后发出 broadcast_all_task_finish
 */
public class ScheduledTask {

    public static final String ACTION_ALL_TASK_FINISH = "broadcast_all_task_finish";
    private static final long PERIOD = 5 * 60 * 1000;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static Runnable sTask;

    public static synchronized void startScheduled(final Context context, final String task) {
        stopScheduled(context);
        sTask = new Runnable() {
            @Override
            public void run() {
                if ("autoLogin".equals(task) && LoginService.autoLogin()) {
                    context.sendBroadcast(new Intent(ACTION_ALL_TASK_FINISH));
                } else {
                    sHandler.postDelayed(this, PERIOD);
                }
            }
        };
        sHandler.post(sTask);
    }

    public static synchronized void stopScheduled(Context context) {
        if (sTask != null) {
            sHandler.removeCallbacks(sTask);
            sTask = null;
        }
    }
}
