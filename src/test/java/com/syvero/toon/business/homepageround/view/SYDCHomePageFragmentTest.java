/*
 * Checks that the home tab's SYDCHomePageFragment shows DcHomeFragment for the staff card
 * s_2000001 and NewHomePageFragment for the personal card c_1000001. Choosing a card in the header
 * panel must swap the child page and update the stored checked feed id and the card's company id.
 * setUp seeds only home_local_feedid before building the activity, so the first page follows that
 * value. Each switch goes through pickCard.
 */
package com.syvero.toon.business.homepageround.view;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.syvero.stub.ToonServerStub;
import com.syvero.toon.R;
import com.syvero.toon.business.main.view.MainFunctionActivity;
import com.syvero.toon.common.utils.MySharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.syvero.toon.business.homepageround.view.ScreenSteps.click;
import static com.syvero.toon.business.homepageround.view.ScreenSteps.shown;
import static com.syvero.toon.business.homepageround.view.ScreenSteps.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab from the main screen: the visited card's company picks the page, and the card
 * panel switches it.
 */
@RunWith(RobolectricTestRunner.class)
public class SYDCHomePageFragmentTest {

    private MainFunctionActivity mActivity;

    @Before
    public void setUp() {
        ToonServerStub.pointAppAt();
        MySharedPreferencesUtil.getInstance().putUserId(ToonServerStub.USER_ID);
        MySharedPreferencesUtil.getInstance().setObject("home_local_feedid", "s_2000001");
        mActivity = Robolectric.buildActivity(MainFunctionActivity.class).setup().get();
    }

    /**
     * Steps up to 300 times until an added, visible fragment of cls exists; returns it, or null if
     * it never appeared, for the caller to assert.
     */
    private <T extends Fragment> T waitShown(Class<T> cls) {
        for (int i = 0; i < 300 && shown(mActivity, cls) == null; i++) {
            step();
        }
        return shown(mActivity, cls);
    }

    /**
     * Opens the panel from the first child of ll_header_left, takes the application's latest
     * PopupWindow, and requires a tap on the subtitle to close it; one step afterwards lets the
     * page switch finish.
     */
    private void pickCard(SYDCHomePageFragment home, String subtitle) {
        ((ViewGroup) home.getView().findViewById(R.id.ll_header_left)).getChildAt(0).performClick();
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        click(panel.getContentView(), subtitle);
        assertFalse(panel.isShowing());
        step();
    }

    @Test
    public void staffCardShowsCompanyPageAndPanelSwitchesCards() throws Exception {
        click(mActivity.getWindow().getDecorView(), "首页");
        SYDCHomePageFragment home = waitShown(SYDCHomePageFragment.class);
        assertNotNull(home);
        assertNotNull("company 25296 page", waitShown(DcHomeFragment.class));

        pickCard(home, "个人名片");
        assertNotNull(waitShown(NewHomePageFragment.class));
        // shown skips hidden fragments, so the old page must be hidden or removed, not merely
        // covered.
        assertEquals(null, shown(mActivity, DcHomeFragment.class));
        assertEquals("c_1000001", MySharedPreferencesUtil.getInstance().getMainPageCheckedFeedId());
        // The personal card must map to an empty company id.
        assertEquals("", MySharedPreferencesUtil.getInstance().getFeedComId("c_1000001"));

        pickCard(home, "示例地产 · 置业顾问");
        assertNotNull(waitShown(DcHomeFragment.class));
        assertEquals(null, shown(mActivity, NewHomePageFragment.class));
        assertEquals("s_2000001", MySharedPreferencesUtil.getInstance().getMainPageCheckedFeedId());
        // The staff card maps to company 25296, which selects DcHomeFragment.
        assertEquals("25296", MySharedPreferencesUtil.getInstance().getFeedComId("s_2000001"));
    }
}
