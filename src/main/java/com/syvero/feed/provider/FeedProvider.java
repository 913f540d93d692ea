/*
 * Stores feeds as Gson JSON in a private SharedPreferences file, one entry per feed keyed by a
 * prefix plus its id, and the user's own feed ids as one comma-joined string in server order.
 * saveMyFeeds writes each feed and then the id list; getMyFeeds reads the list back and looks each
 * id up. Server fetches go through requestFeeds, which unwraps the reply and parses its data as a
 * feed list, and obtainFeedList_2 emits that list one feed at a time.
 */
package com.syvero.feed.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.content.util.TrendsModelUtil;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 名片的本地存储（按 feedId 保存），以及向服务端按 id 取名片
 */
public class FeedProvider {

    private static final String DOMAIN = "api.feed.example";
    private static final String URL_OBTAIN_FEED_LIST = "/feed/obtainFeedList";

    private static final String SP_NAME = "feed_store";
    /**
     * Prefix for per-feed keys: the feed with id abc is stored under feed_abc.
     */
    private static final String KEY_FEED = "feed_";
    private static final String KEY_MY_FEED_IDS = "my_feed_ids";

    private static SharedPreferences store() {
        return AppContextUtils.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public TNPFeed getFeedById(String feedId) {
        String json = store().getString(KEY_FEED + feedId, null);
        // Returns null for an id that was never stored.
        return json == null ? null : new Gson().fromJson(json, TNPFeed.class);
    }

    public void addOrUpdateFeed(TNPFeed feed) {
        // commit() writes synchronously, so the feed is on disk when this returns.
        store().edit().putString(KEY_FEED + feed.getFeedId(), new Gson().toJson(feed)).commit();
    }

    /** 当前用户的名片，按服务端给出的顺序 */
    public List<TNPFeed> getMyFeeds() {
        List<TNPFeed> feeds = new ArrayList<>();
        // Before any save there are no ids, so the result is an empty list.
        String ids = store().getString(KEY_MY_FEED_IDS, "");
        for (String feedId : TextUtils.split(ids, ",")) {
            // An id whose feed entry is missing adds a null item, so callers may meet nulls in the
            // list.
            feeds.add(getFeedById(feedId));
        }
        return feeds;
    }

    public void saveMyFeeds(List<TNPFeed> feeds) {
        List<String> ids = new ArrayList<>();
        for (TNPFeed feed : feeds) {
            // Each feed is written before the id list below, so after that final write every
            // listed id has a stored entry.
            addOrUpdateFeed(feed);
            ids.add(feed.getFeedId());
        }
        // Replaces the whole id list: feeds left out drop from the user's list, but their own
        // entries stay stored.
        store().edit().putString(KEY_MY_FEED_IDS, TextUtils.join(",", ids)).commit();
    }

    /**
     * 向服务端取这些 id 的名片，逐个发出；服务端返回码非 0 或请求失败时以错误结束
     */
    public Observable<TNPFeed> obtainFeedList_2(List<String> feedIds, boolean fromServer) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedIds", feedIds);
        return requestFeeds(URL_OBTAIN_FEED_LIST, params)
                .flatMap(new Func1<List<TNPFeed>, Observable<TNPFeed>>() {
                    @Override
                    public Observable<TNPFeed> call(List<TNPFeed> feeds) {
                        // Flattens the parsed list into single emissions; an empty list completes
                        // without emitting items.
                        return Observable.from(feeds);
                    }
                });
    }

    /**
     * 请求名片服务上一个以名片列表作答的接口
     */
    public static Observable<List<TNPFeed>> requestFeeds(String path, Map<String, Object> params) {
        return ToonServiceRxWrapper.getInstance()
                .addGetStringRequest(DOMAIN, path, params)
                .flatMap(new Func1<Pair<MetaBean, Object>, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(Pair<MetaBean, Object> pair) {
                        // Missing meta and non-zero codes become errors here, so the parsing step
                        // below only sees successful data.
                        return TrendsModelUtil.toObservable(pair);
                    }
                })
                .map(new Func1<Object, List<TNPFeed>>() {
                    @Override
                    public List<TNPFeed> call(Object data) {
                        // The data is turned into a string and parsed as JSON; a JSON null gives a
                        // null list, which is replaced by an empty one.
                        List<TNPFeed> feeds = new Gson().fromJson(String.valueOf(data),
                                new TypeToken<List<TNPFeed>>() {
                                }.getType());
                        return feeds != null ? feeds : new ArrayList<TNPFeed>();
                    }
                });
    }
}
