/*
 * Presenter for the home service page. getServiceInfo loads app groups from the model off the main
 * thread and hands them to the view, storing the returned version so the next request sends it.
 * Item clicks are tracked for analytics and opened through the app provider only when the network
 * is up; otherwise the view shows a network error. A bus subscription made in the constructor
 * follows connectivity and reloads the page when the network comes back, and onDestroyPresenter
 * cancels both kinds of subscription together.
 */
package com.syvero.toon.business.homepageround.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.R;
import com.syvero.toon.bean.rxevent.EventNetChange;
import com.syvero.toon.business.homepageround.bean.HomePageResponse;
import com.syvero.toon.business.homepageround.contract.DcHomeContract;
import com.syvero.toon.business.homepageround.models.DcHomeModel;
import com.syvero.toon.business.homepageround.util.UPLifeRechargeUtils;
import com.syvero.toon.business.homepageround.view.CustomManagerAppActivity;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.dao.entity.FirstPageInfo;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.MySharedPreferencesUtil;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.hybrid.bean.BJOpenAppInfo;
import com.syvero.toon.hybrid.contract.ISYDCAppProvider;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;
import com.toon.logger.log.ToonLog;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DcHomePresenter implements DcHomeContract.Presenter {

	private DcHomeContract.View mView;

	private DcHomeContract.Model mModel;

	private CompositeSubscription mSubscriptions;

	/**
	 * Last known connectivity. It starts false, so the first connected event from the bus triggers
	 * a reload.
	 */
	private boolean netisOK;


	public DcHomePresenter(DcHomeContract.View homeContractView) {
		this.mView = homeContractView;
		mModel = new DcHomeModel();
		mSubscriptions = new CompositeSubscription();
		NetStatusChange();
	}

	@Override
	public void onDestroyPresenter() {
		// After this the composite is unsubscribed, and RxJava cancels any subscription added
		// later at once, so the presenter cannot be reused.
		mSubscriptions.unsubscribe();
	}

	@Override
	public void getServiceInfo() {
		mView.showLoadingDialogs(true);
		// Sends back the version from the last successful load, or "0" when none is stored yet.
		String BJTimeStamp = MySharedPreferencesUtil.getInstance().getObject("BJTimeStamp", String.class);
		// Network work runs on the io scheduler and callbacks on the main thread because they
		// touch the view. Null responses are dropped before onNext.
		Subscription subscription = mModel.getHomePageData(TextUtils.isEmpty(BJTimeStamp)?"0":BJTimeStamp)
				.filter(new Func1<HomePageResponse, Boolean>() {
					@Override
					public Boolean call(HomePageResponse data) {
						return data!=null;
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<HomePageResponse>() {
					@Override
					public void onCompleted() {
						ToonLog.log_d("dchome", "onCompleted");
					}

					@Override
					public void onError(Throwable e) {
						mView.dismissLoadingDialogs();
						ToonLog.log_d("dchome", "error--->"+e.toString());
						// The cast expects every error from the model to arrive as an RxError,
						// whose code is turned into a user message.
						RxError rxError = (RxError)e;
						ToastUtil.showImageViewPromptShort(mView.getContext(), ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
					}

					@Override
					public void onNext(HomePageResponse data) {
						mView.dismissLoadingDialogs();
						ToonLog.log_d("dchome", "分类数据返回onNext");
						if (data!=null){
							// Stored before the view is updated, so the next getServiceInfo asks
							// with this version.
							MySharedPreferencesUtil.getInstance().setObject("BJTimeStamp",data.getVersion()+"");
							mView.setFirstPageInfo(data.getAppGroups());
						}

					}
				});
		mSubscriptions.add(subscription);
	}

	@Override
	public void JumpmoreApp(int GroupType) {
		SensorsDataUtils.track("HServiceMore");
		mView.getContext().startActivity(new Intent(mView.getContext(),CustomManagerAppActivity.class));

	}

	@Override
	public void ListViewItemClick(FirstPageInfo item) {
		if (item != null){
			sendSensorsData(item);
			// This one title opens a signed URL built from the stored mobile number and the app
			// URL. If signing yields an empty string, nothing opens.
			if ("生活缴费".equals(item.getAppTitle())){
				String phoneNum = MySharedPreferencesUtil.getInstance().getMobile();
				String url = UPLifeRechargeUtils.getInstance().getRSASign(mView.getContext(),"","",phoneNum,item.getAppUrl());
				if (!TextUtils.isEmpty(url))
					jumpHtml(url,item.getAppId() != null ?item.getAppId()+"":null,item.getIsAuthentication());
			}else{
				jumpHtml(item.getAppUrl(),item.getAppId() != null ?item.getAppId()+"":null,item.getIsAuthentication());
			}
		}
	}

	private  void sendSensorsData(FirstPageInfo item){
		try {
			if (item != null){
				JSONObject jsonObject = new JSONObject();
				// Missing fields become empty strings, so the tracked event always has all three
				// keys.
				jsonObject.put("service_id",item.getId() !=null?item.getId()+"" :"");
				jsonObject.put("service_name",!TextUtils.isEmpty(item.getAppTitle())?item.getAppTitle() : "");
				jsonObject.put("service_url",!TextUtils.isEmpty(item.getAppUrl())?item.getAppUrl() : "");
				SensorsDataUtils.track("HFirstService",jsonObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void jumpHtml(String url,String appId,int isAuthentication){
		// Rechecks connectivity on every open. When offline, getnewStatus shows the error and the
		// app is not opened.
		if (getnewStatus()){
			toCommonWeb(MySharedPreferencesUtil.getInstance().getMainPageCheckedFeedId(),appId,url);
		}

	}

	private boolean getnewStatus() {
		// Also updates netisOK, the same flag the bus listener compares against.
		netisOK = NetWorkUtils.isNetworkAvailable(mView.getContext());
		if (!netisOK){
			mView.ShownetStatus(mView.getContext().getString(R.string.net_error));
		}
		return netisOK;
	}

	private void toCommonWeb(String feedId, String appId, String url){
		BJOpenAppInfo info = new BJOpenAppInfo();
		info.url = url;
		info.appId = appId;
		info.feedId = feedId;
		info.companyId = MySharedPreferencesUtil.getInstance().getFeedComId(feedId);
		info.visitType = 1;
		ISYDCAppProvider appProvider = PublicProviderUtils.getProvider(ISYDCAppProvider.class);
		// The cast requires the view's context to be an Activity. If no provider is registered,
		// nothing opens.
		if (appProvider != null)
			appProvider.openAppDisplay((Activity) mView.getContext(), info);
	}

	//监听网络变化
	private void NetStatusChange() {

		// Events are moved to the main thread, and up to 100 are buffered if they arrive faster
		// than they are handled. Errors reach an empty handler.
		Subscription netChangeSubscription = RxBus.getInstance().toObservable(EventNetChange.class)
				.filter(new Func1<EventNetChange,Boolean>() {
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
						// Only a change from not connected to connected reloads. If the flag is
						// false and an event says connected, onShow runs; if it is already true,
						// the flag is just set again.
						if(!netisOK && eventNetChange.isConnect){
							netisOK = eventNetChange.isConnect;
							onShow();
						}else{
							netisOK = eventNetChange.isConnect;
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {

					}
				});

		mSubscriptions.add(netChangeSubscription);
	}

	private void onShow() {
		// Checks the device again rather than trusting the event, and shows the error instead of
		// reloading if it is still offline.
		if(getnewStatus()) {
			getServiceInfo();
		}
	}


}
