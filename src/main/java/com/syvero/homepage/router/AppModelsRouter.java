/*
 * Asks the app provider through AndroidRouter to show an app; the activity and OpenAppInfo go in a
 * map under the keys the provider reads, success is ignored and failures reach the given Reject.
 */
package com.syvero.homepage.router;

import android.app.Activity;

import com.syvero.toon.router.provider.app.OpenAppInfo;
import com.tangxiaolv.router.AndroidRouter;
import com.tangxiaolv.router.Reject;
import com.tangxiaolv.router.Resolve;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用模块的路由：打开应用。
 */
public class AppModelsRouter {
    private static final String scheme = "toon";
    private static final String host = "appProvider";

    public void openAppDisplay(Activity activity, OpenAppInfo info, Reject reject) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("activity", activity);
        params.put("openAppInfo", info);
        AndroidRouter.open(scheme, host, "/openAppDisplay", params).call(new Resolve<Object>() {
            // The provider's result is discarded.
            @Override
            public void call(Object result) {
            }
        }, reject);
    }
}
