/*
 * Checks that SYDCHomePagePresenter.getComIdByFeedId passes a card's company id to the view's
 * onGetComId: first through a server request, then from the FeedProvider entry that the request
 * filled. mComIds records each reported id in order. Of the view's other methods, only getContext
 * does anything, returning the Robolectric application.
 */
package com.syvero.toon.business.homepageround.presenter;

import android.content.Context;
import android.os.Looper;

import com.syvero.feed.provider.FeedProvider;
import com.syvero.network.common.RouterManager;
import com.syvero.stub.ToonServerStub;
import com.syvero.toon.business.homepageround.contract.SYDCHomePageConract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The company of an "s" card: asked of the server the first time, kept in FeedProvider after.
 */
@RunWith(RobolectricTestRunner.class)
public class SYDCHomePagePresenterTest {

    private final List<String> mComIds = new ArrayList<>();

    private final SYDCHomePageConract.View mView = new SYDCHomePageConract.View() {
        @Override
        public void onGetComId(String comId) {
            mComIds.add(comId);
        }

        @Override
        public void setPresenter(SYDCHomePageConract.Presenter presenter) {
        }

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }
    };

    @Before
    public void setUp() {
        ToonServerStub.pointAppAt();
    }

    @Test
    public void comIdComesFromServerOnceThenFromFeedProvider() throws Exception {
        // The card is asserted absent first, which proves that the later FeedProvider entry was
        // written by the presenter.
        assertNull(new FeedProvider().getFeedById("s_2000001"));
        SYDCHomePagePresenter presenter = new SYDCHomePagePresenter(mView);
        presenter.getComIdByFeedId("s_2000001");
        // The first answer arrives asynchronously, so the loop waits up to 200 polls of 10 ms
        // each, idling the main looper every time.
        for (int i = 0; i < 200 && mComIds.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[25296]", mComIds.toString());
        assertEquals("25296", new FeedProvider().getFeedById("s_2000001").getComId());

        // the server is out of reach now: the answer can only come from the local store, at once
        RouterManager.updateRouterServer("{\"api.feed.example\":\"127.0.0.1:1\"}");
        presenter.getComIdByFeedId("s_2000001");
        // There is no wait here: the second id must already be in the list when the call returns.
        assertEquals("[25296, 25296]", mComIds.toString());
        // Destroyed last, after both answers have been checked.
        presenter.onDestroyPresenter();
    }
}
