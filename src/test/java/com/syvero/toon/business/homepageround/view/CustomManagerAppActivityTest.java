/*
 * Exercises CustomManagerAppActivity, where the user's apps (MyAppsAdapter in a RecyclerView) sit
 * above all groups (ManagerAppsAdapter in a ListView). Tests seed MyAppDB with save(), start the
 * screen with open(), which waits until groups are listed, and toggle manage mode with
 * operationBtn. Each test then compares three views of the same list: the adapter data, the
 * isSelect marks on group apps, and MyAppDB, which changes only when 完成 is pressed. The
 * ScreenSteps helpers do the clicking, the search by text and the waiting.
 */
package com.syvero.toon.business.homepageround.view;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvero.network.common.RouterManager;
import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.stub.ToonServerStub;
import com.syvero.toon.R;
import com.syvero.toon.apps.view.AppDisplayActivity;
import com.syvero.toon.bean.rxevent.EventNetChange;
import com.syvero.toon.business.homepageround.adapter.ManagerAppsAdapter;
import com.syvero.toon.business.homepageround.adapter.MyAppsAdapter;
import com.syvero.toon.business.homepageround.bean.AppGroupsBean;
import com.syvero.toon.business.homepageround.models.MyAppDB;
import com.syvero.toon.business.main.view.MainFunctionActivity;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.dao.entity.FirstPageInfo;
import com.syvero.toon.common.ui.view.drager.SimpleItemTouchHelperCallback;
import com.syvero.toon.common.utils.MySharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.syvero.toon.business.homepageround.view.ScreenSteps.click;
import static com.syvero.toon.business.homepageround.view.ScreenSteps.findText;
import static com.syvero.toon.business.homepageround.view.ScreenSteps.shown;
import static com.syvero.toon.business.homepageround.view.ScreenSteps.step;
import static com.syvero.toon.business.homepageround.view.ScreenSteps.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 管理我的服务 (CustomManagerAppActivity) against the server stand-in: groups 房产服务
 * [128,129,130,131,134,135,139] and 社区服务 [132,133,136,137,138].
 */
@RunWith(RobolectricTestRunner.class)
public class CustomManagerAppActivityTest {

    /**
     * Reassigned by open() and by the offline test; every helper reads the current screen through
     * these fields.
     */
    private CustomManagerAppActivity mActivity;
    private ManagerAppsAdapter mGroups;
    private MyAppsAdapter mMine;

    @Before
    public void setUp() {
        ToonServerStub.pointAppAt();
        MySharedPreferencesUtil.getInstance().putUserId(ToonServerStub.USER_ID);
        // Both preferences name s_2000001, the card the first test expects the home tab to show.
        MySharedPreferencesUtil.getInstance().setObject("home_local_feedid", "s_2000001");
        MySharedPreferencesUtil.getInstance().putMainPageCheckedFeedId("s_2000001");
    }

    @Test
    public void allOnCompanyPageListsGroupsWithMyAppsMarkedAndTapOpensApp() {
        MainFunctionActivity main = Robolectric.buildActivity(MainFunctionActivity.class).setup().get();
        click(main.getWindow().getDecorView(), "首页");
        View all = null;
        // Up to 300 steps for DcHomeFragment to be shown with a view containing 全部; if it never
        // appears, all stays null and click(all) fails.
        for (int i = 0; i < 300 && all == null; i++) {
            step();
            DcHomeFragment page = shown(main, DcHomeFragment.class);
            all = page == null || page.getView() == null ? null : findText(page.getView(), "全部");
        }
        click(all);
        // The intent the home page started the screen with is passed to open(), so the screen runs
        // with what the home page sent.
        open(waitStarted(main, CustomManagerAppActivity.class));

        assertEquals("[房产服务, 社区服务]", groupNames().toString());
        // the home page stored hot + my apps (128..136): marked in their groups, listed in the stored order
        assertEquals("[128, 129, 130, 131, 134, 135, 132, 133, 136]", marked().toString());
        // mMine keeps the stored order 128..136, unlike marked(), which follows group order.
        assertEquals("[128, 129, 130, 131, 132, 133, 134, 135, 136]", ids(mMine.getData()).toString());
        assertEquals("管理", text(R.id.operationBtn));

        // Outside manage mode, tapping 二手房 opens AppDisplayActivity.
        click(mActivity.findViewById(R.id.recyclerview), "二手房");
        waitStarted(mActivity, AppDisplayActivity.class);
    }

    @Test
    public void manageAddsAndRemovesAppsAndDoneSavesTheOrder() {
        save(130L, 131L);
        open(null);
        assertEquals("[130, 131]", marked().toString());

        click(mActivity.findViewById(R.id.operationBtn));
        assertEquals("完成", text(R.id.operationBtn));
        // In manage mode, each of my cells shows its appstatus mark.
        assertEquals(View.VISIBLE, myCell(0).findViewById(R.id.appstatus).getVisibility());
        // 访客登记 (137) is not yet mine, so it is appended to my apps and marked in its group.
        click(groupCell("访客登记"));
        click(groupCell("租房"));   // already mine: nothing happens
        assertEquals("[130, 131, 137]", ids(mMine.getData()).toString());
        assertEquals("[130, 131, 137]", marked().toString());

        click(myCell(0).findViewById(R.id.appstatus));   // the remove mark of 二手房
        assertEquals("[131, 137]", ids(mMine.getData()).toString());
        assertEquals("[131, 137]", marked().toString());
        // The removed app's group cell switches back to the append_app drawable.
        ImageView status = (ImageView) groupCell("二手房").findViewById(R.id.appstatus);
        assertEquals(R.drawable.append_app, shadowOf(status.getDrawable()).getCreatedFromResId());
        assertEquals("[130, 131]", ids(MyAppDB.getInstance().getAppList()).toString());   // not saved yet

        // 完成 writes [131, 137] to MyAppDB and hides the marks again.
        click(mActivity.findViewById(R.id.operationBtn));
        assertEquals("管理", text(R.id.operationBtn));
        assertEquals(View.GONE, myCell(0).findViewById(R.id.appstatus).getVisibility());
        assertEquals("[131, 137]", ids(MyAppDB.getInstance().getAppList()).toString());

        // Reopening reads back the saved list, showing that both the order and the marks come from
        // MyAppDB.
        open(null);
        assertEquals("[131, 137]", ids(mMine.getData()).toString());
        assertEquals("[131, 137]", marked().toString());
    }

    @Test
    public void removingEveryAppStoresNotitleAndShowsEmptyView() {
        save(132L);
        open(null);
        click(mActivity.findViewById(R.id.operationBtn));
        click(myCell(0));   // in edit mode a tap removes
        // noapp appears once my list is empty.
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.noapp).getVisibility());
        assertEquals("[]", marked().toString());
        click(mActivity.findViewById(R.id.operationBtn));

        // An empty list is stored as a single placeholder titled "notitle" with id 99, not as an
        // empty list.
        List<FirstPageInfo> stored = MyAppDB.getInstance().getAppList();
        assertEquals(1, stored.size());
        assertEquals("notitle", stored.get(0).getAppTitle());
        assertEquals(99L, stored.get(0).getId().longValue());

        open(null);
        // On reopening, the placeholder is neither shown as an app nor marked in a group.
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.noapp).getVisibility());
        assertEquals(0, mMine.getItemCount());
        assertEquals("[]", marked().toString());

        // saved empty once more, then an app added: it is saved alone, without the placeholder
        click(mActivity.findViewById(R.id.operationBtn));
        // This 完成 saves the empty list, and with it the placeholder, once more.
        click(mActivity.findViewById(R.id.operationBtn));
        click(mActivity.findViewById(R.id.operationBtn));
        click(groupCell("访客登记"));
        click(mActivity.findViewById(R.id.operationBtn));
        // Only 137 is stored; the placeholder is gone.
        assertEquals("[137]", ids(MyAppDB.getInstance().getAppList()).toString());
    }

    @Test
    public void longPressEntersManageAndDragMovesAnAppThatIsSaved() {
        save(130L, 131L, 132L);
        open(null);
        // performLongClick returning true means the press was consumed, and it switches the button
        // to 完成.
        assertTrue(myCell(0).performLongClick());
        assertEquals("完成", text(R.id.operationBtn));

        RecyclerView list = (RecyclerView) mActivity.findViewById(R.id.recyclerview);
        step();
        // onMove is called directly on a new SimpleItemTouchHelperCallback over mMine, moving
        // position 0 to 2 without a touch gesture; the step() before it makes sure the view
        // holders are laid out.
        new SimpleItemTouchHelperCallback(mMine).onMove(list,
                list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(2));
        step();
        assertEquals("[131, 132, 130]", ids(mMine.getData()).toString());
        assertEquals("二手房", ((TextView) myCell(2).findViewById(R.id.appName)).getText().toString());

        click(mActivity.findViewById(R.id.operationBtn));
        // 完成 saves the dragged order unchanged.
        assertEquals("[131, 132, 130]", ids(MyAppDB.getInstance().getAppList()).toString());

        // a long press on a group's app enters manage too, and takes the press so no tap follows
        assertTrue(groupCell("访客登记").performLongClick());
        assertEquals("完成", text(R.id.operationBtn));
    }

    @Test
    public void offlineToastsThenReconnectLoadsAndAFailedLoadStillShowsMyApps() {
        save(130L);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active NetworkInfo is kept so that it can be restored later.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // With no active network, the screen shows the net_error toast and no apps, even though
        // 130 is stored.
        shadowOf(cm).setActiveNetworkInfo(null);
        mActivity = Robolectric.buildActivity(CustomManagerAppActivity.class).setup().get();
        step();
        assertEquals(mActivity.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        mMine = (MyAppsAdapter) ((RecyclerView) mActivity.findViewById(R.id.recyclerview)).getAdapter();
        assertEquals(0, mMine.getItemCount());

        // back online, but the home-page host answers nothing
        shadowOf(cm).setActiveNetworkInfo(connected);
        RouterManager.updateRouterServer("{\"" + ToonServerStub.DOMAIN_HOMEPAGE + "\":\"127.0.0.1:1\"}");
        RxBus.getInstance().post(new EventNetChange(true));
        // Waits up to 300 steps for my apps to appear.
        for (int i = 0; i < 300 && mMine.getItemCount() == 0; i++) {
            step();
        }
        // The failed group request still lets my stored app show, with the ERROR_NET message
        // toasted and the groups left empty.
        assertEquals("[130]", ids(mMine.getData()).toString());
        assertEquals(ErrorCodeUtil.getMessage(ErrorCodeUtil.ERROR_NET).userMessage, ShadowToast.getTextOfLatestToast());
        mGroups = (ManagerAppsAdapter) ((ListView) mActivity.findViewById(R.id.allapplist)).getAdapter();
        assertEquals(0, mGroups.getCount());

        // with no groups, an app of mine can still be removed
        click(mActivity.findViewById(R.id.operationBtn));
        click(myCell(0));
        assertEquals(0, mMine.getItemCount());
    }

    /** Starts the screen and waits until the stand-in's groups are listed. */
    private void open(Intent intent) {
        // The intent may be null, as most tests pass.
        mActivity = Robolectric.buildActivity(CustomManagerAppActivity.class, intent).setup().get();
        mGroups = (ManagerAppsAdapter) ((ListView) mActivity.findViewById(R.id.allapplist)).getAdapter();
        mMine = (MyAppsAdapter) ((RecyclerView) mActivity.findViewById(R.id.recyclerview)).getAdapter();
        // Waits up to 300 steps, then fails with "groups loaded" if still none are listed.
        for (int i = 0; i < 300 && mGroups.getCount() == 0; i++) {
            step();
        }
        assertTrue("groups loaded", mGroups.getCount() > 0);
    }

    private static void save(Long... ids) {
        List<FirstPageInfo> apps = new ArrayList<>();
        for (Long id : ids) {
            FirstPageInfo info = new FirstPageInfo();
            info.setId(id);
            info.setAppId(id);
            info.setAppTitle("app" + id);
            apps.add(info);
        }
        // Clearing first makes the store hold exactly the given ids, in that order.
        MyAppDB.getInstance().clear();
        MyAppDB.getInstance().addAppList(apps);
    }

    private List<String> groupNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < mGroups.getCount(); i++) {
            names.add(mGroups.getItem(i).getGroupName());
        }
        return names;
    }

    /** Ids of the group apps marked as mine, group by group. */
    private List<Long> marked() {
        List<FirstPageInfo> apps = new ArrayList<>();
        for (int i = 0; i < mGroups.getCount(); i++) {
            AppGroupsBean group = mGroups.getItem(i);
            for (FirstPageInfo info : group.getAppInfoList()) {
                // isSelect may be null, which counts as not mine.
                if (info.getIsSelect() != null && info.getIsSelect()) {
                    apps.add(info);
                }
            }
        }
        return ids(apps);
    }

    private static List<Long> ids(List<FirstPageInfo> apps) {
        List<Long> ids = new ArrayList<>();
        for (FirstPageInfo info : apps) {
            ids.add(info.getId());
        }
        return ids;
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    private View myCell(int position) {
        // step() first lets the RecyclerView lay out; findViewHolderForAdapterPosition gives null
        // for a position with no laid-out holder, and this line would then throw.
        step();
        return ((RecyclerView) mActivity.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The grid cell of this app in the list of all groups. */
    private View groupCell(String title) {
        step();
        View name = findText(mActivity.findViewById(R.id.allapplist), title);
        assertNotNull(title, name);
        // findText returns the title view; its parent is the whole cell, which takes the clicks
        // and holds appstatus.
        return (View) name.getParent();
    }
}
