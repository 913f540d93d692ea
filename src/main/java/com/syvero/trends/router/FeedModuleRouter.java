package com.syvero.trends.router;

import com.syvero.feed.provider.FeedProvider;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.ArrayList;

import rx.Observable;

/**
 * 名片详情的入口
 */
public class FeedModuleRouter {

    public Observable<TNPFeed> obtainFeed(String feedId) {
        ArrayList<String> feedIds = new ArrayList<>();
        feedIds.add(feedId);
        return new FeedProvider().obtainFeedList_2(feedIds, true);
    }
}
