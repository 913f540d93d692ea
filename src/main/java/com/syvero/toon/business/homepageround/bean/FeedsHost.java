/*
 * Answers FeedSupplier lookups from a map of cards keyed by feedId, kept in insertion order, and
 * reports visitFeedId as the current visitor. Both fields are public and filled by callers, and an
 * unknown id gives null.
 */
package com.syvero.toon.business.homepageround.bean;

import com.syvero.content.interfaces.FeedSupplier;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 按 feedId 保存用户的名片，以及正在访问的名片 id
 */
public class FeedsHost implements FeedSupplier {

    public final Map<String, TNPFeed> feeds = new LinkedHashMap<>();

    public String visitFeedId;

    @Override
    public TNPFeed getFeed(String feedId) {
        return feeds.get(feedId);
    }

    @Override
    public String currentVisitant() {
        return visitFeedId;
    }
}
