/*
 * Runs the app's main bottom-tab screen. It builds five tabs (notices, trends, home, contacts,
 * workbench), keeps their unread badges and indicator dots current, and reskins the tab bar from
 * downloaded or default resources. onCreate sets the order: it creates the presenter, starts the
 * address-book sync, then initMain registers receivers and RxBus subscriptions and moves startup
 * work onto a pool thread. Broadcasts, RxBus events, the IM message listener and child-fragment
 * calls all end in refreshNotifyCorner, refreshIndicator or the presenter's contact-unread query.
 * The isUsing and isUsed flags on tabResHelper are shared by initFragment and refreshStyle and
 * decide whether custom tab resources stay applied. onDestroy undoes every registration made along
 * the way.
 */
package com.syvero.toon.business.main.view;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvero.configcenter.model.ConfigCenterDBManager;
import com.syvero.configcenter.util.ConfigCenterUtil;
import com.syvero.contact.contract.OnRefreshContactTabListener;
import com.syvero.contact.view.ContactMainNewFragment;
import com.syvero.customization.ToonConfigs;
import com.syvero.face.configs.FaceConfig;
import com.syvero.network.common.IPGroupMgr;
import com.syvero.network.common.RouterManager;
import com.syvero.network.utils.AppInfoUtil;
import com.syvero.toon.R;
import com.syvero.toon.bean.rxevent.ResetContactsMonitorEvent;
import com.syvero.toon.business.homepageround.view.NewHomePageFragment;
import com.syvero.toon.business.homepageround.view.SYDCHomePageFragment;
import com.syvero.toon.business.main.contract.MainFunctionContract;
import com.syvero.toon.business.main.presenter.BottomTabResHelper;
import com.syvero.toon.business.main.presenter.MainFunctionPresenter;
import com.syvero.toon.business.main.receiver.ToonBusinessReceiver;
import com.syvero.toon.business.workbench.view.WorkBenchHomeFragment;
import com.syvero.toon.business.xmlparse.FontConvertUtil;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.base.BaseSwitchActivity;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.base.ToonNetChangeReceiver;
import com.syvero.toon.common.interfaces.OnRefreshCornerListener;
import com.syvero.toon.common.rxevent.RefreshIndicatorEvent;
import com.syvero.toon.common.rxevent.RefreshMSGEvent;
import com.syvero.toon.common.ui.view.DragBubbleView;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.FileUtils;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.common.utils.MySharedPreferencesUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.common.utils.ThreadPool;
import com.syvero.toon.common.utils.ToonMetaData;
import com.syvero.toon.common.utils.skin.SkinResourcesManager;
import com.syvero.toon.common.utils.skin.SkinResouresLoad;
import com.syvero.toon.configs.CommonConfig;
import com.syvero.toon.configs.datalogger.bean.DiscoverDataLoggerBean;
import com.syvero.toon.log.TNLLogger;
import com.syvero.toon.message.chat.ipanel.ExtensibleMessageInputBean;
import com.syvero.toon.message.chat.utils.MessageInputExtensibleUtils;
import com.syvero.toon.message.notification.fragment.BusinessNoticeFragment;
import com.syvero.toon.mwap.TNBMwapManager;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;
import com.syvero.toon.user.login.service.ScheduledTask;
import com.syvero.trends.listener.OnRefreshTrendsTabListener;
import com.syvero.trends.util.TrendsRegisterIMLoginBroadcastReceiver;
import com.syvero.trends.view.TrendsMainFragment;
import com.syvero.user.common.dao.DesktopResService;
import com.syvero.user.common.tnp.DesktopResBean;
import com.syvero.user.skin.model.SkinModel;
import com.tangxiaolv.router.AndroidRouter;
import com.tangxiaolv.router.Resolve;
import com.toon.im.service.MessageDocker;
import com.toon.im.service.OnChatMsgReceiveListener;
import com.toon.logger.log.ToonLog;
import com.toon.tnim.message.CTNMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as the presenter's view and as the refresh listener for the contact, trends and badge
 * callbacks, so outside modules update the tab bar only through these overrides.
 */
public class MainFunctionActivity extends BaseSwitchActivity implements OnRefreshContactTabListener, OnRefreshTrendsTabListener, MainFunctionContract.View, OnRefreshCornerListener {

    /**
     * Sizes the text and icon arrays used by initFragment and refreshStyle. It also fixes the last
     * tab's index, which onResume compares against DEFAULT_INDEX.
     */
    public static final int TAB_COUNT = 5;
    private static final String TAG = MainFunctionActivity.class.getSimpleName();
    /**
     * Shared statically as a "lat,lng" string, written by setLocation and read in
     * switchFragmentChanged. The initial "0.0" has no comma, so it splits into one part and the
     * fixed fallback coordinates are logged.
     */
    public static String latLong = "0.0";
    /**
     * These tabs are created in initFragment. showTabRes, reFreshTabSize and refreshIndicator
     * dereference them without null checks. tabTrend is always created, even when it is not added
     * to the bar.
     */
    public TabSwitch tabNotification;
    public TabSwitch tabTrend;
    public TabSwitch tabContact;
    public TabSwitch tabMain;
    public TabSwitch tabMy;
    /**
     * Set once the permission dialog has been shown, so onPermissionDenied shows it at most once
     * per activity instance.
     */
    private boolean hasDialog = false;
    private FriendReceiver mReceiver;
    private ToonBusinessReceiver mBusinessReceiver;
    private CompositeSubscription mSubscriptions;
    private MainFunctionContract.Presenter mPresenter;
    private RelationShipReceiver relationShipReceiver;
    private ScheduleTaskReceiver scheduleTaskReceiver;
    private ToonNetChangeReceiver toonNetChangeReceiver;
    private OnChatMsgReceiveListener mMsgReceiveListener;
    private BottomTabResHelper tabResHelper;
    /**
     * Overwritten in initFragment from configuration. It gates every use of tabTrend and whether
     * the trends receiver is registered.
     */
    private boolean hasTrends = true;
    private TrendsRegisterIMLoginBroadcastReceiver trendsRegisterIMLoginBroadcastReceiver;
    /**
     * The Handler is built while the activity is constructed, so change callbacks arrive on the
     * main thread. Every contacts change triggers a full presenter address-book update, but only
     * while READ_CONTACTS is still granted.
     */
    private ContentObserver mObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            if (hasPermission(Manifest.permission.READ_CONTACTS)) {
                mPresenter.updateAddressBook();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before initMain, because registerReceiver adds each RxBus subscription to it.
        mSubscriptions = new CompositeSubscription();
        // 创建 presenter
        mPresenter = new MainFunctionPresenter(this);
        // 针对版本动态布局对 presenter进行处理
        mPresenter = (MainFunctionContract.Presenter) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(MainFunctionPresenter.class, this);
        // Runs before initMain so the address-book sync starts at once when permission is already
        // held. onPermissionGranted repeats this call after a later grant.
        OperationAddressbook();
        initMain();
        initAsync();
        // -1 tells refreshNotifyCorner to fetch the session unread total from the message provider
        // instead of using a passed count.
        refreshNotifyCorner(-1);
        // Posted to the main thread's queue, so the notice routing table is registered about 500
        // ms after onCreate returns, once the rest of startup has been queued.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                registerMessageConfig();
            }
        }, 500);
    }

    @Override
    protected void initTabView() {
        super.initTabView();
        // Gives the bottom switch bar its background colour after the base class has built the tab
        // views.
        mSwitchLayout.setBackgroundColor(getResources().getColor(R.color.c20));
    }

    /**
     * Left empty, so only hideView sets the content frame's bottom margin for this screen.
     */
    @Override
    public void setCustomViewPagerMarginBottom() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Refreshes the badge before parsing the new intent. getValue() is cast to long, so the
        // provider must return a non-null Long.
        refreshNotifyCorner((long) AndroidRouter.open("toon", "messageProvider", "/getSessionUnReadCount").getValue());
        mPresenter.parseIntentFromChatPush(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the last tab (index 4) the bar's visibility is left as a child view may have set it
        // through childViewCanDo. On every other tab the bar is shown again.
        if (DEFAULT_INDEX != TAB_COUNT - 1) {
            hideView(false);
        }
        // 判断是否有外皮设置
        refreshStyle();
    }


    @Override
    public int setInitIndex() {
        // The notices tab, index 0, is selected first.
        return 0;
    }


    @Override
    public void initFragment(List<TabSwitch> mTabSwitch) {
        // When the custom branch is not taken, all five entries stay null and each is passed to
        // TabSwitch next to its string resource id.
        String[] texts = new String[TAB_COUNT];
        Drawable[] icons = null;
        ensureTabResHelper();
        /**
         如果是默认主题且激活时间有效则使用 tabResHelper的资源，否则重置tabResHelper
         */
        if (BottomTabResHelper.isDefaultTheme() && tabResHelper.isInValidTime() == 0) {
            tabResHelper.getTabTexts(texts);
            // Icons are taken from the helper only when all of them are valid. Otherwise the
            // default selectors below are used, while the texts still come from the helper.
            if (tabResHelper.isIconsValid()) {
                icons = new Drawable[TAB_COUNT];
                tabResHelper.getTabIcons(icons);
            }
            // 如图标未全部设置则使用默认，字符必须有
            tabResHelper.isUsing = true;
            tabResHelper.isUsed = true;
        } else {
            tabResHelper.isUsing = false;
            tabResHelper.isUsed = false;
        }

        // 如果未获取自定义图标，则使用默认
        if (icons == null) {
            // The order must match the tab order used everywhere else: notice, trends, home,
            // contacts, workbench. Each entry is a selected/unselected selector built by name.
            icons = new Drawable[]{
                    ThemeUtil.getDrawableSelector(
                            "main_app_notification_blue",
                            "main_app_notification_gray"),
                    ThemeUtil.getDrawableSelector(
                            "main_app_trends_blue",
                            "main_app_trends_gray"),
                    ThemeUtil.getDrawableSelector(
                            "main_app_serve_blue",
                            "main_app_serve_gray"),
                    ThemeUtil.getDrawableSelector(
                            "main_app_contact_blue",
                            "main_app_contact_gray"),
                    ThemeUtil.getDrawableSelector(
                            "main_app_my_blue",
                            "main_app_my_gray")};
        }

        // The arguments are the label resource, the custom text, the icon, the tab index and the
        // fragment class that the base switcher instantiates for that tab.
        tabNotification = new TabSwitch(R.string.main_app_notification,
                texts[0], icons[0], 0, BusinessNoticeFragment.class);
        tabNotification.setDragBubbleViewListener(new DragBubbleView.DragBubbleViewListener() {
            // Dragging the notice badge away clears every unread count through the message
            // provider and records an analytics event. It does not update the badge itself.
            @Override
            public void dragBubble() {
                /**
                 * 清空未读数
                 */
                AndroidRouter.open("toon", "messageProvider", "/clearAllUnRead").call();
                /**
                 *  埋点：点击消息Tab栏消息未读数
                 */
                SensorsDataUtils.track("MmessageTabbarBubble");
            }
        });
        mTabSwitch.add(tabNotification);
        // Becomes 1 only when the trends tab is left out, which lowers the workbench index from
        // TAB_COUNT - 1 - 0 = 4 to 5 - 1 - 1 = 3.
        int tabMyIndex = 0;
        tabTrend = new TabSwitch(R.string.main_app_trends, texts[1],
                icons[1], 1, TrendsMainFragment.class);
        // Defaults to true when the configuration key is absent, so the trends tab is shown unless
        // it is switched off.
        hasTrends = ToonConfigs.getInstance().getBoolean("compatible_trends", true);
        if (hasTrends) {
            mTabSwitch.add(tabTrend);
        } else {
            tabMyIndex = 1;
        }

        tabMain = new TabSwitch(R.string.main_app_home, texts[2],
                icons[2], 2, SYDCHomePageFragment.class);
        mTabSwitch.add(tabMain);
        tabContact = new TabSwitch(R.string.main_app_address, texts[3],
                icons[3], 3, ContactMainNewFragment.class);
        mTabSwitch.add(tabContact);
        tabMy = new TabSwitch(R.string.main_app_my, texts[4],
                icons[4], TAB_COUNT - 1 - tabMyIndex, WorkBenchHomeFragment.class);
        mTabSwitch.add(tabMy);
    }

    private void ensureTabResHelper() {
        if (tabResHelper == null) {
            tabResHelper = new BottomTabResHelper();
        }
    }

    @Override
    protected void switchFragmentChanged() {
        super.switchFragmentChanged();
        String functionId = "TZ0001";
        String bizData = "";
        switch (DEFAULT_INDEX) {
            case 0:
                functionId = "TZ0001";
                SensorsDataUtils.track("HomeMessage");
                break;
            case 1:
                functionId = "DT0001";
                SensorsDataUtils.track("HomeAddressList");
                break;
            case 2:
                functionId = "ZY0001";
                SensorsDataUtils.track("HomeDynamic");
                break;
            case 3:
                functionId = "SJ0000";
                DiscoverDataLoggerBean bean = new DiscoverDataLoggerBean();
                // latLong must split into exactly two parts. For example, "30.1,120.2" gives lat
                // "30.1" and lng "120.2". The initial "0.0" or an empty value falls back to the
                // fixed pair below.
                if (!TextUtils.isEmpty(latLong) && latLong.split(",").length == 2) {
                    bean.setLat(latLong.split(",")[0]);
                    bean.setLng(latLong.split(",")[1]);
                } else {
                    bean.setLat("39.995226800475386");
                    bean.setLng("116.45208648915535");
                }
                // Only the index-3 switch sends business data. Every other index submits an empty
                // bizData string.
                bizData = new Gson().toJson(bean);
                SensorsDataUtils.track("HomeFind");
                break;
            case 4:
                functionId = "FW0000";
                SensorsDataUtils.track("HomeMy");
                break;
        }
        TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), null, "1", functionId, null, bizData, "4");
        if (mPresenter != null) {
            mPresenter.guess(DEFAULT_INDEX);
        }

        // Reports the current fragment's class name as the screen view. mCurrentFragment must be
        // set by the base switch before this point.
        SensorsDataUtils.trackViewScreen(mCurrentFragment.getClass().getName());
    }

    // 子view对 activity的一次通信
    @Override
    public void childViewCanDo(String funcName, Object obj) {
        super.childViewCanDo(funcName, obj);
        try {
            if (TextUtils.equals(funcName, "hideView")) {
                hideView(Boolean.parseBoolean(String.valueOf(obj)));
            } else if (TextUtils.equals(funcName, "refresh")) {
                refreshNotifyCorner(((Number) obj).longValue());
            }
        } catch (ClassCastException e) {
            e.getStackTrace();
        }
    }

    @Override
    protected void onRefreshCorner(int position, long unReadCount) {
        if (position == 0) {
            onRefreshCorner(unReadCount);
        } else if (position == 1) {
            reFreshContactTab();
        }
    }

    @Override
    public void onRefreshCorner(long unReadCount) {
        refreshNotifyCorner(unReadCount);
    }

    /**
     * Replaces the frame's layout params on each call. Hiding drops the bar and uses
     * ScreenUtil.getViewHeight(0) as the margin. Showing restores the bar and reserves the same
     * scaled 50 dp height that reFreshTabSize gives the bar, so the two values must change
     * together.
     */
    private void hideView(boolean vi) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        if (vi) {
            mSwitchLayout.setVisibility(View.GONE);
            params.bottomMargin = ScreenUtil.getViewHeight(0);
        } else {
            mSwitchLayout.setVisibility(View.VISIBLE);
            params.bottomMargin = Math.round(FontConvertUtil.getRealFloatValue("DX5", ScreenUtil.dp2px(50)));
        }
        mFrameLayout.setLayoutParams(params);
    }

    /**
     * Does nothing without READ_CONTACTS. With it, the address book is synced and mObserver is
     * registered on the contacts URI, including descendant URIs. Both onCreate and
     * onPermissionGranted reach this method.
     */
    private void OperationAddressbook() {
        if (hasPermission(Manifest.permission.READ_CONTACTS)) {
            if (mPresenter != null) {
                mPresenter.updateAddressBook();
            }
            this.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, mObserver);
        }
    }

    @Override
    public void initMain() {
        /**
         * 将二维码配置删除后，重新本地化。
         */
        ConfigCenterDBManager.getInstance().deleteConfigByConfigKey("toon.mobi.qrcode.download");
        ConfigCenterUtil.getInstance().setConfigCenterMap();

        AndroidRouter.open("toon", "messageProvider", "/registerActivityListener").call();
        permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS};
        // On API 23 and above the permissions array is only assigned here and not requested by
        // this method.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {//为了6.0以下系统首次启动请求对应权限
            requestPermissions(permissions);
        }

        // Must run after initFragment has set hasTrends, because it decides whether the trends
        // receiver is registered.
        registerReceiver();
        // The work below runs off the main thread in order: location, logger, mwap and data
        // updates first, then UI-bound checks posted back, then skin loading, desktop defaults,
        // emoji folder cleanup and router-dependent scheduling.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                mPresenter.location();
                mPresenter.setIsEnterInputPhonenumber();
                initLogger();
                mPresenter.initMwap();
                mPresenter.updateData();
                // Posted to the UI thread because the version check and intent parsing may open
                // UI. The presenter is checked again because onDestroy may already have cleared
                // it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mPresenter != null) {
                            mPresenter.checkVersion(false);
                            mPresenter.parseIntentUrl(getIntent());
                            mPresenter.parseIntentFromChatPush(getIntent());
                        }
                        // The Boolean cast means the card provider must return a non-null value.
                        // When no card of the queried types exists, the create-card flow opens
                        // with enterType "0".
                        boolean hasCard = (Boolean) AndroidRouter.open("toon",
                                "feedCardProvider", "/isCardExistByTypes").getValue();
                        if (!hasCard) {
                            HashMap<String, Object> params = new HashMap<String, Object>();
                            params.put("activity", getContext());
                            params.put("enterType", "0");
                            AndroidRouter.open("toon", "cardProvider", "/openCreateCard", params).call();
                        }
                    }
                });
                // Called on the pool thread. Only the skin-load success callback hops back to the
                // UI thread.
                initSkinResources();
                createDefaultDesktop();
                // The whole emoji directory is deleted unless it contains a .nomedia file.
                File noFile = new File(FaceConfig.EMOJI_ZIP_PATH + File.separator + ".nomedia");
                if (!noFile.exists()) {
                    FileUtils.deleteAllFiles(FaceConfig.EMOJI_ZIP_PATH);
                }
                // If the router is already OK, auto-login scheduling and tab resource preparation
                // start at once. Otherwise a listener defers both until the router succeeds, and a
                // failure only logs.
                if (RouterManager.Status.Ok == RouterManager.getStatus()) {
                    ToonLog.log_i("Main", "router is success!");
                    // 设置定时器（一定要保证能tab能访问网络才能加）
                    ScheduledTask.startScheduled(getContext(), "autoLogin");
                    // tabResHelper is the instance created by ensureTabResHelper in initFragment.
                    // Its prepared resources are applied by later refreshStyle calls.
                    tabResHelper.prepareTabRes();
                } else {// 监听路由
                    RouterManager.addRouterListener(new RouterManager.RouterPrepareListener() {
                        @Override
                        public void onSuccess() {
                            ToonLog.log_i("Main", "router is success!");
                            // 设置定时器（一定要保证能tab能访问网络才能加）
                            ScheduledTask.startScheduled(getContext(), "autoLogin");
                            tabResHelper.prepareTabRes();
                        }

                        @Override
                        public void onFailed() {
                            ToonLog.log_i("Main", "router is failed!");
                        }
                    });
                }
            }
        });
        // Registered on the calling thread whatever the router's current status. If the router
        // becomes ready later, both this listener and the one above call startScheduled with
        // "autoLogin".
        RouterManager.addRouterListener(new RouterManager.RouterPrepareListener() {
            @Override
            public void onSuccess() {
                // 设置定时器（一定要保证能tab能访问网络才能加）
                ScheduledTask.startScheduled(getContext(), "autoLogin");
            }

            @Override
            public void onFailed() {

            }
        });
        //toonscreen升级
        mPresenter.upgradeData();
        // Shows the recommend-card dialog only when the launching intent carries
        // isFirstCreateCard=true.
        showRecommendCard();
        mPresenter.getContactUnReadCount();
        // Listens only for the ".newFriend.read" action and re-queries the contact unread count
        // each time it arrives.
        mReceiver = new FriendReceiver();
        registerReceiver(mReceiver, new IntentFilter("syvero.intent.action.newFriend.read"));

    }

    /**
     * Writes the message input panel configuration on a pool thread, so onCreate does not wait for
     * the JSON build and storage.
     */
    private void initAsync() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                initAppConfigs();
            }
        });
    }

    /**
     * Can be called from any thread, because the badge update is posted to the UI thread. A
     * negative count means fetch the session total from the message provider, so -1 shows the
     * provider's count. Zero or a positive value is shown as given, so 3 shows 3.
     */
    private void refreshNotifyCorner(final long unReadCount) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tabNotification.setCornerNum(unReadCount < 0 ? (long) AndroidRouter
                        .open("toon", "messageProvider",
                                "/getSessionUnReadCount").getValue() : unReadCount);
            }
        });
    }

    /**
     * Sends the message provider a JSON table that maps notice catalog ids, optionally limited to
     * sub-catalogs 3 and 4, to the broadcast action fired for them. The entries with
     * syvero.intent.action.newFriend match the action mBusinessReceiver registers for.
     */
    private void registerMessageConfig() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("data", "[{\"catalogId\":82,\"subCatalogId\":[3,4],\"broadcast\":\"syvero.intent.action.newFriend\"}, " +
                "{\"catalogId\":113,\"subCatalogId\":[3,4],\"broadcast\":\"syvero.intent.action.newFriend\"}, " +
                "{\"catalogId\":114,\"subCatalogId\":[3,4],\"broadcast\":\"systoon.intent.action.newFriend\"}," +
                "{\"catalogId\":160,\"broadcast\":\"systoon.intent.action.qrCodeAction\"}]");
        AndroidRouter.open("toon", "messageProvider", "/putNoticeProcessData", map).call();
    }

    /**
     * Every RxBus subscription goes into mSubscriptions so onDestroy can cancel them in one call.
     * Each platform receiver and the IM listener is kept in a field so it can be unregistered one
     * by one.
     */
    private void registerReceiver() {

        // Re-registers mObserver without checking READ_CONTACTS. It has no observeOn, so it runs
        // on whatever thread posts the event.
        Subscription resetMoniter = RxBus.getInstance().toObservable(ResetContactsMonitorEvent.class)
                .subscribe(new Action1<ResetContactsMonitorEvent>() {
                    @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
                    @Override
                    public void call(ResetContactsMonitorEvent event) {
                        getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, mObserver);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToonLog.log_e(TAG, Arrays.toString(throwable.getStackTrace()));
                    }
                });

        mSubscriptions.add(resetMoniter);

        // Both notice actions pass the filter, but only the aggregation-center action triggers a
        // fragment refresh. "broadcast_notice_refresh" is accepted and then ignored.
        Subscription noticeRefresh = RxBus.getInstance().toObservable(Intent.class)
                .filter(new Func1<Intent, Boolean>() {
                    @Override
                    public Boolean call(Intent intent) {
                        return intent != null && (TextUtils.equals(intent.getAction(), "broadcast_notice_refresh") ||
                                TextUtils.equals(intent.getAction(), "broadcast_sycenternotice_refresh"));

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureBuffer(1000L)
                .subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent intent) {
                        String action = "";
                        if (intent != null) {
                            action = intent.getAction();
                        }
                        if (TextUtils.equals(action, "broadcast_sycenternotice_refresh")) {
                            RefreshFrameReceivers(intent);
                        }
                    }
                });
        mSubscriptions.add(noticeRefresh);

        // On an indicator event, the matching tab is updated on the main thread and then the
        // contact unread count is re-queried, whichever tab the event named.
        Subscription indicatorRefresh = RxBus.getInstance().toObservable(RefreshIndicatorEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureBuffer(1000L)
                .subscribe(new Action1<RefreshIndicatorEvent>() {
                    @Override
                    public void call(RefreshIndicatorEvent event) {
                        refreshIndicator(event);
                        if (mPresenter != null) {
                            mPresenter.getContactUnReadCount();
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToonLog.log_e(TAG, Arrays.toString(throwable.getStackTrace()));
                    }
                });
        mSubscriptions.add(indicatorRefresh);

        // Only "broadcast_bubble_refresh" events pass the filter. A null event sets the badge to
        // 0, not to the provider's count.
        Subscription bubbleRefreshSub = RxBus.getInstance().toObservable(RefreshMSGEvent.class)
                .filter(new Func1<RefreshMSGEvent, Boolean>() {
                    @Override
                    public Boolean call(RefreshMSGEvent event) {
                        return event != null && TextUtils.equals(event.getAction(), "broadcast_bubble_refresh");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureBuffer(1000L)
                .subscribe(new Action1<RefreshMSGEvent>() {
                    @Override
                    public void call(RefreshMSGEvent event) {
                        long unReadCount = 0;
                        if (event != null) {
                            unReadCount = event.getTotalUnReadCount();
                        }
                        refreshNotifyCorner(unReadCount);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToonLog.log_e(TAG, Arrays.toString(throwable.getStackTrace()));
                    }
                });
        mSubscriptions.add(bubbleRefreshSub);
        // For each incoming chat message, the badge is re-read from the provider only when the
        // notice fragment does not exist or is not added. While that fragment is attached, this
        // listener leaves the badge alone.
        mMsgReceiveListener = new OnChatMsgReceiveListener() {
            @Override
            public void onMessageArrived(CTNMessage ctnMessage) {
                if (tabNotification == null || tabNotification.getTabSwitchFragment() == null ||
                        (tabNotification.getTabSwitchFragment() != null && !tabNotification.getTabSwitchFragment().isAdded())) {
                    refreshNotifyCorner(-1);
                }
            }

            @Override
            public void onOperateMsgResp(String sessionId, String msgId, int status, boolean success) {

            }

            @Override
            public void onOfflineMessage(String sessionId, long from, long count) {

            }
        };
        MessageDocker.getInstance().registerMessageReceiveListener(mMsgReceiveListener);

        toonNetChangeReceiver = new ToonNetChangeReceiver();
        // The connectivity receiver is registered for the activity's lifetime and removed in
        // onDestroy.
        registerReceiver(toonNetChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        IntentFilter businessFilter = new IntentFilter();
        businessFilter.addAction("syvero.intent.action.newFriend");
        mBusinessReceiver = new ToonBusinessReceiver();
        registerReceiver(mBusinessReceiver, businessFilter);

        // 注册定时器
        IntentFilter intentFilter = new IntentFilter();
        // When all scheduled tasks report finished, ScheduleTaskReceiver stops the schedule and
        // refreshes both unread counts.
        intentFilter.addAction("broadcast_all_task_finish");
        scheduleTaskReceiver = new ScheduleTaskReceiver();
        registerReceiver(scheduleTaskReceiver, intentFilter);

        // 监听刷新通讯录未读数
        IntentFilter relationShipFilter = new IntentFilter();
        relationShipFilter.addAction("broadcast_relationship_refresh");
        relationShipReceiver = new RelationShipReceiver();
        registerReceiver(relationShipReceiver, relationShipFilter);

        // Registered only when the trends tab exists. The local broadcast afterwards asks for the
        // trends service configuration.
        if (hasTrends) {
            trendsRegisterIMLoginBroadcastReceiver = new TrendsRegisterIMLoginBroadcastReceiver(this);
            trendsRegisterIMLoginBroadcastReceiver.registerBroadcast();
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("broadcast_trends_service_config"));
        }
    }

    /**
     * Initialises the operation logger for the current user with a host resolved through
     * IPGroupMgr, then records a device event. onDestroy makes the same singleEquipLogger call
     * with "2" in place of "5".
     */
    private void initLogger() {
        TNLLogger.init(AppContextUtils.getAppContext(), MySharedPreferencesUtil.getInstance().getUserId(),
                IPGroupMgr.getInstance().getIPByDomain("da.syswin.com"), ToonMetaData.TOON_APP_TYPE + "", 60, 20);
        TNLLogger.singleEquipLogger(AppContextUtils.getAppContext(), "5", AppInfoUtil.getChannel(), AppInfoUtil.getMacByWifi(AppContextUtils.getAppContext()), "6");
    }

    /**
     * Clears both skin caches, then loads the current resource of type "3" if it points to an
     * existing file. A null localPath becomes "", and the isEmpty check then skips loading. The
     * path is saved to preferences before the async load starts.
     */
    private void initSkinResources() {
        SkinResourcesManager.clean();
        SkinResouresLoad.clean();
        DesktopResBean currentSkin = DesktopResService.getDesktopResService().getCurrentRes("3");
        if (currentSkin != null) {
            String localPath = "";
            if (currentSkin.getLocalPath() != null) {
                localPath = currentSkin.getLocalPath();
            }
            File skinfile = new File(localPath);
            if (!TextUtils.isEmpty(localPath) && skinfile.exists()) {
                MySharedPreferencesUtil.getInstance().setObject("current_skin_local_path", localPath);
                SkinResouresLoad.getInstance(MainFunctionActivity.this).loadSkinAsync(localPath, new SkinResouresLoad.LoadSkinCallBack() {
                    @Override
                    public void startLoadSkin() {

                    }

                    @Override
                    public void loadSkinSuccess(Resources resources) {
                        // On success, THEME_STATUS is stamped with the current time, and the
                        // current fragment's onResume is re-run so it repaints. refreshStyle then
                        // re-applies the tab bar.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonConfig.THEME_STATUS = "" + System.currentTimeMillis();
                                if (mCurrentFragment != null) {
                                    mCurrentFragment.onResume();
                                }
                                refreshStyle();
                            }
                        });
                    }

                    @Override
                    public void loadSkinFail() {

                    }
                });
            }
        }
    }

    /**
     * 创建工作台默认皮肤
     */
    private void createDefaultDesktop() {
        // Runs once per user while the per-user flag is set. The default type "3" resource is
        // inserted only when the store returns null. A non-null but empty list leaves both the
        // store and the flag unchanged.
        if (MySharedPreferencesUtil.getInstance().isCreateDefaultDesktop(MySharedPreferencesUtil.getInstance().getUserId())) {
            List<DesktopResBean> resByResType = DesktopResService.getDesktopResService().getResByResType("3");
            if (resByResType == null) {
                DesktopResBean defaultSkin = new SkinModel().getDefaultResBean("3");
                List<DesktopResBean> list = new ArrayList<>();
                list.add(defaultSkin);
                DesktopResService.getDesktopResService().addOrUpdateReses(list);
                MySharedPreferencesUtil.getInstance().putCreateDefaultDesktop(MySharedPreferencesUtil.getInstance().getUserId(), false);
            }
        }
    }

    /**
     * Reads a launch flag from the intent that started the activity, so a later onNewIntent does
     * not re-trigger the dialog.
     */
    private void showRecommendCard() {
        boolean isFirstCreateCard = getIntent().getBooleanExtra("isFirstCreateCard", false);
        if (isFirstCreateCard) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("activity", MainFunctionActivity.this);
            AndroidRouter.open("toon", "relationshipProvider", "/showRecommendCardDialog", map).call();
        }
    }

    /**
     * Currently limited to the message input panel setup, run from initAsync's pool thread.
     */
    private void initAppConfigs() {
        initMessageInputPanelControlBar();
    }

    /**
     * Registered in initMain and unregistered in onDestroy. onReceive calls mPresenter without a
     * null check.
     */
    private class FriendReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            mPresenter.getContactUnReadCount();
        }
    }

    /**
     * Stops the scheduled task first, then refreshes the notice badge from the provider and the
     * contact unread count.
     */
    private class ScheduleTaskReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ScheduledTask.stopScheduled(context);
            refreshNotifyCorner(-1);
            refreshContactUnReadCount();
        }
    }

    /**
     * 通讯录刷新未读数的广播接收器
     */
    private class RelationShipReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mPresenter != null) {
                mPresenter.getContactUnReadCount();
            }
        }
    }

    /**
     * Called only from the RxBus notice subscription, whose filter guarantees a non-null action.
     * The notice fragment is refreshed only if it has already been created.
     */
    private void RefreshFrameReceivers(Intent intent) {
        //通知应用内聚合中心页面刷新
        if (intent.getAction().equals("broadcast_sycenternotice_refresh")) {
            BaseFragment baseFragment = tabNotification.getTabSwitchFragment();
            if (baseFragment != null) {
                baseFragment.onReFresh();
            }
        }
    }

    /**
     * Works out the tab texts and icons on a pool thread and posts them through showTabRes.
     * reFreshTabSize and reFreshContactTab run at once on the caller's thread, so sizes change
     * before the new icons appear. The custom branch needs isUsed, the default theme, and either a
     * valid window or isUsing already set. When isUsing is already set, it returns early and posts
     * nothing.
     */
    protected void refreshStyle() {
        // 如果从网络下载的资源已经无效(超过时限)，则采用默认的
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Drawable[] icons = null;
                String[] texts = null;
                // For example, initFragment applies the custom resources (isUsed = isUsing =
                // true), so the next resume returns early. A switch to a non-default theme takes
                // the else branch, clears isUsing and posts defaults. Returning to the default
                // theme inside the window rebuilds the custom set. Once initFragment has cleared
                // isUsed, this method only ever shows the defaults.
                if (tabResHelper.isUsed && BottomTabResHelper.isDefaultTheme() &&
                        (tabResHelper.isInValidTime() == 0 || tabResHelper.isUsing)) {
                    // 已使用且无效或者有效但是还未更新到UI的，否则不处理
                    if (tabResHelper.isUsing) {
                        return;
                    }
                    //先解析文字
                    texts = new String[TAB_COUNT];
                    // Each helper key fills one tab position in the same order as the tabs. A
                    // missing key falls back to that tab's string resource, so a partly customised
                    // set still shows five labels.
                    String temp = tabResHelper.getTabText("m49");
                    if (temp == null) {
                        temp = getString(R.string.main_app_notification);
                    }
                    texts[0] = temp;

                    temp = tabResHelper.getTabText("m50");
                    if (temp == null) {
                        temp = getString(R.string.main_app_trends);
                    }
                    texts[1] = temp;

                    temp = tabResHelper.getTabText("m10001");
                    if (temp == null) {
                        temp = getString(R.string.main_app_home);
                    }
                    texts[2] = temp;

                    temp = tabResHelper.getTabText("m52");
                    if (temp == null) {
                        temp = getString(R.string.main_app_address);
                    }
                    texts[3] = temp;

                    temp = tabResHelper.getTabText("m53");
                    if (temp == null) {
                        temp = getString(R.string.main_app_my);
                    }
                    texts[4] = temp;

                    //再解析icon图标
                    if (tabResHelper.isIconsValid()) {
                        icons = new Drawable[TAB_COUNT];
                        tabResHelper.getTabIcons(icons);
                    }
                    tabResHelper.isUsing = true;
                } else {
                    // Clearing isUsing lets a later call rebuild the custom set once its
                    // conditions hold again.
                    tabResHelper.isUsing = false;
                }
                // The defaults used here match the ones in initFragment, so both paths must be
                // updated together.
                if (texts == null) {
                    texts = new String[]{getString(R.string.main_app_notification),
                            getString(R.string.main_app_trends),
                            getString(R.string.main_app_home),
                            getString(R.string.main_app_address),
                            getString(R.string.main_app_my)};
                }
                if (icons == null) {
                    icons = new Drawable[]{
                            ThemeUtil.getDrawableSelector(
                                    "main_app_notification_blue",
                                    "main_app_notification_gray"),
                            ThemeUtil.getDrawableSelector(
                                    "main_app_trends_blue",
                                    "main_app_trends_gray"),
                            ThemeUtil.getDrawableSelector(
                                    "main_app_serve_blue",
                                    "main_app_serve_gray"),
                            ThemeUtil.getDrawableSelector(
                                    "main_app_contact_blue",
                                    "main_app_contact_gray"),
                            ThemeUtil.getDrawableSelector(
                                    "main_app_my_blue",
                                    "main_app_my_gray")};
                }
                // The text colour selector is read from the current theme on every call, so text
                // colours follow the theme even when the custom texts are kept.
                ColorStateList colorStateList = ThemeUtil.getTabTextSelector();
                showTabRes(icons, texts, colorStateList);
            }
        });
        reFreshTabSize();
        reFreshContactTab();
    }

    /**
     * The four arrays are read in parallel by index, and titles.length bounds the loop, so all of
     * them need the same length (seven today). The JSON list is stored under both flag values of
     * MessageInputExtensibleUtils.
     */
    private void initMessageInputPanelControlBar() {
        List<ExtensibleMessageInputBean> list = new ArrayList<>();
        //title（展示的字符）、normal（名片图标）、highlight（点击后图标）、typeName（点击后携带在传递参数中的类型）
        String[] titles = new String[]{"推荐", "位置", "文件", "红包", "收藏", "常用信息", "常用地址"};
        String[] normols = new String[]{"panel_normol_card", "panel_normol_location", "panel_normol_file", "panel_normal_money", "panel_normol_collect", "panel_normal_info", "panel_normal_address"};
        String[] presss = new String[]{"panel_press_card", "panel_press_location", "panel_press_file", "panel_press_money", "panel_press_collect", "panel_press_info", "panel_press_address"};
        String[] typeNames = new String[]{"名片", "位置", "文件", "红包", "收藏", "常用信息", "常用地址"};
        for (int i = 0; i < titles.length; i++) {
            ExtensibleMessageInputBean bean = new ExtensibleMessageInputBean();
            bean.setTitle(titles[i]);
            bean.setNormal(normols[i]);
            bean.setHighlight(presss[i]);
            bean.setTypeName(typeNames[i]);
            list.add(bean);
        }
        Gson gson = new Gson();
        String json = gson.toJson(list);
        /**
         * 这里将对话中的拓展功能写死了
         */
        MessageInputExtensibleUtils.putExtensibleMessageInputDataListFromSp(true, json);
        MessageInputExtensibleUtils.putExtensibleMessageInputDataListFromSp(false, json);
    }

    // 显示外皮的效果
    private void showTabRes(final Drawable[] icons, final String[] texts,
                            final ColorStateList colorStateList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tabNotification.getIconImageView().setImageDrawable(icons[0]);
                if (hasTrends) {
                    tabTrend.getIconImageView().setImageDrawable(icons[1]);
                }
                tabMain.getIconImageView().setImageDrawable(icons[2]);
                tabContact.getIconImageView().setImageDrawable(icons[3]);
                tabMy.getIconImageView().setImageDrawable(icons[4]);
                tabNotification.getIconTextView().setTextColor(colorStateList);
                if (hasTrends) {
                    tabTrend.getIconTextView().setTextColor(colorStateList);
                }
                tabMain.getIconTextView().setTextColor(colorStateList);
                tabContact.getIconTextView().setTextColor(colorStateList);
                tabMy.getIconTextView().setTextColor(colorStateList);

                tabNotification.getIconTextView().setText(texts[0]);
                if (hasTrends) {
                    tabTrend.getIconTextView().setText(texts[1]);
                }
                tabMain.getIconTextView().setText(texts[2]);
                tabContact.getIconTextView().setText(texts[3]);
                tabMy.getIconTextView().setText(texts[4]);
            }
        });
    }

    /**
     * Sets the bar height to the scaled 50 dp that hideView reserves as a margin. It re-anchors
     * the shadow line to the frame's bottom, just above the bar, then resizes every tab's icon and
     * label. It touches views directly, so callers must be on the main thread.
     */
    private void reFreshTabSize() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSwitchLayout.getLayoutParams();
        params.height = Math.round(FontConvertUtil.getRealFloatValue("DX5", ScreenUtil.dp2px(50)));
        mSwitchLayout.setLayoutParams(params);

        View lineView = mRelativeLayout.findViewById(R.id.ll_activity_fragment_switch_shadow);
        RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
        lineParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.fl_activity_fragment_switch);
        lineParams.addRule(RelativeLayout.ABOVE, R.id.ll_activity_fragment_switch);
        lineParams.bottomMargin = 0;
        lineView.setLayoutParams(lineParams);

        changeTabImageSize(tabNotification.getIconImageView());
        if (hasTrends) {
            changeTabImageSize(tabTrend.getIconImageView());
        }
        changeTabImageSize(tabMain.getIconImageView());
        changeTabImageSize(tabContact.getIconImageView());
        changeTabImageSize(tabMy.getIconImageView());

        changeTabTextSize(tabNotification.getIconTextView());
        if (hasTrends) {
            changeTabTextSize(tabTrend.getIconTextView());
        }
        changeTabTextSize(tabMain.getIconTextView());
        changeTabTextSize(tabContact.getIconTextView());
        changeTabTextSize(tabMy.getIconTextView());
    }

    /**
     * Has an empty body. Both onRefreshCorner for position 1 and refreshStyle call it.
     */
    @Override
    public void reFreshContactTab() {
    }

    private void changeTabImageSize(ImageView tabImage) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabImage.getLayoutParams();
        // Icons become a square of 28 dp scaled by the "DX5" factor, for example 28 × 3 = 84 px at
        // density 3 before scaling.
        int heightDimen = Math.round(FontConvertUtil.getRealFloatValue("DX5", ScreenUtil.dp2px(28)));
        params.height = heightDimen;
        params.width = heightDimen;
        tabImage.setLayoutParams(params);
    }

    private void changeTabTextSize(TextView tabText) {
        // The size uses COMPLEX_UNIT_DIP, so it scales with density and the "DX5" factor but not
        // with the system font-size setting.
        tabText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Math.round(FontConvertUtil.getRealFloatValue("DX5", 10)));
    }

    @Override
    public void showViewPagerIndex(int index) {
        switchFragment(index);
    }

    @Override
    public void refreshIndicator(RefreshIndicatorEvent indicatorEvent) {
        if (indicatorEvent != null) {
            int functionType = indicatorEvent.getFunctionType();
            boolean isShowIndicator = indicatorEvent.isShowIndicator();
            String type = indicatorEvent.getType();//0显示小红点，其他显示数字
            TabSwitch tabSwitch = null;
            if (functionType == 0) { // 消息
                tabSwitch = tabNotification;
            } else if (functionType == 1) {
                tabSwitch = tabTrend;
            } else if (functionType == 2) { // 通讯录
                tabSwitch = tabContact;
            } else if (functionType == 3) {
                tabSwitch = tabMain;
            } else if (functionType == 4) { // 工作台
                tabSwitch = tabMy;
            }
            if (tabSwitch != null) {
                if (TextUtils.equals(type, "0")) {
                    tabSwitch.setIndicator(isShowIndicator);
                } else {
                    tabSwitch.setIndicator(false);
                    tabSwitch.setCornerNum(indicatorEvent.getCornerCount() < 0 ? 0 : indicatorEvent.getCornerCount());
                }
            }
        }
    }

    @Override
    public void setLocation(String latLong) {
        MainFunctionActivity.latLong = latLong;
    }

    @Override
    public int getTabSize() {
        return mTabSwitch.size();
    }

    @Override
    public void setPresenter(MainFunctionContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            hideView(false);
            if (mCurrentFragment.onBackPress()) {
                return true;
            }
            moveTaskToBack(false);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void refreshContactUnReadCount() {
        if (mPresenter != null) {
            mPresenter.getContactUnReadCount();
        }
    }

    @Override
    public void onPermissionGranted(List<String> permissions) {
        OperationAddressbook();
        ToonLog.log_d(TAG, " onPermissionGranted ");
        if (mCurrentFragment != null && mCurrentFragment instanceof NewHomePageFragment) {
            ((NewHomePageFragment) mCurrentFragment).onPermissionGranted(permissions);
        }
    }

    @Override
    public void onPermissionDenied(List<String> permissions) {
        String[] importantPermissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        };
        if (!hasDialog && !hasPermission(importantPermissions)) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("context", this);
            map.put("title", getResources().getString(R.string.permission_title));
            map.put("message", getResources().getString(R.string.permission_prompt));
            map.put("btnLeftContent", getResources().getString(R.string.cancel));
            map.put("btnRightContent", getResources().getString(R.string.permission_setting));
            map.put("isNotCancel", true);
            AndroidRouter.open("toon", "viewProvider", "/dialogUtils", map).call(new Resolve<Integer>() {
                @Override
                public void call(Integer result) {
                    if (1 == result) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("activity", MainFunctionActivity.this);
                        AndroidRouter.open("toon", "commonProvider", "/openSystemSetting", map).call();
                    } else if (2 == result) {
                        System.exit(0);
                    }
                }
            });
            hasDialog = true;
            hasRequest = false;
        }
        ToonLog.log_d(TAG, " onPermissionDenied ");
        if (mCurrentFragment instanceof NewHomePageFragment) {
            ((NewHomePageFragment) mCurrentFragment).onPermissionDenied(permissions);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the current fragment, so mCurrentFragment must be non-null when
        // a result arrives.
        mCurrentFragment.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        ScheduledTask.stopScheduled(getContext());
        if (mCurrentFragment != null) {
            mCurrentFragment.onDestroy();
            mCurrentFragment = null;
        }
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
        }
        mSubscriptions = null;
        this.getContentResolver().unregisterContentObserver(mObserver);
        if (toonNetChangeReceiver != null) {
            unregisterReceiver(toonNetChangeReceiver);
        }
        if (scheduleTaskReceiver != null) {
            unregisterReceiver(scheduleTaskReceiver);
        }

        if (relationShipReceiver != null) {
            unregisterReceiver(relationShipReceiver);
        }

        if (mBusinessReceiver != null) {
            unregisterReceiver(mBusinessReceiver);
        }

        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        if (mMsgReceiveListener != null) {
            MessageDocker.getInstance().unregisterMessageReceiveListener(mMsgReceiveListener);
        }
        if (trendsRegisterIMLoginBroadcastReceiver != null) {
            trendsRegisterIMLoginBroadcastReceiver.unRegisterBroadcast();
            trendsRegisterIMLoginBroadcastReceiver = null;
        }
        MySharedPreferencesUtil.getInstance().clearSocialAgencyClassify();
        TNLLogger.singleEquipLogger(AppContextUtils.getAppContext(), "2", AppInfoUtil.getChannel(), AppInfoUtil.getMacByWifi(AppContextUtils.getAppContext()), "6");
        MySharedPreferencesUtil.getInstance().putIsShowMobileContact(true);
        TNBMwapManager.destoryMwap();
        mPresenter.onDestroyPresenter();
        mPresenter = null;
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        clearFragmentManagerInsideFragments(this);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void clearFragmentManagerInsideFragments(Activity activity) {
        if (activity instanceof FragmentActivity) {
            FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
            List<Fragment> list = manager.getFragments();
            if (list != null && list.isEmpty()) {
                for (Fragment fragment : list) {
                    manager.beginTransaction().remove(fragment).commit();
                }
            }
        }
    }

    @Override
    public void reFreshTrendsTab(boolean show) {
        tabTrend.setIndicator(show);
    }

}
