/*
 * Drives HomeFeedPresenter through a FeedResponder that logs each callback as a string in mCalls
 * and keeps the FeedSupplier from the last fetch. The presenter reports asynchronously, so
 * waitCalls polls the log while draining the main looper. The preference "home_local_feedid" holds
 * the visited card: tests seed it before fetchAllUsers and read it back after a switch or a
 * refetch. Each test fetches first, so that mSupplier is set and the presenter already holds the
 * cards before changeFeed or refreshFeedWhenDelCard is called.
 */
package com.syvero.toon.business.homepageround.presenter;

import android.os.Looper;

import com.syvero.content.feed.FeedChangedEvent;
import com.syvero.content.feed.FeedResponder;
import com.syvero.content.interfaces.FeedSupplier;
import com.syvero.stub.ToonServerStub;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.utils.MySharedPreferencesUtil;
import com.syvero.toon.router.provider.feed.TNPFeed;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The signed-in user's cards as the home tab keeps them: the visited card, switching, and a
 * deleted card.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedPresenterTest {

    /**
     * Preference key of the visited card; tests compare its value with card ids such as
     * "s_2000002".
     */
    private static final String KEY = "home_local_feedid";

    /**
     * Ordered log of responder calls; its size is what waitCalls counts.
     */
    private final List<String> mCalls = new ArrayList<>();
    /**
     * Set only in onFeedsFetched, so it stays null until the first fetch is reported.
     */
    private FeedSupplier mSupplier;

    private final FeedResponder mResponder = new FeedResponder() {
        @Override
        public void onFeedsFetched(FeedSupplier supplier) {
            mSupplier = supplier;
            // Logs the card the supplier reports as visited, for example "fetched s_2000002".
            mCalls.add("fetched " + supplier.currentVisitant());
        }

        @Override
        public void onFeedChanged(TNPFeed feed) {
            mCalls.add("changed " + feed.getFeedId());
        }

        @Override
        public void onDeleteFeed(TNPFeed feed) {
            mCalls.add("deleted " + feed.getFeedId());
        }
    };

    @Before
    public void setUp() {
        ToonServerStub.pointAppAt();
        MySharedPreferencesUtil.getInstance().putUserId(ToonServerStub.USER_ID);
    }

    /**
     * Polls up to 300 times, sleeping 10 ms and idling the main looper each time so that callbacks
     * posted there run. It stops early once n calls have arrived, then asserts exactly n, so an
     * extra call also fails, with the log as the message.
     */
    private void waitCalls(int n) throws InterruptedException {
        for (int i = 0; i < 300 && mCalls.size() < n; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(mCalls.toString(), n, mCalls.size());
    }

    @Test
    public void fetchKeepsStoredCardElseVisitsFirstAndStoresIt() throws Exception {
        MySharedPreferencesUtil.getInstance().setObject(KEY, "s_2000002");
        HomeFeedPresenter presenter = new HomeFeedPresenter(mResponder);
        presenter.fetchAllUsers();
        waitCalls(1);
        assertEquals("fetched s_2000002", mCalls.get(0));
        assertEquals("30001", mSupplier.getFeed("s_2000002").getComId());

        // "s_gone" matches none of the fetched cards, so the second fetch falls back to c_1000001,
        // the first card, and writes it back under the key.
        MySharedPreferencesUtil.getInstance().setObject(KEY, "s_gone");
        presenter.fetchAllUsers();
        waitCalls(2);
        assertEquals("fetched c_1000001", mCalls.get(1));
        assertEquals("c_1000001", MySharedPreferencesUtil.getInstance().getObject(KEY, String.class));
    }

    @Test
    public void changeFeedSwitchesOnlyToAnotherCard() throws Exception {
        MySharedPreferencesUtil.getInstance().setObject(KEY, "c_1000001");
        HomeFeedPresenter presenter = new HomeFeedPresenter(mResponder);
        presenter.fetchAllUsers();
        waitCalls(1);
        final List<String> events = new ArrayList<>();
        Subscription s = RxBus.getInstance().toObservable(FeedChangedEvent.class).subscribe(new Action1<FeedChangedEvent>() {
            @Override
            public void call(FeedChangedEvent event) {
                events.add(event.getFeed().getFeedId());
            }
        });
        // Choosing the card already visited must neither call the responder nor post a
        // FeedChangedEvent.
        presenter.changeFeed(mSupplier.getFeed("c_1000001"));
        assertEquals(1, mCalls.size());
        assertTrue(events.isEmpty());

        presenter.changeFeed(mSupplier.getFeed("s_2000001"));
        // The subscription ends before the asserts, so the event checked below must have been
        // delivered during the changeFeed call itself.
        s.unsubscribe();
        assertEquals("changed s_2000001", mCalls.get(1));
        assertEquals("[s_2000001]", events.toString());
        assertEquals("s_2000001", mSupplier.currentVisitant());
        assertEquals("s_2000001", MySharedPreferencesUtil.getInstance().getObject(KEY, String.class));
    }

    @Test
    public void deletingCurrentCardRefetchesAndReportsFirstCard() throws Exception {
        MySharedPreferencesUtil.getInstance().setObject(KEY, "s_2000001");
        HomeFeedPresenter presenter = new HomeFeedPresenter(mResponder);
        presenter.fetchAllUsers();
        waitCalls(1);

        // another card: dropped from the map, nothing fetched or reported
        presenter.refreshFeedWhenDelCard("s_2000002");
        assertFalse(presenter.getAllFeedIds().contains("s_2000002"));
        // The sleep and idle give any stray callback time to arrive before checking that still
        // only one call was made.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, mCalls.size());

        // Deleting the visited card causes a refetch, and the report names c_1000001, the first
        // card, rather than the deleted s_2000001.
        presenter.refreshFeedWhenDelCard("s_2000001");
        waitCalls(2);
        assertEquals("deleted c_1000001", mCalls.get(1));
    }
}
