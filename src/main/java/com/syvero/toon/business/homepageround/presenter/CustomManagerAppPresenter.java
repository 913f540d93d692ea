/*
 * Backs a screen that lists every service group and opens a chosen service as a web page. onShow
 * checks the network, asks the model for the service data off the main thread, and hands non-empty
 * groups to the view. A click sends an analytics event and then opens the item's URL through a
 * version-specific helper. The constructor also listens on RxBus for network changes and reloads
 * when the connection comes back, with the netisOK flag shared between that listener and
 * getnewStatus. All subscriptions go into one CompositeSubscription that onDestroyPresenter
 * cancels and discards.
 */
package com.syvero.toon.business.homepageround.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.bean.rxevent.EventNetChange;
import com.syvero.toon.business.homepageround.bean.MoreServiceResponse;
import com.syvero.toon.business.homepageround.contract.CustomAllServeContract;
import com.syvero.toon.business.homepageround.contract.CustomManagerAppContract;
import com.syvero.toon.business.homepageround.models.CustomHomePageModel;
import com.syvero.toon.business.homepageround.util.UPLifeRechargeUtils;
import com.syvero.toon.business.homepageround.util.VersionTransitionUtils;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.dao.entity.FirstPageInfo;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.MySharedPreferencesUtil;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CustomManagerAppPresenter implements CustomManagerAppContract.Presenter {
    private CustomManagerAppContract.View mView;
    private Activity activity;
    private CustomAllServeContract.Model mModel;
    private CompositeSubscription mSubscriptions;
    /**
     * Last known network state. getnewStatus overwrites it on every check and the RxBus handler
     * overwrites it on every event, so it is the baseline for spotting an offline-to-online
     * change.
     */
    private boolean netisOK;

    public CustomManagerAppPresenter(CustomManagerAppContract.View mView,Activity activity) {
        this.mView = mView;
        this.mModel = new CustomHomePageModel();
        this.activity=activity;
        mSubscriptions = new CompositeSubscription();
        // Must run after mSubscriptions is created on the line above, because NetStatusChange adds
        // its subscription to it.
        NetStatusChange();
    }

    @Override
    public void onShow() {
        // When offline, getnewStatus has already told the view through ShownetStatus, so nothing
        // is loaded and no dialog is shown.
        if(getnewStatus()){
            mView.showLoadingDialogs(true);
            // The request runs on the io scheduler and its result is observed on the main thread,
            // because both callbacks touch the view.
            Subscription subscription = mModel.getMoreServiceData(-1).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<MoreServiceResponse>() {
                        @Override
                        public void onCompleted() {

                        }
                        @Override
                        public void onError(Throwable e) {
                            if (mView != null) {
                                // ShowNativeApp is called on both the error and the success path,
                                // so the native part of the screen appears whatever the request's
                                // outcome.
                                mView.ShowNativeApp();
                                mView.dismissLoadingDialogs();
                                // The error's errorCode is turned into a user-facing message
                                // through ErrorCodeUtil and shown as a toast.
                                RxError error = (RxError) e;
                                mView.showToast(ErrorCodeUtil.getMessage(error.errorCode).userMessage);
                            }
                        }

                        @Override
                        public void onNext(MoreServiceResponse moreServiceResponse) {
                            mView.dismissLoadingDialogs();
                            if (mView != null) {
                                mView.ShowNativeApp();
                                // Only a non-empty group list reaches the view. A null response or
                                // an empty list leaves whatever the view already shows.
                                if(moreServiceResponse!=null&&moreServiceResponse.getAppGroups()!=null&&moreServiceResponse.getAppGroups().size() > 0){
                                    mView.showAllServe(moreServiceResponse.getAppGroups());
                                }
                            }
                        }
                    });
            // Kept so that onDestroyPresenter can cancel a request that is still running.
            mSubscriptions.add(subscription);
        }
    }

    @Override
    public void ListViewItemClick( FirstPageInfo item) {
        if(item!=null){
            // The analytics event is sent before any navigation, so it is recorded even if no page
            // is opened afterwards.
            sendSensorsData(item);
            // Items with this exact title do not open their stored URL. Instead a signed URL is
            // built from the saved mobile number and the item URL, and nothing opens if the helper
            // returns an empty string.
            if(TextUtils.equals(item.getAppTitle(),"生活缴费")){
                String mobile = MySharedPreferencesUtil.getInstance().getMobile();
                String url=UPLifeRechargeUtils.getInstance().getRSASign(mView.getContext(),"","",
                        mobile,item.getAppUrl());
                if(!TextUtils.isEmpty(url)){
                    // A missing app id is passed as null rather than the string "null".
                    jumpHtml(url,item.getAppId()!=null?item.getAppId()+"":null,item.getIsAuthentication());
                }
            }else{
                jumpHtml(item.getAppUrl(),item.getAppId()!=null?item.getAppId()+"":null,item.getIsAuthentication());
            }
        }
    }

    @Override
    public void JumpSearch() {

    }

    /**
     * The network is checked again at click time. If SpecialStartActivitiesUtil has no
     * VersionTransitionUtils instance, the click silently does nothing.
     */
    private void jumpHtml(String url,String appId,int isAuthentication) {
        if(getnewStatus()) {
            VersionTransitionUtils mUtils = (VersionTransitionUtils) SpecialStartActivitiesUtil.getInstance().
                    getCurrentVersionObj(VersionTransitionUtils.class);
            if (mUtils != null)
                mUtils.jumpHtml(activity,url, appId,isAuthentication);
        }
    }

    @Override
    public void onDestroyPresenter() {
        // The null check makes a second call harmless, since the field is cleared below. onShow
        // must not run after this point because it adds to mSubscriptions.
        if(mSubscriptions!=null)
        {
            mSubscriptions.unsubscribe();
        }
        mSubscriptions=null;
    }

    private void NetStatusChange() {
        Subscription netChangeSubscription = RxBus.getInstance().toObservable(EventNetChange.class)
                .filter(new Func1<EventNetChange, Boolean>() {
                    @Override
                    public Boolean call(EventNetChange eventNetChange) {
                        return eventNetChange!=null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureBuffer(100)
                .subscribe(new Action1<EventNetChange>() {
                    @Override
                    public void call(EventNetChange eventNetChange) {
                        // A reload happens only on a change from offline to connected. For
                        // example, with netisOK false an event with isConnect true sets it to true
                        // and calls onShow, while later connect events just store the value.
                        if(!netisOK&&eventNetChange.isConnect){
                            netisOK=eventNetChange.isConnect;
                            onShow();
                        }else{
                            netisOK=eventNetChange.isConnect;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
        mSubscriptions.add(netChangeSubscription);
    }

    private boolean getnewStatus() {
        // Reads the real connectivity from NetWorkUtils instead of trusting the cached flag, and
        // stores the result for the RxBus handler.
        netisOK= NetWorkUtils.isNetworkAvailable(mView.getContext());
        if(!netisOK){
            mView.ShownetStatus();
        }
        return netisOK;
    }

    /**
     * 用户在列表上点击item神策打点
     *
     * @param item FirstPageInfo实体对象
     */
    private void sendSensorsData(FirstPageInfo item) {
        // A JSONException is printed and swallowed, so the click still goes on to navigation.
        try {
            if (item != null) {
                JSONObject jsonObject = new JSONObject();
                // Missing id, title or URL are sent as empty strings, so the event always carries
                // all three keys.
                jsonObject.put("service_id", (item.getId() != null) ? item.getId() + "" : "");
                jsonObject.put("service_name", !TextUtils.isEmpty(item.getAppTitle()) ? item.getAppTitle() : "");
                jsonObject.put("service_url", !TextUtils.isEmpty(item.getAppUrl()) ? item.getAppUrl() : "");
                SensorsDataUtils.track("HSecondService", jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
