/*
 * Pairs the main screen's view and presenter. The presenter reads intents, location, stored
 * preferences and version state, and reports back only through the View calls. Those calls switch
 * the pager page, refresh a tab indicator from a RefreshIndicatorEvent or pass a comma-joined
 * location string.
 */
package com.syvero.toon.business.main.contract;

import android.content.Intent;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.rxevent.RefreshIndicatorEvent;

/**
 * 主界面（底部五个 tab）
 */
public interface MainFunctionContract {

    interface View extends IBaseView<Presenter> {

        void initMain();

        void showViewPagerIndex(int index);

        void refreshIndicator(RefreshIndicatorEvent indicatorEvent);

        void setLocation(String latLong);

        int getTabSize();
    }

    interface Presenter extends IBasePresenter {

        void updateAddressBook();

        void parseIntentFromChatPush(Intent intent);

        void guess(int tabIndex);

        void location();

        void setIsEnterInputPhonenumber();

        void initMwap();

        void updateData();

        void checkVersion(boolean showPrompt);

        void parseIntentUrl(Intent intent);

        void upgradeData();

        void getContactUnReadCount();
    }
}
