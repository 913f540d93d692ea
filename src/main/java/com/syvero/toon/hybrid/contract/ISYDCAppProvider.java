/*
 * Declares how a BJOpenAppInfo is opened, either directly or as H5, and how cipher text is
 * produced as an Observable for a feed and a target feed.
 */
package com.syvero.toon.hybrid.contract;

import android.app.Activity;

import com.syvero.toon.hybrid.bean.BJOpenAppInfo;

import rx.Observable;

public interface ISYDCAppProvider {
    public void openAppDisplay(Activity activity, BJOpenAppInfo info);

    public Observable<String> generateCypherTextForBJToon(String feedId, String targetFeedId);

    /**
     * H5类型的打开
     * @param activity
     * @param info
     */
    public void openH5(Activity activity, BJOpenAppInfo info);
}
