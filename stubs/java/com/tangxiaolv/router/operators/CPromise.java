/*
 * Stand-in for the AndroidRouter library's promise (com.tangxiaolv.router.operators.CPromise),
 * which no package registry serves. It runs one routed call, on the caller's thread or a
 * worker thread, and hands the result (or the failure) back on the chosen thread.
 */
package com.tangxiaolv.router.operators;

import android.os.Handler;
import android.os.Looper;

import com.tangxiaolv.router.Reject;
import com.tangxiaolv.router.Resolve;

import java.util.concurrent.Callable;

public class CPromise<T> {

    private static final int SAME = 0, MAIN = 1, SUB = 2;

    private final Callable<T> mJob;
    private boolean mRunOnSub;
    private int mReturnOn = SAME;

    public CPromise(Callable<T> job) {
        mJob = job;
    }

    public CPromise<T> callOnSubThread() {
        mRunOnSub = true;
        return this;
    }

    public CPromise<T> returnOnMainThread() {
        mReturnOn = MAIN;
        return this;
    }

    public CPromise<T> returnOnSubThread() {
        mReturnOn = SUB;
        return this;
    }

    /** Runs the call where it stands and returns its value, or null when it fails. */
    public Object getValue() {
        try {
            return mJob.call();
        } catch (Exception e) {
            return null;
        }
    }

    public void call() {
        call(null, null);
    }

    public <R> void call(Resolve<R> resolve) {
        call(resolve, null);
    }

    public <R> void call(final Resolve<R> resolve, final Reject reject) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                Object value;
                try {
                    value = mJob.call();
                } catch (final Exception e) {
                    if (reject != null) {
                        deliver(new Runnable() {
                            @Override
                            public void run() {
                                reject.call(e);
                            }
                        });
                    }
                    return;
                }
                if (value instanceof CPromise) {
                    // 路由方法返回的是稍后才有结果的 promise（如等待对话框按钮）：结果由它转交
                    ((CPromise<?>) value).call(resolve, reject);
                    return;
                }
                if (resolve != null) {
                    @SuppressWarnings("unchecked")
                    final R result = (R) value;
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            resolve.call(result);
                        }
                    });
                }
            }
        };
        if (mRunOnSub) {
            new Thread(run, "router-call").start();
        } else {
            run.run();
        }
    }

    private void deliver(Runnable r) {
        if (mReturnOn == MAIN && Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(r);
        } else if (mReturnOn == SUB && Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(r, "router-return").start();
        } else {
            r.run();
        }
    }
}
