/*
 * Three callbacks: a fetch hands over a FeedSupplier for looking feeds up by id, while change and
 * delete pass the affected feed.
 */
package com.syvero.content.feed;

import com.syvero.content.interfaces.FeedSupplier;
import com.syvero.toon.router.provider.feed.TNPFeed;

/**
 * 接收名片获取、切换、删除的回调
 */
public interface FeedResponder {

    void onFeedsFetched(FeedSupplier supplier);

    void onFeedChanged(TNPFeed feed);

    void onDeleteFeed(TNPFeed feed);
}
