/*
 * Two fire-and-forget AndroidRouter calls to the search provider, each packing its arguments into
 * a string-keyed map; no result or failure comes back to the caller.
 */
package com.syvero.homepage.router;

import android.app.Activity;
import android.content.Context;

import com.tangxiaolv.router.AndroidRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索模块的路由：搜索页和语音输入。
 */
public class SearchModelsRouter {
    private static final String scheme = "toon";
    private static final String host = "searchProvider";

    public void skipToSerachActivity(Activity activity, String keyword, int requestCode) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("activity", activity);
        params.put("keyword", keyword);
        // The request code is forwarded as given for the provider to use.
        params.put("requestCode", requestCode);
        AndroidRouter.open(scheme, host, "/openSearchActivity", params).call();
    }

    public void showXunFeiWindow(Context context) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("context", context);
        AndroidRouter.open(scheme, host, "/showXunFeiWindow", params).call();
    }
}
