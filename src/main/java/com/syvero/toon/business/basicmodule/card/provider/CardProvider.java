/*
 * Fetches the logged-in user's cards from the server and stores them in FeedProvider; a request to
 * create a card only shows a toast.
 */
package com.syvero.toon.business.basicmodule.card.provider;

import android.content.Context;
import android.widget.Toast;

import com.syvero.feed.provider.FeedProvider;
import com.syvero.toon.R;
import com.syvero.toon.common.utils.MySharedPreferencesUtil;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 路由 "cardProvider"：当前用户的名片列表；创建名片
 */
public class CardProvider {

    private static final String URL_MY_CARDS = "/user/getListCard";

    /**
     * 向服务端取当前登录用户的名片，存入 FeedProvider 后返回；失败时抛出，路由据此 reject
     */
    public List<TNPFeed> getAllCardList() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", MySharedPreferencesUtil.getInstance().getUserId());
        // toBlocking().first() blocks the calling thread until the request emits; a request error,
        // or a stream that ends without emitting, is thrown from here.
        List<TNPFeed> feeds = FeedProvider.requestFeeds(URL_MY_CARDS, params).toBlocking().first();
        new FeedProvider().saveMyFeeds(feeds);
        return feeds;
    }

    /**
     * 创建名片的页面不在本应用中：提示用户先创建名片
     */
    public void openCreateCard(Map<String, Object> params) {
        // params must hold a Context under "activity", or the cast fails.
        Toast.makeText((Context) params.get("activity"), R.string.card_create_first, Toast.LENGTH_SHORT).show();
    }
}
