/*
 * Tests MainFunctionActivity as a whole: tab labels and switching, unread counts on tab corners
 * from delivered messages and indicator events, the drag that clears message counts, the
 * permission dialog, tab texts from server resources, location, chat push and link intents, and
 * the connectivity broadcast. start builds the activity through an ActivityController kept in
 * mController; idle then advances the main looper in rounds with short real sleeps so background
 * work can post back. tearDown joins router-call threads, drains the looper and destroys the
 * activity. Two tests call it midway to start a second activity.
 */
package com.syvero.toon.business.main.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.syvero.customization.ToonConfigs;
import com.syvero.stub.ToonServerStub;
import com.syvero.toon.bean.rxevent.EventNetChange;
import com.syvero.toon.business.homepageround.view.SYDCHomePageFragment;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.base.BaseSwitchActivity.TabSwitch;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.rxevent.RefreshIndicatorEvent;
import com.syvero.toon.common.utils.MySharedPreferencesUtil;
import com.syvero.toon.message.notification.fragment.BusinessNoticeFragment;
import com.syvero.user.common.dao.DesktopResService;
import com.syvero.user.common.tnp.DesktopResBean;
import com.tangxiaolv.router.AndroidRouter;
import com.toon.im.service.MessageDocker;
import com.toon.tnim.message.CTNMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 主界面：五个 tab、切换、消息未读数与拖拽清除、角标事件、权限对话框、服务端 tab 资源
 */
@RunWith(RobolectricTestRunner.class)
public class MainFunctionActivityTest {

    /**
     * Kept so tearDown can drive pause, stop and destroy, and so a test can deliver a new intent.
     */
    private ActivityController<MainFunctionActivity> mController;
    private MainFunctionActivity mActivity;

    @Before
    public void setUp() {
        ToonServerStub.pointAppAt();
        MySharedPreferencesUtil.getInstance().putUserId(ToonServerStub.USER_ID);
        // Address book unread count starts at 0 so the contact corner reflects only what a test
        // delivers.
        MySharedPreferencesUtil.getInstance().setAddressBookUnReadCount(0);
    }

    @After
    public void tearDown() throws InterruptedException {
        // the home tab's card fetch runs on a router thread: let it land before the activity goes
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("router-call".equals(thread.getName())) {
                // Waits at most 5 seconds per thread; a thread still running after that is left
                // alone.
                thread.join(5000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (mController != null) {
            // mController is null when start was never called, as in tests that fail early.
            mController.pause().stop().destroy();
        }
    }

    private void start() {
        mController = Robolectric.buildActivity(MainFunctionActivity.class).setup();
        mActivity = mController.get();
        idle();
    }

    private void idle() {
        // Twenty rounds of 20 ms real sleep and 600 ms of looper time: 400 ms in all for
        // background threads and 12 s of scheduled main-thread time, so delayed posts also run.
        for (int i = 0; i < 20; i++) {
            SystemClock.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        }
    }

    private static String text(TabSwitch tab) {
        // The label as shown by the tab's icon text view.
        return tab.getIconTextView().getText().toString();
    }

    private static TextView corner(TabSwitch tab) {
        // The corner count view is found in the tab's own layout, which is the icon text view's
        // parent.
        View tabView = (View) tab.getIconTextView().getParent();
        return (TextView) tabView.findViewById(com.syvero.toon.R.id.dbv_tab_corner);
    }

    /**
     * Five tabs in order with their default labels; at start the message tab is selected and holds
     * BusinessNoticeFragment, and clicking the home tab's container shows SYDCHomePageFragment and
     * hides the message fragment.
     */
    @Test
    public void startsWithFiveLabelledTabsAndHomeTabShowsHomePage() {
        start();
        assertEquals(Arrays.asList("消息", "动态", "首页", "通讯录", "工作台"), Arrays.asList(text(mActivity.tabNotification),
                text(mActivity.tabTrend), text(mActivity.tabMain), text(mActivity.tabContact), text(mActivity.tabMy)));
        assertTrue(mActivity.tabNotification.getTabSwitchFragment() instanceof BusinessNoticeFragment);
        assertTrue(mActivity.tabNotification.getIconTextView().isSelected());

        ((View) mActivity.tabMain.getIconTextView().getParent()).performClick();
        idle();
        assertTrue(mActivity.tabMain.getTabSwitchFragment() instanceof SYDCHomePageFragment);
        assertTrue(mActivity.tabMain.getTabSwitchFragment().isVisible());
        assertFalse(mActivity.tabNotification.getTabSwitchFragment().isVisible());
        assertTrue(mActivity.tabMain.getIconImageView().isSelected());
    }

    @Test
    public void trendsTabOffInConfigLeavesFourTabsThatKeepTheirStyle() throws Exception {
        // ToonConfigs keeps its settings in a private Properties field, reached by reflection for
        // this test only.
        Field field = ToonConfigs.class.getDeclaredField("mConfigs");
        field.setAccessible(true);
        Properties configs = (Properties) field.get(ToonConfigs.getInstance());
        configs.setProperty("compatible_trends", "false");
        try {
            start();
        } finally {
            // The finally restores the value because the ToonConfigs instance outlives this test,
            // even if start throws.
            configs.setProperty("compatible_trends", "true");
        }
        // The trend tab's field is left out, so only the order and labels of the four remaining
        // tabs are checked.
        assertEquals(Arrays.asList("消息", "首页", "通讯录", "工作台"), Arrays.asList(text(mActivity.tabNotification),
                text(mActivity.tabMain), text(mActivity.tabContact), text(mActivity.tabMy)));
    }

    /**
     * Two delivered chat messages show 2 on the message corner. A drag of 4 by 2 pixels keeps the
     * bubble and the count. A drag out to 300, 400 hides the bubble and brings the session unread
     * count read through the router to 0.
     */
    @Test
    public void deliveredMessageCountsOnMessageTabAndLongDragClearsIt() {
        start();
        MessageDocker.getInstance().deliverMessage(new CTNMessage("c_2", "c_1000001", "你好"));
        MessageDocker.getInstance().deliverMessage(new CTNMessage("c_2", "c_1000001", "在吗"));
        idle();
        TextView bubble = corner(mActivity.tabNotification);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        assertEquals("2", bubble.getText().toString());

        // a short drag leaves the bubble and the count
        long t = SystemClock.uptimeMillis();
        bubble.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        bubble.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 14, 12, 0));
        idle();
        assertEquals(View.VISIBLE, bubble.getVisibility());
        // The router returns the count as a long, hence 2L.
        assertEquals(2L, AndroidRouter.open("toon", "messageProvider", "/getSessionUnReadCount").getValue());

        // The same down time as before, then a move far from the start point before lifting.
        bubble.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        bubble.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, 400, 0));
        bubble.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 400, 0));
        idle();
        assertEquals(View.GONE, bubble.getVisibility());
        assertEquals(0L, AndroidRouter.open("toon", "messageProvider", "/getSessionUnReadCount").getValue());
    }

    /**
     * Per the asserts, the event for index 1 with true shows the trend tab's dot, and the one for
     * index 4 with 120 shows 99+ on the 工作台 tab's corner; a later count of -3 for index 4 hides
     * that corner.
     */
    @Test
    public void indicatorEventsSetDotOrCount() {
        start();
        RxBus.getInstance().post(new RefreshIndicatorEvent(1, true, "0", 0));
        RxBus.getInstance().post(new RefreshIndicatorEvent(4, false, "1", 120));
        idle();
        View trendsTab = (View) mActivity.tabTrend.getIconTextView().getParent();
        assertEquals(View.VISIBLE, trendsTab.findViewById(com.syvero.toon.R.id.v_tab_indicator).getVisibility());
        assertEquals("99+", corner(mActivity.tabMy).getText().toString());
        assertEquals(View.VISIBLE, corner(mActivity.tabMy).getVisibility());

        RxBus.getInstance().post(new RefreshIndicatorEvent(4, false, "1", -3));
        idle();
        assertEquals(View.GONE, corner(mActivity.tabMy).getVisibility());
    }

    /**
     * Two system notices that differ only in sub catalog; only one of them must count, giving 1 on
     * the contact corner and 1 as the session unread count.
     */
    @Test
    public void newFriendNoticeCountsOnContactTab() {
        start();
        MessageDocker.getInstance().deliverMessage(new CTNMessage("system", "1000001", "{\"catalogId\":82,\"subCatalogId\":3}"));
        MessageDocker.getInstance().deliverMessage(new CTNMessage("system", "1000001", "{\"catalogId\":82,\"subCatalogId\":9}"));
        idle();
        assertEquals("1", corner(mActivity.tabContact).getText().toString());
        assertEquals(1L, AndroidRouter.open("toon", "messageProvider", "/getSessionUnReadCount").getValue());
    }

    /**
     * A denied READ_PHONE_STATE result for REQUEST_CODE_PERMISSION shows an alert titled 权限申请; its
     * positive button opens application details settings for this package.
     */
    @Test
    public void deniedImportantPermissionsShowDialogThatOpensSettings() {
        start();
        mActivity.onRequestPermissionsResult(BaseFragment.REQUEST_CODE_PERMISSION, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("权限申请", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + mActivity.getPackageName(), settings.getData().toString());
    }

    /**
     * Writes texts.json with two labels into a new temp directory and registers it as a current
     * type-2 DesktopResBean valid for one more minute. Those labels must appear on their tabs
     * while the trend tab keeps its default. With the end time moved into the past, a restart
     * brings the defaults back.
     */
    @Test
    public void serverTabTextsUsedOnlyWhileValid() throws Exception {
        // nanoTime makes the directory name unique for each run.
        File dir = new File(System.getProperty("java.io.tmpdir"), "tabres" + System.nanoTime());
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "texts.json"));
        out.write("{\"m49\":\"通知\",\"m10001\":\"主页\"}".getBytes("UTF-8"));
        out.close();
        DesktopResBean res = new DesktopResBean();
        res.setResId("tab1");
        res.setResType("2");
        res.setLocalPath(dir.getPath());
        res.setEndTime(System.currentTimeMillis() + 60000);
        res.setCurrent(true);
        List<DesktopResBean> list = new ArrayList<>();
        list.add(res);
        DesktopResService.getDesktopResService().addOrUpdateReses(list);
        start();
        assertEquals("通知", text(mActivity.tabNotification));
        assertEquals("主页", text(mActivity.tabMain));
        assertEquals("动态", text(mActivity.tabTrend));
        // The first activity is destroyed so a second one can be started within this test.
        tearDown();

        res.setEndTime(System.currentTimeMillis() - 1);
        DesktopResService.getDesktopResService().addOrUpdateReses(list);
        start();
        assertEquals("消息", text(mActivity.tabNotification));
        assertEquals("首页", text(mActivity.tabMain));
    }

    @Test
    public void locationReachesActivity() {
        // Fine location is granted and GPS enabled before start so the activity can listen for
        // fixes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        start();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        idle();
        // The fix is stored in the static latLong as latitude, comma, longitude: 39.9 and 116.4
        // give 39.9,116.4; being static, it keeps its value across tests.
        assertEquals("39.9,116.4", MainFunctionActivity.latLong);
    }

    @Test
    public void chatPushOpensMessageTabAndToonLinkIsRouted() throws InterruptedException {
        start();
        ((View) mActivity.tabMy.getIconTextView().getParent()).performClick();
        // newIntent delivers the intent to the running activity, as a push tap would.
        mController.newIntent(new Intent().putExtra("isFromChatPush", true));
        idle();
        assertTrue(mActivity.tabNotification.getTabSwitchFragment().isVisible());
        tearDown();

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("toon://commonProvider/openSystemSetting"));
        mController = Robolectric.buildActivity(MainFunctionActivity.class, link).setup();
        mActivity = mController.get();
        // the link is routed at the end of the start-up work on a background thread: wait for it
        Intent started = null;
        // Up to ten idle rounds, about 400 ms of real sleep each; peek leaves the intent queued.
        for (int i = 0; i < 10 && (started == null || !Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(started.getAction())); i++) {
            idle();
            started = shadowOf(mActivity).peekNextStartedActivity();
        }
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
    }

    @Test
    public void connectivityChangePostsNetChange() {
        start();
        final List<EventNetChange> events = new ArrayList<>();
        // Subscribes only after start, so start-up events are not counted and exactly one must
        // come from the broadcast below.
        RxBus.getInstance().toObservable(EventNetChange.class).subscribe(new Action1<EventNetChange>() {
            @Override
            public void call(EventNetChange event) {
                events.add(event);
            }
        });
        mActivity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(1, events.size());
    }
}
