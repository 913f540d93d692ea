/*
 * Builds CardChangeLayout on a Robolectric activity after saving three cards for user 1000001
 * through FeedProvider, and records each card the layout reports through OnCardSelectedCallback.
 * The saved main-page card id decides the first report, which is already in mSelected by the time
 * build() returns. The second test opens the popup by clicking the avatar, then reads each row's
 * subtitle and check mark.
 */
package com.syvero.toon.business.homepageround.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvero.feed.provider.FeedProvider;
import com.syvero.toon.R;
import com.syvero.toon.common.utils.MySharedPreferencesUtil;
import com.syvero.toon.router.provider.feed.TNPFeed;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * CardChangeLayout built on an activity: the saved card, the staff-first fallback and the panel.
 */
@RunWith(RobolectricTestRunner.class)
public class CardChangeLayoutTest {

    /**
     * Shared by every build within a test, so later reports are appended after earlier ones.
     */
    private final List<String> mSelected = new ArrayList<>();
    private Activity mActivity;

    @Before
    public void setUp() {
        MySharedPreferencesUtil.getInstance().putUserId("1000001");
        // The saved order is the c_ card first, then the two s_ cards.
        new FeedProvider().saveMyFeeds(Arrays.asList(feed("c_1000001", "个人名片"),
                feed("s_2000001", "示例地产"), feed("s_2000002", "城市物业")));
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static TNPFeed feed(String feedId, String subtitle) {
        // Gson fills only feedId and subtitle; every other TNPFeed field keeps its Gson default.
        return new Gson().fromJson("{\"feedId\":\"" + feedId + "\",\"subtitle\":\"" + subtitle + "\"}", TNPFeed.class);
    }

    private CardChangeLayout build() {
        CardChangeLayout layout = new CardChangeLayout(mActivity);
        layout.setOnCardSelectedCallback(new CardChangeLayout.OnCardSelectedCallback() {
            @Override
            public void onFeedCardItemSelected(TNPFeed feed) {
                mSelected.add(feed.getFeedId());
            }
        });
        return layout;
    }

    @Test
    public void reportsSavedCardElseFirstStaffCard() {
        MySharedPreferencesUtil.getInstance().putMainPageCheckedFeedId("c_1000001");
        CardChangeLayout layout = build();
        assertEquals("[c_1000001]", mSelected.toString());
        // With a card selected, tv_card_all is hidden and the avatar is shown.
        assertEquals(View.GONE, layout.findViewById(R.id.tv_card_all).getVisibility());
        assertEquals(View.VISIBLE, layout.findViewById(R.id.rl_feed_avatar).getVisibility());

        // "c_gone" matches no saved card, so the layout picks s_2000001, the first s_ card, even
        // though c_1000001 comes first in saved order, and stores that choice.
        MySharedPreferencesUtil.getInstance().putMainPageCheckedFeedId("c_gone");
        build();
        assertEquals("[c_1000001, s_2000001]", mSelected.toString());
        assertEquals("s_2000001", MySharedPreferencesUtil.getInstance().getMainPageCheckedFeedId());
    }

    @Test
    public void panelListsStaffFirstAndSavesPickedCard() {
        MySharedPreferencesUtil.getInstance().putMainPageCheckedFeedId("s_2000002");
        CardChangeLayout layout = build();
        layout.findViewById(R.id.rl_feed_avatar).performClick();

        // Clicking the avatar shows a PopupWindow, whose content view holds one row per card.
        ViewGroup list = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.ll_feed_card_list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row becomes its subtitle plus "*" when its check mark is visible, so "城市物业*"
            // marks the saved s_2000002.
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_feed_card_subtitle)).getText()
                    + (list.getChildAt(i).findViewById(R.id.iv_feed_card_checked).getVisibility() == View.VISIBLE ? "*" : ""));
        }
        // The s_ cards come first, in saved order, then the c_ card.
        assertEquals("[示例地产, 城市物业*, 个人名片]", shown.toString());

        // Row 2 is 个人名片, that is c_1000001; picking it reports it, saves it and dismisses the
        // popup.
        list.getChildAt(2).performClick();
        assertEquals("[s_2000002, c_1000001]", mSelected.toString());
        assertEquals("c_1000001", MySharedPreferencesUtil.getInstance().getMainPageCheckedFeedId());
        assertTrue(!shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
