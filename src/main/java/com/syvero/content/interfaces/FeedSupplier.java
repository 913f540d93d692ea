/*
 * Lookup interface: currentVisitant gives an id, and getFeed returns the feed for an id.
 */
package com.syvero.content.interfaces;

import com.syvero.toon.router.provider.feed.TNPFeed;

/**
 * 提供当前用户的名片及正在访问的名片 id
 */
public interface FeedSupplier {

    String currentVisitant();

    TNPFeed getFeed(String feedId);
}
