/*
 * Defines the manage-my-services screen. The presenter is told when the screen shows, when an app
 * item is tapped and when search is asked for. It drives the view to show service groups, local
 * apps, toasts, a loading dialog and the network state.
 */
package com.syvero.toon.business.homepageround.contract;

import com.syvero.toon.business.homepageround.bean.AppGroupsBean;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.dao.entity.FirstPageInfo;

import java.util.List;

/**
 * 管理我的服务
 */
public interface CustomManagerAppContract {

    interface View extends IBaseView<Presenter> {

        void showAllServe(List<AppGroupsBean> appGroups);

        void ShowNativeApp();

        void showToast(String message);

        void showLoadingDialogs(boolean isshow);

        void dismissLoadingDialogs();

        void ShownetStatus();
    }

    interface Presenter extends IBasePresenter {

        void onShow();

        void ListViewItemClick(FirstPageInfo item);

        void JumpSearch();
    }
}
