/*
 * Immutable holder of one feed, set once in the constructor and read through getFeed().
 */
package com.syvero.content.feed;

import com.syvero.toon.router.provider.feed.TNPFeed;

/**
 * 首页切换名片后发出的事件
 */
public class FeedChangedEvent {

    private final TNPFeed mFeed;

    public FeedChangedEvent(TNPFeed feed) {
        mFeed = feed;
    }

    public TNPFeed getFeed() {
        return mFeed;
    }
}
