/*
 * Sets up the process at start-up. It keeps the application context for static lookup, then
 * registers each route provider under the string name that AndroidRouter callers use. One more
 * provider is registered by interface class with PublicProviderUtils, which is where
 * VersionTransitionUtils later finds it.
 */
package com.syvero.toon;

import android.app.Application;

import com.syvero.relationship.provider.RelationshipProvider;
import com.syvero.toon.business.basicmodule.card.presenter.FeedCardProvider;
import com.syvero.toon.business.basicmodule.card.provider.CardProvider;
import com.syvero.toon.common.provider.CommonProvider;
import com.syvero.toon.common.provider.ViewProvider;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.hybrid.contract.ISYDCAppProvider;
import com.syvero.toon.hybrid.presenter.SYDCAppProvider;
import com.syvero.toon.message.provider.MessageProvider;
import com.tangxiaolv.router.AndroidRouter;

/**
 * 应用入口：保存全局 Context，注册路由 provider 与公共 provider
 */
public class ToonApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before any registration, so the providers built below, and code they reach, can
        // already get the application context through AppContextUtils.
        AppContextUtils.setAppContext(this);
        AndroidRouter.register("messageProvider", new MessageProvider());
        AndroidRouter.register("viewProvider", new ViewProvider());
        AndroidRouter.register("commonProvider", new CommonProvider());
        AndroidRouter.register("relationshipProvider", new RelationshipProvider());
        // The feed-card provider is the shared singleton, so the router and direct callers of
        // getInstance reach the same object; every other provider here is a fresh instance.
        AndroidRouter.register("feedCardProvider", FeedCardProvider.getInstance());
        AndroidRouter.register("cardProvider", new CardProvider());
        PublicProviderUtils.registerProvider(ISYDCAppProvider.class, new SYDCAppProvider());
    }
}
