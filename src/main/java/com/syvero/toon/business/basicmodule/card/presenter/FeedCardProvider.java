/*
 * Picks the current user's cards out of FeedProvider by feed-id prefix, and answers whether any
 * personal or staff card exists. When nothing is stored locally, it first fetches the cards from
 * the server through CardProvider. One shared instance is exposed.
 */
package com.syvero.toon.business.basicmodule.card.presenter;

import com.syvero.feed.provider.FeedProvider;
import com.syvero.toon.business.basicmodule.card.provider.CardProvider;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * 路由 "feedCardProvider"：当前用户的名片。类型 "0" 为个人名片（c_），"1" 为员工名片（s_）
 */
public class FeedCardProvider {

    private static final FeedCardProvider sInstance = new FeedCardProvider();

    public static FeedCardProvider getInstance() {
        return sInstance;
    }

    public List<TNPFeed> getMyCardsByType(String type) {
        // Any type other than "0" or "1" gives a null prefix, so the result is null rather than an
        // empty list.
        String prefix = "0".equals(type) ? "c_" : "1".equals(type) ? "s_" : null;
        if (prefix == null) {
            return null;
        }
        List<TNPFeed> result = new ArrayList<>();
        for (TNPFeed feed : new FeedProvider().getMyFeeds()) {
            if (feed.getFeedId().startsWith(prefix)) {
                result.add(feed);
            }
        }
        return result;
    }

    /**
     * 是否已有个人或员工名片；本地还没有名片时先向服务端取一次
     */
    public Boolean isCardExistByTypes() {
        // A thrown fetch gives false instead of propagating; a successful one has saved the cards,
        // so the two checks below see them.
        if (new FeedProvider().getMyFeeds().isEmpty()) {
            try {
                new CardProvider().getAllCardList();
            } catch (Exception e) {
                return false;
            }
        }
        return !getMyCardsByType("0").isEmpty() || !getMyCardsByType("1").isEmpty();
    }
}
