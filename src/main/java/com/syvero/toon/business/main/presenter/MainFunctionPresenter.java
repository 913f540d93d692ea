/*
 * Handles the main screen's non-UI work. It updates stored flags through MySharedPreferencesUtil,
 * starts location updates, routes toon links and turns the stored address-book unread count into
 * an indicator event. Results go back only through mView, which onDestroyPresenter clears, so
 * every path that touches the view checks it for null first.
 */
package com.syvero.toon.business.main.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.syvero.map.location.ToonLocationUtil;
import com.syvero.map.location.beans.GpsBean;
import com.syvero.map.location.interfaces.LocationChangeListener;
import com.syvero.toon.business.main.contract.MainFunctionContract;
import com.syvero.toon.common.rxevent.RefreshIndicatorEvent;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.MySharedPreferencesUtil;
import com.syvero.toon.jump.RouterEngineNew;
import com.syvero.toon.mwap.TNBMwapManager;
import com.toon.logger.log.ToonLog;

/**
 * 主界面 presenter
 */
public class MainFunctionPresenter implements MainFunctionContract.Presenter {

    /**
     * 从聊天推送进入主界面时携带的标记
     */
    public static final String EXTRA_FROM_CHAT_PUSH = "isFromChatPush";
    private static final String TAG = MainFunctionPresenter.class.getSimpleName();
    /**
     * 1000 * 60 * 5 = 300000, passed to ToonLocationUtil as its interval argument.
     */
    private static final int LOCATION_INTERVAL = 1000 * 60 * 5;

    private MainFunctionContract.View mView;
    private ToonLocationUtil mLocationUtil;

    public MainFunctionPresenter(MainFunctionContract.View view) {
        mView = view;
    }

    /**
     * 手机通讯录有变化：标记为未加载，通讯录下次打开时重新读取
     */
    @Override
    public void updateAddressBook() {
        MySharedPreferencesUtil.getInstance().putIsContactsLoaded(false);
    }

    @Override
    public void parseIntentFromChatPush(Intent intent) {
        // Only an intent with the flag set to true moves the pager to page 0, and the intent
        // itself must not be null.
        if (mView != null && intent.getBooleanExtra(EXTRA_FROM_CHAT_PUSH, false)) {
            mView.showViewPagerIndex(0);
        }
    }

    @Override
    public void guess(int tabIndex) {
        ToonLog.log_d(TAG, "tab selected: " + tabIndex);
    }

    @Override
    public void location() {
        // Each call builds a new ToonLocationUtil and keeps it, so onDestroyPresenter can stop it.
        mLocationUtil = new ToonLocationUtil(AppContextUtils.getAppContext(), new LocationChangeListener() {
            @Override
            public void mapLocation(GpsBean bean, int errorCode) {
                if (errorCode == 0 && bean != null && mView != null) {
                    // Only a result with error code 0 and a non-null bean reaches the view,
                    // formatted as latitude then longitude, for example "30.5,114.3".
                    mView.setLocation(bean.getLatitude() + "," + bean.getLongitude());
                }
            }
        }, LOCATION_INTERVAL);
    }

    /**
     * 已进入主界面，不再处于输入手机号的登录流程
     */
    @Override
    public void setIsEnterInputPhonenumber() {
        MySharedPreferencesUtil.getInstance().isEnterInputPhonenumber(false);
    }

    @Override
    public void initMwap() {
        TNBMwapManager.initMwap(AppContextUtils.getAppContext());
    }

    @Override
    public void updateData() {
        ToonLog.log_d(TAG, "updateData: user " + MySharedPreferencesUtil.getInstance().getUserId());
    }

    /**
     * 升级后首次进入时提示新版本
     */
    @Override
    public void checkVersion(boolean showPrompt) {
        // The flag is cleared after logging, so each upgrade is reported once.
        if (MySharedPreferencesUtil.getInstance().isNewVersion()) {
            ToonLog.log_i(TAG, "new version " + AppContextUtils.getPackageInfo(AppContextUtils.getAppContext()).versionName);
            MySharedPreferencesUtil.getInstance().putIsNewVersion(false);
        }
    }

    /**
     * 由 toon:// 链接打开应用时，交给协议路由
     */
    @Override
    public void parseIntentUrl(Intent intent) {
        Uri data = intent.getData();
        if (mView != null && data != null && "toon".equals(data.getScheme())) {
            // The view's context is cast to Activity, so the view must belong to an activity.
            // Links with any scheme other than toon are ignored.
            RouterEngineNew.getInstance().openUri((Activity) mView.getContext(), data.toString(), true);
        }
    }

    /**
     * 版本号变化时记下本次版本，并标记为新版本
     */
    @Override
    public void upgradeData() {
        MySharedPreferencesUtil sp = MySharedPreferencesUtil.getInstance();
        int versionCode = AppContextUtils.getPackageInfo(AppContextUtils.getAppContext()).versionCode;
        // Runs only when the stored version differs from the current one. Example: stored 12 and
        // current 13 set the new-version flag true and store 13. A stored 0 stores 13 with the
        // flag false. The old value must be read before it is overwritten, or the flag would
        // always be false.
        if (sp.getLastUsedVersion() != versionCode) {
            sp.putIsNewVersion(sp.getLastUsedVersion() != 0);
            sp.putLastUsedVersion(versionCode);
        }
    }

    /**
     * 通讯录 tab 显示通讯录未读数
     */
    @Override
    public void getContactUnReadCount() {
        if (mView != null) {
            int count = MySharedPreferencesUtil.getInstance().getAddressBookUnReadCount();
            // The count is the same stored counter that ToonBusinessReceiver increments.
            mView.refreshIndicator(new RefreshIndicatorEvent(2, false, "1", count));
        }
    }

    @Override
    public void onDestroyPresenter() {
        if (mLocationUtil != null) {
            // Stops location updates before the reference and the view are dropped, so the
            // listener no longer receives positions.
            mLocationUtil.stopLocation();
            mLocationUtil = null;
        }
        mView = null;
    }
}
