/*
 * Defines the model, view and presenter contract for a nearby-search screen. The model returns
 * RxJava Observables for an open-search query and for the list of service categories. The
 * presenter takes user actions such as clicks, refresh, permission results, activity results and
 * history edits, and turns them into calls on the view. The view exposes the UI updates the
 * presenter can drive, such as lists, dialogs, the city label and the refresh state. Each side is
 * typed to the other through IBaseView, so the two refer to each other only through these
 * interfaces.
 */
package com.syvero.toon.business.homepageround.contract;

import android.content.Intent;

import com.syvero.homepage.business.homepage.bean.OpenSearchResponse;
import com.syvero.homepage.business.homepage.bean.SearchOfAmbitusResponse;
import com.syvero.network.common.bean.OpenSearchInput;
import com.syvero.toon.business.homepageround.bean.Tag;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;

import java.util.List;

import rx.Observable;

public interface ANewHomePageRoundContract {

    interface Model {
        //openSearch 请求接口
        Observable<OpenSearchResponse> openSearch(OpenSearchInput requestBody);

        //获取当前服务的大类
        Observable<List<SearchOfAmbitusResponse>> onSearchRound();

    }

    interface View extends IBaseView<Presenter> {
        void showToast(String msg);

        void updateTypeListView(List<SearchOfAmbitusResponse> beans);

        void showOpenGpsDia();

        void showOpenNetDia();

        void updateList();

        void setCity(String name, boolean hasCity);

        /**
         * Takes varargs, so several permissions can be checked in one call.
         */
        boolean hasPermission(String... permission) ;

        void requestPermissions(String... permission) ;

        void NetworkAnomaly();

        /**
         * 刷新完成
         */
        void onRefreshComplete();

        /**
         * Receives the whole category list together with the id of the category to select by
         * default.
         */
        void setType(List<SearchOfAmbitusResponse> response, String defaultTypeId);

        void updateRoundListView();

        void showOrHideRoundHeader(boolean show);

        void setButtonEnable(boolean enable);

        /**
         * Lets the presenter read back which category is currently selected, instead of keeping
         * its own copy.
         */
        int getTypePosition();

        void showOpenGpsPermissionDia();

        void updateHistoryListView(boolean show);

        void LoadCompleted();
    }

    interface Presenter extends IBasePresenter {
        List<OpenSearchResponse.DocsBean> getRoundData();

        void jumpToSelectCity();

        void refresh();

        void onShow();

        void transitionCity();

        void searchViewClick(SearchOfAmbitusResponse type);

        void nodataViewClick();

        void historyListViewItemClick(OpenSearchResponse.DocsBean item);

        void onPermissionDenied(List<String> permissions) ;

        /**
         * Mirrors Android's activity-result signature, so the screen can forward results from
         * screens it started, such as city selection.
         */
        void onActivityResult(int requestCode, int resultCode, Intent intent);

        /**
         * The flag is passed through to decide which history tags are returned.
         */
        List<Tag> getHistoryData(boolean isshow);

        /**
         * The start position is passed as a String, so paging offsets travel to the model as text.
         */
        void loadData(SearchOfAmbitusResponse item, String startPos, boolean isGoOn);

        void clickOpenGpsDialogSureClick();

        void clickOpenNetDialogSureClick();

        void saveHistoryToFile();

        void delAllHistory();

        void delHistory(Tag tag);

        void saveCityInfo();

        void NewroundListViewItemClick(int position, OpenSearchResponse.DocsBean item);

        void clickOpenGpsPremissionDialogSureClick();

        void setNullHeight(List<OpenSearchResponse.DocsBean> docs);

        void voiceSearch();

        /**
         * 初始化数据
         */
        void init();
    }
}
