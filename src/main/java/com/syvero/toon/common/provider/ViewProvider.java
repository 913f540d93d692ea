/*
 * Shows a two-button AlertDialog built from a parameter map and returns a promise that later
 * yields the button pressed. ButtonPromise keeps the Resolve given to its call method, and each
 * button listener feeds its number into it, so a value arrives only on a click.
 */
package com.syvero.toon.common.provider;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tangxiaolv.router.Reject;
import com.tangxiaolv.router.Resolve;
import com.tangxiaolv.router.operators.CPromise;

import java.util.Map;

/**
 * 路由 "viewProvider"：公共对话框
 */
public class ViewProvider {

    /**
     * 两个按钮的对话框；点右边按钮得到 1，点左边按钮得到 2
     *
     * @param params context, title, message, btnLeftContent, btnRightContent, isNotCancel
     */
    public CPromise<Integer> dialogUtils(Map<String, Object> params) {
        final ButtonPromise promise = new ButtonPromise();
        new AlertDialog.Builder((Context) params.get("context"))
                .setTitle((String) params.get("title"))
                .setMessage((String) params.get("message"))
                .setNegativeButton((String) params.get("btnLeftContent"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        promise.resolve(2);
                    }
                })
                .setPositiveButton((String) params.get("btnRightContent"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        promise.resolve(1);
                    }
                })
                .setCancelable(!Boolean.TRUE.equals(params.get("isNotCancel")))
                .show();
        return promise;
    }

    /**
     * 按钮点下时才有结果的 promise
     */
    private static class ButtonPromise extends CPromise<Integer> {

        private Resolve<Integer> mResolve;

        ButtonPromise() {
            super(null);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <R> void call(Resolve<R> resolve, Reject reject) {
            // Casting through a wildcard is what lets a Resolve of the caller's type R be stored
            // as Resolve<Integer>.
            mResolve = (Resolve<Integer>) (Resolve<?>) resolve;
        }

        void resolve(int which) {
            // A click that comes before call has stored a callback produces no value.
            if (mResolve != null) {
                mResolve.call(which);
            }
        }
    }
}
