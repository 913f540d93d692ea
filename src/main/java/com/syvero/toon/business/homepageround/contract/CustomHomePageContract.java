/*
 * Defines the MVP contract for a customizable home page. The model exposes four Observable loads:
 * home page data keyed by a timestamp, life info, card icons and the search hint text. The
 * presenter handles navigation, approval and search actions. The view receives the loaded data and
 * is told when to show loading dialogs, reminders and network status. The view is bound to its
 * presenter type through IBaseView.
 */
package com.syvero.toon.business.homepageround.contract;

import com.syvero.toon.business.homepageround.bean.AppGroupsBean;
import com.syvero.toon.business.homepageround.bean.AuthenticationCardBean;
import com.syvero.toon.business.homepageround.bean.HomePageResponse;
import com.syvero.toon.business.homepageround.bean.LifeBean;
import com.syvero.toon.business.homepageround.bean.TNPUserAuditInfo;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.dao.entity.FirstPageInfo;

import java.util.List;

import rx.Observable;

public interface CustomHomePageContract {

    interface Model{

        /**
         * The timestamp is a String because the model formats it directly into the request URL.
         */
        Observable<HomePageResponse> getHomePageData(String timeStamp);

        Observable<LifeBean> getLifeInfo();

        Observable<AuthenticationCardBean> getcardIconsInfo();

        /**
         * Emits the raw hint text as one String rather than a bean.
         */
        Observable<String> getNavSearchContent();

    }

    interface Presenter extends IBasePresenter {
        void ListViewItemClick(FirstPageInfo item);

        void onShow();

        void JumpmoreApp(int grouptype);

        /**
         * Both the jump type and its value are plain strings, so the presenter decides how to
         * route on them.
         */
        void JumpTypeFragment(String jumpType,String jumpVaule);

        void JumpToApprove(TNPUserAuditInfo tnpUserAuditInfo);

        void updateAuthStatus();

        void jumpCardAllinOne(String appId,String url);

        void JumpSearch();

		void jumpCityPointsUrl(String mUrl, String mTitle, String mAppId);

        void JumpGoApprove();
    }

    interface View extends IBaseView<Presenter> {
        void setFirstPageInfo(List<AppGroupsBean> list);

        /**
         * Showing takes a flag, while hiding also has its own dismissLoadingDialogs call.
         */
        void showLoadingDialogs(boolean show);

        void setUserApproveStatus(TNPUserAuditInfo data);

        void showToast(String msg);

        void setSmartCityTypep(AppGroupsBean obj);

        void setCityServeApp(AppGroupsBean cityServe);

        void setWeatherInfo(LifeBean data);

        void setMyCard(List<AuthenticationCardBean.EcardIconsInfoListBean> icardelist);

        void dismissLoadingDialogs();

        void setNavSearchHint(String data);

        void setHeadViewBack(String data);

        void ApproveingRemind();

        void showEcardStatusNotify(boolean hasNew);

        void ShownetStatus();

        void showReminderDialog();
    }


}
