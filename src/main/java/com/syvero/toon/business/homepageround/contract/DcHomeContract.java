/*
 * A smaller MVP contract. Its model loads home page data for a timestamp, its presenter handles
 * item and more-app clicks and service loading, and its view shows app groups, a loading dialog
 * and a network status text.
 */
package com.syvero.toon.business.homepageround.contract;

import com.syvero.toon.business.homepageround.bean.AppGroupsBean;
import com.syvero.toon.business.homepageround.bean.HomePageResponse;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.dao.entity.FirstPageInfo;

import java.util.List;

import rx.Observable;

public interface DcHomeContract {

    interface Model{

        Observable<HomePageResponse> getHomePageData(String timeStamp);

    }

    interface Presenter extends IBasePresenter {
        void ListViewItemClick(FirstPageInfo item);

        void JumpmoreApp(int grouptype);

        void getServiceInfo();
    }

    interface View extends IBaseView<Presenter> {
        void setFirstPageInfo(List<AppGroupsBean> list);

        void showLoadingDialogs(boolean show);

        void dismissLoadingDialogs();

        /**
         * Unlike the no-argument version in CustomHomePageContract, this takes the status text to
         * display.
         */
        void ShownetStatus(String text);
    }


}
