/*
 * Finds the company id (comId) of a feed and reports it through the view's onGetComId. The local
 * FeedProvider is read first. If it has no comId, a remote request for that single feed runs on
 * the io scheduler, saves each returned feed locally, and delivers the comId on the main thread.
 * onDestroyPresenter cancels a pending request.
 */
package com.syvero.toon.business.homepageround.presenter;

import com.syvero.feed.provider.FeedProvider;
import com.syvero.toon.business.homepageround.contract.SYDCHomePageConract;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.ArrayList;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SYDCHomePagePresenter implements SYDCHomePageConract.Presenter {
    private SYDCHomePageConract.View mView;
    private CompositeSubscription mSubscription;

    public SYDCHomePagePresenter(SYDCHomePageConract.View view) {
        mView = view;
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void getComIdByFeedId(String feedId) {
        // It stays null both when the feed is not stored locally and when the stored feed has no
        // comId, and both cases lead to the remote path.
        String comId = null;
        final FeedProvider provider = new FeedProvider();
        TNPFeed data = provider.getFeedById(feedId);
        if (data != null) {
            comId = data.getComId();
        }

        if (comId == null) {
            final ArrayList<String> feedIds = new ArrayList<>();
            feedIds.add(feedId);
            // The map step saves each returned feed through addOrUpdateFeed before taking its
            // comId, so a later call can be answered from local data.
            Subscription subscription = provider.obtainFeedList_2(feedIds, true).map(new Func1<TNPFeed, String>() {
                @Override
                public String call(TNPFeed item) {
                    provider.addOrUpdateFeed(item);
                    return item.getComId();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onCompleted() { }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the view receives null, so it still gets an answer on
                            // this path.
                            mView.onGetComId(null);
                        }

                        @Override
                        public void onNext(String comid) {
                            // Called once for each feed the provider emits, so the view may
                            // receive more than one value.
                            mView.onGetComId(comid);
                        }
                    });
            mSubscription.add(subscription);
        } else {
            mView.onGetComId(comId);
        }
    }

    @Override
    public void onDestroyPresenter(){
        // The guard makes a second call a no-op. After this, getComIdByFeedId must not take the
        // remote path, because mSubscription is null.
        if (mSubscription!=null&&!mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
