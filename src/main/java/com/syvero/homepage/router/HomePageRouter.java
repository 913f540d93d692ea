/*
 * Opens the city picker through the home page provider by route path; activity, current city name
 * and request code go in a string-keyed map, and call() is made with no callbacks.
 */
package com.syvero.homepage.router;

import android.app.Activity;

import com.tangxiaolv.router.AndroidRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页模块的路由：选择城市。
 */
public class HomePageRouter {
    private static final String scheme = "toon";
    private static final String host = "homepageProvider";

    public void skipToSelectCityActivity(Activity activity, String cityName, int requestCode) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("activity", activity);
        params.put("cityName", cityName);
        params.put("requestCode", requestCode);
        AndroidRouter.open(scheme, host, "/openSelectCityActivity", params).call();
    }
}
