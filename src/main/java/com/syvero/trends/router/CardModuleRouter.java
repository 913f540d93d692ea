package com.syvero.trends.router;

import android.app.Activity;
import android.view.View;

import com.syvero.feed.provider.FeedProvider;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.trends.view.FeedCardSelect;
import com.tangxiaolv.router.AndroidRouter;
import com.tangxiaolv.router.Resolve;
import com.tangxiaolv.router.operators.CPromise;

import java.util.List;
import java.util.Map;

/**
 * 名片模块的路由入口
 */
public class CardModuleRouter {

    /** 当前用户的全部名片（List&lt;TNPFeed&gt;），由 "cardProvider" 应答 */
    public CPromise<List<TNPFeed>> getAllCardList() {
        return AndroidRouter.open("toon", "cardProvider", "/getAllCardList");
    }

    /**
     * 弹出名片列表：选中的名片交给 resolve；未选就关闭时交回 feedId 为 "-100" 的名片
     */
    public void openCardsListPanel(Activity activity, View anchor, String currentFeedId, boolean flag,
                                   Map<String, Long> unreadCounts, final Resolve<TNPFeed> resolve) {
        new FeedCardSelect(activity, new FeedProvider().getMyFeeds(), currentFeedId,
                new FeedCardSelect.FeedCardSelectCallBack() {
                    private boolean mPicked;

                    @Override
                    public void onDismiss() {
                        if (!mPicked) {
                            resolve.call(new TNPFeed("-100"));
                        }
                    }

                    @Override
                    public void onFeedCardItemSelected(TNPFeed feed) {
                        mPicked = true;
                        resolve.call(feed);
                    }
                }).showPopupWindow(activity, anchor);
    }
}
