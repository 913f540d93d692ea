/*
 * Keeps the user's feeds (cards) in a FeedsHost map keyed by feed id, along with the id of the
 * feed being visited, and persists that id in shared preferences under "home_local_feedid".
 * fetchAllUsers loads every card through CardModuleRouter and routes the result either to
 * onFetched, which rebuilds the map and picks the visited feed, or, after the current card is
 * deleted, to reFreshFirstFeedWhenDelCard. changeFeed switches the visited feed and notifies the
 * responder and EventDispatcher. The add and delete refresh methods keep the map in step, and an
 * unknown added id is fetched asynchronously through FeedModuleRouter.
 */
package com.syvero.toon.business.homepageround.presenter;

import android.text.TextUtils;

import com.syvero.content.EventDispatcher;
import com.syvero.content.feed.FeedChangedEvent;
import com.syvero.content.feed.FeedResponder;
import com.syvero.content.util.CommonUtils;
import com.syvero.toon.business.homepageround.bean.FeedsHost;
import com.syvero.toon.common.utils.MySharedPreferencesUtil;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.trends.router.CardModuleRouter;
import com.syvero.trends.router.FeedModuleRouter;
import com.tangxiaolv.router.Reject;
import com.tangxiaolv.router.Resolve;
import com.tangxiaolv.router.operators.CPromise;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class HomeFeedPresenter {
    private final FeedResponder mResponder;
    /**
     * The map and visitFeedId are shared by every method here. When fetchAllUsers is called with
     * returnOnUi false, they are written from a sub thread.
     */
    private final FeedsHost mFeeds = new FeedsHost();
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    public HomeFeedPresenter(FeedResponder responder) {
        mResponder = responder;
    }

    public void fetchAllUsers() {
        // The default path delivers results on the main thread and takes the normal fetch route,
        // not the delete route.
        fetchAllUsers(true, false);
    }

    /**
     * returnOnUi picks the thread that runs the callbacks. isFromWhenDelCard sends a successful
     * result to the delete handler instead of rebuilding the map.
     */
    public void fetchAllUsers(boolean returnOnUi, final boolean isFromWhenDelCard) {
        CPromise c = new CardModuleRouter().getAllCardList().callOnSubThread();
        if (returnOnUi) {
            c = c.returnOnMainThread();
        } else {
            c = c.returnOnSubThread();
        }
        c.call(new Resolve<List<TNPFeed>>() {
            @Override
            public void call(List<TNPFeed> result2Show) {
                if (isFromWhenDelCard) {
                    reFreshFirstFeedWhenDelCard(CommonUtils.nonNullList(result2Show));
                } else {
                    onFetched(CommonUtils.nonNullList(result2Show));
                }
            }
        }, new Reject() {
            @Override
            public void call(Exception error) {
                // On failure the result is treated as an empty list, even on the delete route.
                // onFetched then clears the map but notifies no one.
                onFetched(Collections.<TNPFeed>emptyList());
            }
        });
    }

    private void onFetched(List<TNPFeed> feeds) {
        // List.remove(Object) drops only the first null element, so the loop below can call
        // getFeedId on the entries.
        feeds.remove(null);//移除空数据

        // The map is cleared before refilling so that cards missing from the new result disappear.
        // With duplicate ids, the last entry wins.
        mFeeds.feeds.clear();
        for (TNPFeed user : feeds) {
            mFeeds.feeds.put(user.getFeedId(), user);
        }

        String localFeedId = MySharedPreferencesUtil.getInstance().getObject("home_local_feedid", String.class);

        // A stored id that is still present is restored. For example, with stored "B" and fetched
        // [A, B], B is visited, while with stored "C", A is visited and "A" is saved.
        if (mFeeds.feeds.keySet().contains(localFeedId)) {
            mFeeds.visitFeedId = localFeedId;
            mResponder.onFeedsFetched(mFeeds);
            return;
        }

        // With an empty result, visitFeedId stays as it was and the responder is not called.
        if (!feeds.isEmpty()) {
            mFeeds.visitFeedId = feeds.get(0).getFeedId();
            MySharedPreferencesUtil.getInstance().setObject("home_local_feedid", mFeeds.visitFeedId);
            mResponder.onFeedsFetched(mFeeds);
        }
    }

    public void changeFeed(TNPFeed feed) {
        if (feed == null) {
            return;
        }
        String feedId = feed.getFeedId();
        TNPFeed toFeed = mFeeds.getFeed(feedId);
        // A feed not yet known is added to the map, so changeFeed also works for feeds that
        // arrived outside fetchAllUsers.
        if (toFeed == null) {
            mFeeds.feeds.put(feedId, feed);
            toFeed = feed;
        }
        // Choosing the feed already visited changes nothing else. Otherwise the new id is saved
        // first, then the responder and the event bus are notified.
        if (!TextUtils.equals(mFeeds.visitFeedId, feedId)) {
            mFeeds.visitFeedId = feedId;
            MySharedPreferencesUtil.getInstance().setObject("home_local_feedid", feedId);
            mResponder.onFeedChanged(toFeed);
            EventDispatcher.post(new FeedChangedEvent(toFeed));
        }
    }

    public List<String> getAllFeedIds() {
        // Returns a copy, so the caller cannot change the map's key set.
        return new ArrayList<>(mFeeds.feeds.keySet());
    }

    public void refreshFeedWhenDelCard(String feedId) {
        if (TextUtils.isEmpty(feedId)) {
            return;
        }
        if (mFeeds == null || mFeeds.feeds == null) {
            return;
        }
        TNPFeed feed = mFeeds.getFeed(feedId);
        if (feed != null) {
            // The card is removed from the map, but visitFeedId and the stored preference are not
            // changed here.
            mFeeds.feeds.remove(feedId);
            //如果当前名片被删除则刷新主页
            if (TextUtils.equals(feedId, mFeeds.currentVisitant())) {
                // Only deleting the card that currentVisitant() reports causes a re-fetch, and
                // that result goes to the delete handler, not to onFetched.
                fetchAllUsers(true,true);
            }
        }
    }

    private void reFreshFirstFeedWhenDelCard(List<TNPFeed> result2Show) {
        if (result2Show == null || result2Show.size() <= 0) {
            return;
        }
        if (mResponder != null) {
            //如果删除的名片为当前正在打开的名片
            TNPFeed tnpFeed = result2Show.get(0);//默认为第一张名片
            if (tnpFeed != null) {
                mResponder.onDeleteFeed(tnpFeed);
            }
        }
    }


    public void refreshFeedWhenAddCard(String feedId) {
        if (TextUtils.isEmpty(feedId)) {
            return;
        }
        if (mFeeds == null || mFeeds.feeds == null) {
            return;
        }
        TNPFeed feed = mFeeds.getFeed(feedId);
        // Only ids missing from the map are fetched, so repeated add notifications do not cause
        // repeated requests.
        if (feed == null) {
            obtainFeedInfo(feedId);
        }
    }

    private void obtainFeedInfo(final String feedId) {
        if (TextUtils.isEmpty(feedId)) {
            return;
        }
        Subscription subscription = new FeedModuleRouter().obtainFeed(feedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPFeed>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(TNPFeed tnpFeed) {
                        if (tnpFeed == null || mFeeds == null || mFeeds.feeds == null) {
                            return;
                        }
                        // The fetched feed is stored under the requested id, on the main thread.
                        // The visited feed is not changed and the responder is not notified.
                        mFeeds.feeds.put(feedId, tnpFeed);
                    }
                });
        compositeSubscription.add(subscription);
    }
}
