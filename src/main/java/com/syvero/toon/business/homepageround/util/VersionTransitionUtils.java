/*
 * Gives the home page's host, preferring the stored setting over a built-in default. It also opens
 * a service app for the home page's checked card, by filling a BJOpenAppInfo and passing it to the
 * ISYDCAppProvider registered with PublicProviderUtils.
 */
package com.syvero.toon.business.homepageround.util;

import android.app.Activity;
import android.text.TextUtils;

import com.syvero.toon.common.utils.MySharedPreferencesUtil;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.hybrid.bean.BJOpenAppInfo;
import com.syvero.toon.hybrid.contract.ISYDCAppProvider;

/**
 * What differs between the app's versions: the home page's host and how a service app opens.
 * SpecialStartActivitiesUtil.getCurrentVersionObj picks the flavour's subclass where one exists.
 */
public class VersionTransitionUtils {

    /** Setting (MySharedPreferencesUtil.setObject) holding the host of the home-page requests. */
    public static final String HOME_PAGE_DOMAIN = "homePageDomain";
    private static final String DEFAULT_DOMAIN = "api.homepage.example";

    public String getDoMain() {
        String domain = MySharedPreferencesUtil.getInstance().getObject(HOME_PAGE_DOMAIN, String.class);
        // An absent or empty stored value falls back to the default host.
        return TextUtils.isEmpty(domain) ? DEFAULT_DOMAIN : domain;
    }

    /**
     * Opens the app at url for the checked home-page card, as the home page does.
     */
    public void jumpHtml(Activity activity, String url, String appId, int isAuthentication) {
        String feedId = MySharedPreferencesUtil.getInstance().getMainPageCheckedFeedId();
        BJOpenAppInfo info = new BJOpenAppInfo();
        info.url = url;
        info.appId = appId;
        info.feedId = feedId;
        // The company id is looked up for the same checked feedId, so it belongs to the card the
        // app opens for.
        info.companyId = MySharedPreferencesUtil.getInstance().getFeedComId(feedId);
        info.visitType = 1;
        info.isAuthentication = isAuthentication;
        ISYDCAppProvider appProvider = PublicProviderUtils.getProvider(ISYDCAppProvider.class);
        // Nothing opens when no provider is registered; ToonApplication registers SYDCAppProvider
        // at start-up.
        if (appProvider != null) {
            appProvider.openAppDisplay(activity, info);
        }
    }
}
