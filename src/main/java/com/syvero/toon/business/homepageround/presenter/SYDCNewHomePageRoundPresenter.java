/*
 * Drives a nearby-places list: refresh checks the network, the GPS provider and location
 * permission in turn, and either puts one placeholder row into roundData or starts a single
 * location fix. A successful fix sets distanceField and the city, then hands a category to the
 * view. Searches issued through loadData fill roundData, which the view reads in place. Row clicks
 * build a detail request, add the row to search history and open it through the app router, with
 * isJump blocking a second jump until a result or failure resets it. A GPS broadcast receiver
 * registered in the constructor re-runs refresh when GPS turns on, and onDestroyPresenter must be
 * called to unregister it, stop location, cancel subscriptions and null out view, model and
 * context.
 */
package com.syvero.toon.business.homepageround.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.syvero.db.dao.entity.SelectCity;
import com.syvero.homepage.business.homepage.bean.DetailInputFrom;
import com.syvero.homepage.business.homepage.bean.HomePageMDBean;
import com.syvero.homepage.business.homepage.bean.OpenSearchDistanceRequest;
import com.syvero.homepage.business.homepage.bean.OpenSearchResponse;
import com.syvero.homepage.business.homepage.bean.SearchOfAmbitusResponse;
import com.syvero.toon.business.homepageround.contract.ANewHomePageRoundContract;
import com.syvero.homepage.business.homepage.models.ANewHomePageRoundModel;
import com.syvero.homepage.business.homepage.models.SelectCityDB;
import com.syvero.homepage.business.homepage.util.HistoryUtil;
import com.syvero.homepage.business.homepage.util.VeDate;
import com.syvero.toon.business.homepageround.bean.Tag;
import com.syvero.homepage.router.AppModelsRouter;
import com.syvero.homepage.router.HomePageRouter;
import com.syvero.homepage.router.SearchModelsRouter;
import com.syvero.map.location.ToonLocationUtil;
import com.syvero.map.location.beans.GpsBean;
import com.syvero.map.location.interfaces.LocationChangeListener;
import com.syvero.network.common.bean.OpenSearchInput;
import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.R;
import com.syvero.toon.business.homepageround.view.NewHomePageFragment;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.syvero.toon.common.utils.MySharedPreferencesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.ToonMetaData;
import com.syvero.toon.log.TNLLogger;
import com.syvero.toon.router.provider.app.OpenAppInfo;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;
import com.tangxiaolv.router.Reject;
import com.toon.logger.log.ToonLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * roundData is only cleared and refilled, never reassigned, so the list handed out by getRoundData
 * stays the one every update changes before the view is told to redraw.
 */
public class SYDCNewHomePageRoundPresenter {
    protected final String TAG = ANewHomePageRoundPresenter.class.getSimpleName();
    protected ANewHomePageRoundContract.View view;
    private final String bizCategory = "19";
    private CompositeSubscription mSubscriptions;
    private Subscription subscribeClassify;
    private Subscription subscribesOpenSerach;
    /**
     * Filter clauses sent as fq, each written as "key=value"; loadData rebuilds them for every
     * request.
     */
    private List<String> ListTypeCode;
    /**
     * Taken once in the constructor and never reassigned; history visibility checks and
     * getHistoryData both read this list.
     */
    private final List<OpenSearchResponse.DocsBean> historyData;
    private GpsStatusReceiver receiver;
    private List<Tag> tagList;
    /**
     * Either search result rows (viewType 0), exactly one placeholder bean (viewType 1) or the
     * nullheight spacer (viewType -1); refresh tells placeholders apart by comparing with the
     * shared instances, and click handling by their names.
     */
    protected List<OpenSearchResponse.DocsBean> roundData;
    /**
     * Copy of the rows hidden by setNullHeight, restored when it is next called with no data.
     */
    private List<OpenSearchResponse.DocsBean> tempData;
    /**
     * Placeholder rows are built once in the constructor so that equals checks against
     * roundData.get(0) find the same instance.
     */
    protected OpenSearchResponse.DocsBean openGps;
    protected OpenSearchResponse.DocsBean openNet;
    private OpenSearchResponse.DocsBean emptyData;
    protected OpenSearchResponse.DocsBean permissionGPS;
    private OpenSearchResponse.DocsBean nullheight;
    private HashMap<String, String> typeCodeMapping;

    /**
     * Request codes that onActivityResult branches on; a REQ_CODE_OPEN_GPS result only resets
     * isJump there, and GPS being switched on is picked up by GpsStatusReceiver instead.
     */
    private final int REQ_CODE_OPEN_GPS = 10;
    private final int REQ_CODE_OPEN_NET = 11;
    private final int REQ_CODE_OPEN_NEXT = 12;
    private final int REQ_CODE_SELECTCITY = 13;
    /**
     * True until the first refresh ends; gates init in onShow, the open-GPS dialog and which
     * permission request may show the explanation dialog.
     */
    public boolean isFirstRun;
    private AppModelsRouter appRouter;
    private SearchModelsRouter searchRouter;
    private HomePageRouter homePageRouter;
    /**
     * Set by loadData and read by the search observer: true appends a further page, false replaces
     * the list.
     */
    private boolean isGoOn;
    private ANewHomePageRoundContract.Model model;
    /**
     * Last GPS state seen by the receiver, so only an off-to-on change triggers refresh and
     * repeated broadcasts while GPS stays on do not.
     */
    private boolean GPSisOpen = false;

    protected Context context;
    /**
     * Built from the last fix with R.string.distanceField; empty until a fix succeeds, and while
     * empty loadData does nothing and refresh may show a placeholder.
     */
    protected String distanceField;
    protected String city;
    protected double latitude;
    protected double longitude;
    private List<SearchOfAmbitusResponse> typeData;

    /**
     * True only when the permission request came from the first refresh, so onPermissionDenied
     * shows its dialog at most once for that request.
     */
    public boolean isFirstRequestPermissions;

    private ToonLocationUtil toonLocationUtil;
    /**
     * True when the shown city comes from the location fix, false when it comes from a saved or
     * selected city.
     */
    private boolean isGPS = false;
    private SelectCity sc;
    /**
     * Double-tap guard for opening details: item clicks clear it, and it is set again by
     * onActivityResult, the router's reject callback or the early returns in jumpWeb.
     */
    private boolean isJump = false;
    private GpsBean gpsBean;
    /**
     * The passed view must also implement the contract View, because it is cast to it. The
     * receiver is registered on the view's context and stays registered until onDestroyPresenter.
     */
    public SYDCNewHomePageRoundPresenter(IBaseView view) {
        ToonLog.log_d(TAG, " HomePageRoundPresenter  初始化");
        appRouter = new AppModelsRouter();
        searchRouter = new SearchModelsRouter();
        homePageRouter = new HomePageRouter();
        this.isGPS = false;
        this.view = (ANewHomePageRoundContract.View) view;
        isJump = true;
        mSubscriptions = new CompositeSubscription();
        ListTypeCode = new ArrayList<>();
        isFirstRun = true;
        model = new ANewHomePageRoundModel();
        this.context = view.getContext();
        historyData = HistoryUtil.getInstance().getHistory();
        roundData = new ArrayList<>();
        tempData = new ArrayList<>();
        openGps = new OpenSearchResponse.DocsBean();
        openGps.setViewType(1);
        openGps.setName("openGps");
        openGps.setInfo(context.getString(R.string.homepage_round_empty_open_gps));
        openNet = new OpenSearchResponse.DocsBean();
        openNet.setViewType(1);
        openNet.setName("openNet");
        openNet.setInfo(context.getString(R.string.homepage_round_empty_open_net));
        emptyData = new OpenSearchResponse.DocsBean();
        emptyData.setViewType(1);
        emptyData.setName("emptyData");
        emptyData.setInfo(context.getString(R.string.homepage_round_empty_data));
        permissionGPS = new OpenSearchResponse.DocsBean();
        permissionGPS.setViewType(1);
        permissionGPS.setName("permissionGPS");
        permissionGPS.setInfo(context.getString(R.string.homepage_round_empty_open_gps_permission));
        nullheight = new OpenSearchResponse.DocsBean();
        nullheight.setViewType(-1);
        GPSisOpen = false;
        receiver = new GpsStatusReceiver();
        // PROVIDERS_CHANGED is broadcast when a location provider is enabled or disabled, which is
        // what GpsStatusReceiver reacts to.
        context.registerReceiver(
                receiver,
                new IntentFilter(
                        "android.location.PROVIDERS_CHANGED"));
    }

    public void onShow() {
        // Only the first show loads anything; later shows keep the current list.
        if (isFirstRun)
            init();
    }

    public void init() {
        // With an empty history this tells the view to hide the history area, because historyPart
        // passes false; a non-empty history triggers no call here.
        if (historyData.size() <= 0)
            historyPart();
        refresh();
    }

    /**
     * TODO:刷新
     */
    public void refresh() {
        // The checks run in order: network, GPS provider, then permission. The first failing check
        // sets isEnd, and later checks are skipped. With the network down, roundData is not
        // touched here and only gets openNet below, when no fix exists yet.
        setCity2UI();
        boolean isEnd = false;
        if (!NetWorkUtils.isNetworkAvailable(context)) {
            isEnd = true;
        }

        // 在GPS未打开情况，提示并显示界面
        if (!isEnd && !isOpenGps()) {
            roundData.clear();
            roundData.add(openGps);
            isEnd = true;
        }

        // GPS已开启但没有定位权限的情况，也提示并显示界面
        if (!isEnd && !hasGpsPermission()) {
            roundData.clear();
            roundData.add(permissionGPS);
            isEnd = true;

            // Records whether this request is the first-run one; onPermissionDenied uses this to
            // decide whether to explain the denial.
            if (isFirstRun) {
                isFirstRequestPermissions = true;
            } else {
                isFirstRequestPermissions = false;
            }
            requestPermissions();
        }

        if (isEnd) {
            // Placeholders and the hidden header appear only while no fix has been taken; once
            // distanceField is set, rows from an earlier search stay on screen and only the
            // refresh indicator ends.
            if (TextUtils.isEmpty(distanceField)) {
                if (!NetWorkUtils.isNetworkAvailable(context)) {
                    roundData.clear();
                    roundData.add(openNet);
                }
                view.showOrHideRoundHeader(false);
                view.updateRoundListView();

                // 首先判断提示是否打开GPS
                if (openGps.equals(roundData.get(0))) {
                    if (isFirstRun) {
                        view.showOpenGpsDia();
                    }
                }

                else if (openNet.equals(roundData.get(0))) {

                } else if (permissionGPS.equals(roundData.get(0))) {

                }
            }
            view.onRefreshComplete();
            // Categories are still requested when the network works but location is blocked, in
            // which case the view receives an empty distanceField.
            if (NetWorkUtils.isNetworkAvailable(context))
                getClassify();
        } else {
            startLocation();
        }
        // Cleared on every path, so the first-run dialog and flags apply to one refresh only.
        isFirstRun = false;
    }

    /**
     * TODO:读取缓存的城市信息，判断是否有历史选择城市
     */
    private void setCity2UI() {
        // A saved city counts only when both name and code are set; otherwise isGPS is set so the
        // fixed location's city is used. If the view is gone, isGPS is left unchanged.
        sc = MySharedPreferencesUtil.getInstance().getObject("savecityinfo", SelectCity.class);
        if (sc != null && !TextUtils.isEmpty(sc.getName())&&!TextUtils.isEmpty(sc.getCode())){
            if (view != null) {
                isGPS=false;
                view.setCity(sc.getName(),isGPS);
            }
        } else {
            isGPS = true;
        }
    }

    /**
     * TODO:定位方式切换成GPS时执行此操作
     */
    public void transitionCity() {
        // Shows the last fix's city, if any, passing false as the second argument, while
        // startLocation passes true.
        isGPS = true;
        if (view != null&&gpsBean!=null&&!TextUtils.isEmpty(gpsBean.getCity()))
            view.setCity(gpsBean.getCity(),false);
    }

    /**
     * 开始定位
     */
    protected void startLocation() {
        // The previous location helper is stopped and dropped first so only one listener can
        // deliver a fix into this presenter.
        if (toonLocationUtil != null) {
            toonLocationUtil.stopLocation();
            toonLocationUtil = null;
        }
        toonLocationUtil = new ToonLocationUtil(context.getApplicationContext(), new LocationChangeListener() {

            @Override
            public void mapLocation(GpsBean bean, int errorCode) {
                // After onDestroyPresenter the view is null and late fixes are ignored.
                if (isRecycle()) {
                    return;
                }
                // A failed fix shows the openGps placeholder. updateList runs between clear and
                // add, so the view first sees the emptied list.
                if (bean == null || errorCode != 0) {
                    roundData.clear();
                    view.updateList();
                    roundData.add(openGps);
                    view.showOrHideRoundHeader(false);
                    view.updateRoundListView();
                    view.onRefreshComplete();
                } else {
                    latitude = bean.getLatitude();
                    longitude = bean.getLongitude();
                    String distanceFormat = view.getContext().getResources().getString(R.string.distanceField);
                    // Both coordinates are turned into strings and fed to the format resource;
                    // this value becomes the distance field of every later search.
                    distanceField = String.format(distanceFormat, latitude + "", longitude + "");
                    gpsBean = bean;
                    String mCurrentCity = gpsBean.getCity();
                    if (!TextUtils.isEmpty(mCurrentCity)) {
                        int cityIndex = mCurrentCity.indexOf("市");
                        // indexOf finds the first "市", and the check demands it be the last
                        // character, so split("市")[0] is the name without that suffix. For
                        // example, "杭州市" has index 2 and length 3, giving "杭州". A "市" anywhere
                        // else leaves the name whole.
                        if (cityIndex != -1 && cityIndex == mCurrentCity.length() - 1) {
                            city = mCurrentCity.split("市")[0];
                            gpsBean.setCity(city);
                            view.setCity(city, true);
                        } else {
                            // Any other name is the city as it is.
                            city = mCurrentCity;
                            view.setCity(city, true);
                        }
                    }
                    // 六位行政区域编码只保留前四位，后两位补00
                    if (!TextUtils.isEmpty(gpsBean.getAdCode())) {
                        // Only six-character codes are cut: the first four characters are kept and
                        // "00" is appended, so "123456" becomes "123400"; other lengths pass
                        // unchanged.
                        if (gpsBean.getAdCode().length() == 6) {
                            String tempStr = gpsBean.getAdCode();
                            tempStr = tempStr.substring(0, 4) + "00";
                            gpsBean.setAdCode(tempStr);
                        }
                    }
                    // Categories are handed to the view only after the fix has set distanceField.
                    getClassify();
                }
                if (toonLocationUtil != null) {
                    // Stopping inside the callback makes each startLocation a single fix rather
                    // than continuous tracking.
                    toonLocationUtil.stopLocation();
                }
            }
        }, 5 * 60 * 1000);
    }

    public void loadData(SearchOfAmbitusResponse item, String startPos, boolean isGoOn) {
        // Does nothing until a location fix has set distanceField or when item is null; the type
        // code must also be non-empty.
        if (item != null && !TextUtils.isEmpty(distanceField)) {

            this.isGoOn = isGoOn;

            if (!TextUtils.isEmpty(item.getTypeCode())) {
                ListTypeCode.clear();
                // For example, loadData(item with type code "A", "0", false) sends fq
                // ["typeCode=A", "toonType=..."], start "0" and rows "10", and the result replaces
                // the list.
                ListTypeCode.add("typeCode=" + item.getTypeCode());
                if (isGPS) {
                    // gps
                    if (gpsBean != null)
                        if(!TextUtils.isEmpty(gpsBean.getAdCode())){
                        }
                } else {
                    if (sc != null)
                        if(!TextUtils.isEmpty(sc.getCode())){
                        }
                }
                ListTypeCode.add("toonType=" + ToonMetaData.TOON_APP_TYPE);
                getOpenSerach(null, ListTypeCode, distanceField, startPos, "10");
            }
        }
    }

    /**
     * TODO:查询附近的应用
     *
     * @param q             查询关键字
     * @param fq            查询类型集合 【typeCode=***,toonType=**】
     * @param distanceField 经纬度信息
     * @param startPos      开始位置
     * @param endPos        返回条数
     */
    private void getOpenSerach(String q, List<String> fq, String distanceField, String startPos, String endPos) {
        // The keyword is put into R.string.q four times, twice wrapped in double quotes and twice
        // plain; with no keyword the query field is left unset.
        OpenSearchInput osInput = new OpenSearchInput();
        OpenSearchDistanceRequest osr = new OpenSearchDistanceRequest();
        //判断是否有关键字进行查询
        if (!TextUtils.isEmpty(q)) {
            String format = view.getContext().getResources().getString(R.string.q);
            String searchKEY = String.format(format, "\"" + q + "\"", "\"" + q + "\"", q, q);
            osr.setQ(searchKEY);
        }
        osr.setUserId(MySharedPreferencesUtil.getInstance().getUserId());
        osr.setFq(fq);
        osr.setDistanceField(distanceField);
        osr.setStart(startPos);
        osr.setRows(endPos);

        // The whole request is serialized to JSON and carried as the data string of
        // OpenSearchInput.
        String inputData = NetWorkUtils.beanToJson(osr).toString();
        osInput.setData(inputData);

        // Cancelling the previous search means only the latest request can write into roundData,
        // so a slow earlier page cannot mix with a newer one.
        if (null != subscribesOpenSerach) {
            subscribesOpenSerach.unsubscribe();
        }
        subscribesOpenSerach = model.openSearch(osInput)
                .filter(new Func1<OpenSearchResponse, Boolean>() {
                    @Override
                    public Boolean call(OpenSearchResponse data) {
                        // Null responses are dropped before reaching the observer.
                        return data != null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OpenSearchResponse>() {
                    @Override
                    public void onCompleted() {
                        ToonLog.log_d("skun", "onCompleted");
                        subscribesOpenSerach.unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToonLog.log_d("skun", "error--->" + e.toString());
                        // Errors from the model are expected as RxError, whose errorCode picks the
                        // toast text.
                        RxError rxError = (RxError) e;
                        if (view != null) {
                            view.showToast(ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                            view.showOrHideRoundHeader(false);
                            view.onRefreshComplete();
                        }
                        subscribesOpenSerach.unsubscribe();
                    }

                    @Override
                    public void onNext(OpenSearchResponse data) {
                        ToonLog.log_d("skun", "分类数据返回onNext");
                        // A non-empty page is appended when loading more, or replaces the list
                        // otherwise; updateList is called only on replacement, before the header
                        // is shown and the list redrawn.
                        if (data != null && data.getDocs() != null && data.getDocs().size() > 0) {
                            if (isGoOn) {
                                // 加载更多
                                roundData.addAll(data.getDocs());
                            } else {
                                roundData.clear();
                                roundData.addAll(data.getDocs());
                                view.updateList();
                            }
                            view.showOrHideRoundHeader(true);
                            view.updateRoundListView();
                        }
                        // 数据为零情况
                        else if (data != null && data.getDocs() != null && data.getDocs().size() == 0) {
                            if (!isGoOn) {
                                roundData.clear();
                                view.updateList();
                                roundData.add(emptyData);
                                view.showOrHideRoundHeader(false);
                                view.updateRoundListView();
                            }
                            // 加载更多的结果
                            else {
                                // 没有更多数据
                                view.showOrHideRoundHeader(true);
                                view.LoadCompleted();
                            }
                        }
                        // Reached for every non-null response, so the button and refresh indicator
                        // are released even when nothing changed.
                        view.setButtonEnable(true);
                        view.onRefreshComplete();
                    }
                });
        mSubscriptions.add(subscribesOpenSerach);
    }

    /**
     * Returns the live list, not a copy; the view sees every later change.
     */
    public List<OpenSearchResponse.DocsBean> getRoundData() {
        return roundData;
    }

    /**
     * 获取历史数据
     */
    public List<Tag> getHistoryData(boolean isshow) {

        // The same tagList object is cleared and refilled on each call, so a list returned earlier
        // changes with it.
        if (tagList == null)
            tagList = new ArrayList<Tag>();
        tagList.clear();
        if (historyData != null && historyData.size() > 0) {
            // isshow returns every entry; otherwise at most three. For example, with five entries
            // and isshow false, count is 3.
            int count = 3;
            if (isshow) {
                count = historyData.size();
            } else {
                count = historyData.size() > 3 ? 3 : historyData.size();
            }

            for (int index = 0; index < count; ++index) {
                Tag tag = new Tag();
                tag.setDb(historyData.get(index));
                tag.setChecked(true);
                tag.setTitle(historyData.get(index).getName());
                tagList.add(tag);
            }
        }
        return tagList;
    }

    /**
     * TODO:删除最近搜索过的一项
     */
    public void delHistory(Tag item) {
        // Removes the entry through the history singleton, then tells the view whether any history
        // remains.
        HistoryUtil.getInstance().remove(item.getDb());
        view.updateHistoryListView(historyData.size() > 0);
    }

    /**
     * TODO:删除全部最近搜索过的
     */
    public void delAllHistory() {

    }

    /**
     * TODO: 跳转选择城市页面
     */
    public void jumpToSelectCity() {
        // The context must be an Activity; the chosen city comes back through onActivityResult
        // under REQ_CODE_SELECTCITY.
        homePageRouter.skipToSelectCityActivity((Activity) context, city, REQ_CODE_SELECTCITY);
    }

    /**
     * TODO:搜索历史点击事件
     */
    public void historyListViewItemClick(OpenSearchResponse.DocsBean item) {
        // Only real result rows qualify: viewType 0, coordinates and a name present, and not the
        // emptyData placeholder. isJump must also be set, so a second tap before returning is
        // ignored.
        if (isJump && item != null && !TextUtils.isEmpty(item.getLatitudeLongitude()) && item.getViewType() == 0 && !TextUtils.isEmpty(item.getName()) && !item.getName().equals("emptyData")) {
            isJump = false;
            // Coordinates are stored as "lat,lng"; for example, "30.1,120.2" gives latitude "30.1"
            // and longitude "120.2".
            String[] latitudeLongitude = item.getLatitudeLongitude().split(",");
            // The visit time is stamped before the row is added to history, so the entry carries
            // the time of this click.
            item.setHistoryTime(VeDate.getStringDate());
            DetailInputFrom.POI poi = new DetailInputFrom.POI();
            poi.setUid(item.getUid());
            poi.setType(item.getTypeCode());
            // The distance is truncated to an int: 152.8 becomes 152.
            poi.setDistance((int) item.getDistance());
            poi.setAddress(item.getAddress());
            poi.setName(item.getName());
            poi.setFlag("1");
            poi.setLatitude(latitudeLongitude[0]);
            poi.setLongitude(latitudeLongitude[1]);
            // 添加历史
            HistoryUtil.getInstance().addHistory(item);

            // 跳转至详情
            jumpWeb((Activity) context, new DetailInputFrom(MySharedPreferencesUtil.getInstance().getUserId(), poi));
            sendSensorsData(true, item);
        }
    }

    public void saveCityInfo() {

        // The city lookup runs on the io thread and the result is handled on the main thread. The
        // first match for the current city name is stored under "savecityinfo", which setCity2UI
        // reads on the next refresh; with no match nothing is saved.
        Observable.create(new Observable.OnSubscribe<List<SelectCity>>() {
            @Override
            public void call(Subscriber<? super List<SelectCity>> subscriber) {
                List<SelectCity> list = SelectCityDB.getInstance().getCityListOfName(city);
                subscriber.onNext(list);
                // Adding the subscriber to mSubscriptions lets onDestroyPresenter cancel it.
                mSubscriptions.add(subscriber);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers
                        .mainThread()).subscribe(new Action1<List<SelectCity>>() {


            @Override
            public void call(List<SelectCity> selectCities) {

                if (selectCities != null && selectCities.size() > 0) {
                    SelectCity sc = selectCities.get(0);

                    if (sc != null) {
                        MySharedPreferencesUtil.getInstance().setObject("savecityinfo", sc);
                    }

                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ToonLog.log_d(TAG, throwable.toString());
            }
        });

    }

    /**
     * TODO:附近点击事件
     */
    public void NewroundListViewItemClick(int position, OpenSearchResponse.DocsBean item) {
        // Same filter and detail request as a history click; in addition, an item with an id is
        // reported through TNLLogger before navigating.
        if (isJump && item != null && !TextUtils.isEmpty(item.getLatitudeLongitude()) && item.getViewType() == 0 && !TextUtils.isEmpty(item.getName()) && !item.getName().equals("emptyData")) {
            isJump = false;

            item.setHistoryTime(VeDate.getStringDate());

            String[] latitudeLongitude = item.getLatitudeLongitude().split(",");
            DetailInputFrom.POI poi = new DetailInputFrom.POI();
            poi.setUid(item.getUid());
            poi.setType(item.getTypeCode());
            poi.setDistance((int) item.getDistance());
            poi.setAddress(item.getAddress());
            poi.setName(item.getName());
            poi.setLatitude(latitudeLongitude[0]);
            poi.setLongitude(latitudeLongitude[1]);
            poi.setFlag("1");
            DetailInputFrom inputFrom = new DetailInputFrom(MySharedPreferencesUtil.getInstance().getUserId(), poi);

            if (!TextUtils.isEmpty(item.getId())) {
                HomePageMDBean hp = new HomePageMDBean();
                hp.setDataId(item.getId());
                String json = new Gson().toJson(hp);
                TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), "", "1", "", null, json, "4");
            }
            // 添加历史
            HistoryUtil.getInstance().addHistory(item);

            // 跳转
            jumpWeb((Activity) context, inputFrom);
            sendSensorsData(false, item);
        } else if (item != null && item.getViewType() == 1 && !TextUtils.isEmpty(item.getName()) && item.getName().equals("openGps")) {
            clickOpenGpsDialogSureClick();
        }
    }

    private void sendSensorsData(boolean isOftenUsed, OpenSearchResponse.DocsBean item) {
        try {
            JSONObject obj = new JSONObject();
            // "是" marks a history click and "否" a nearby click.
            obj.put("is_often_used", isOftenUsed ? "是" : "否"); //是否常用 历史为true，附近为false
            obj.put("res_name", item.getName());
            obj.put("res_id", item.getUid());
            obj.put("res_type_code", item.getTypeCode());
            // The readable type name is added only when a type-code mapping is present.
            if (typeCodeMapping != null) {
                obj.put("res_type", typeCodeMapping.get(item.getTypeCode()));
            }
            SensorsDataUtils.track("InSceneApp", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * TODO:跳转详情
     *
     * @param inputFrom 详情参数
     */
    private void jumpWeb(Activity activity, DetailInputFrom inputFrom) {
        // Without a network, or without poi or user id, no navigation starts, so isJump is
        // restored at once and the user can tap again.
        if (NetWorkUtils.isNetworkAvailable(AppContextUtils.getAppContext())) {
            if (inputFrom != null && inputFrom.getPoi() != null && inputFrom.getUserid() != null) {
                OpenAppInfo openAppInfo = new OpenAppInfo(null, null, "",
                        "portal.example/transfer/index", "http://portal.example/transfer/index",
                        null, "", true, REQ_CODE_OPEN_NEXT);
                openAppInfo.visitType = 1;
                HashMap<String, String> map = new HashMap<>();
                map.put("userid", inputFrom.getUserid());
                // The POI is passed as a JSON string next to the user id in the extra parameters.
                map.put("poi", new Gson().toJson(inputFrom.getPoi()));
                openAppInfo.entity = map;
                openAppInfo.hasExtraParams = true;
                openAppInfo.appId = "128";

                // If the router rejects the open, isJump is restored; on success it is restored in
                // onActivityResult.
                Reject reject = new Reject() {
                    @Override
                    public void call(Exception e) {
                        isJump = true;
                    }
                };

                appRouter.openAppDisplay(activity, openAppInfo,reject);

            } else {
                ToonLog.log_d("HomePageRoundPresenter", "DetialInputFrom is null ");
                isJump = true;
            }
        } else {
            isJump = true;
            ToastUtil.showTextViewPromptShort(AppContextUtils.getAppContext(), activity.getString(R.string.net_error));
        }
    }

    /**
     * TODO:点击搜索
     */
    public void searchViewClick(SearchOfAmbitusResponse item) {
        // It uses REQ_CODE_SELECTCITY, so a result from the search page goes through the city
        // branch of onActivityResult and its "city" extra.
        searchRouter.skipToSerachActivity((Activity) context, "", REQ_CODE_SELECTCITY);
    }

    public void nodataViewClick() {
    }

    /**
     * TODO:保存历史到本地
     */
    public void saveHistoryToFile() {
        HistoryUtil.getInstance().saveHistory();
    }

    /**
     * TODO:判断生命周期
     *
     * @return true表示销毁 false反之
     */
    private boolean isRecycle() {
        // onDestroyPresenter nulls the view, which is how callbacks arriving late detect teardown.
        if (view == null) {
            return true;
        }
        return false;
    }

    /**
     * TODO:设置历史
     */
    private void historyPart() {
        view.updateHistoryListView(historyData.size() > 0);
    }

    protected boolean isOpenGps() {
        LocationManager locationManager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts; network-based location being on does not pass this check.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

    }

    protected boolean hasGpsPermission() {
        // Passes both fine and coarse location permissions to the view's check.
        return view.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void openAppSettings() {
        // Opens this app's own detail settings page, where location permission can be granted.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        //注意这里的报名就是程序的包名
        Uri uri = Uri.parse("package:" + view.getContext().getPackageName());
        intent.setData(uri);
        ((Activity) context).startActivityForResult(intent, REQ_CODE_OPEN_GPS);
    }

    protected void requestPermissions() {
        // A denial comes back to the presenter through onPermissionDenied.
        view.requestPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * 打开GPS对话框确定点击事件
     */
    public void clickOpenGpsDialogSureClick() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        ((Activity) context).startActivityForResult(intent, REQ_CODE_OPEN_GPS);
    }

    /**
     * 打开GPS权限提醒确定点击事件
     */
    public void clickOpenGpsPremissionDialogSureClick() {
        openAppSettings();
    }

    /**
     * 打开NET对话框确定点击
     */
    public void clickOpenNetDialogSureClick() {
        // On return, REQ_CODE_OPEN_NET triggers a full refresh.
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        ((Activity) context).startActivityForResult(intent, REQ_CODE_OPEN_NET);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        ToonLog.log_d("Home", " onActivityResult " + requestCode);

        // Any returning result re-enables item clicks, whatever its request code.
        isJump = true;
        if (requestCode == REQ_CODE_OPEN_NET) {
            this.refresh();
        }
        if (requestCode == REQ_CODE_OPEN_NEXT) {

            // A detail click added a history entry, so the history area is shown or hidden again.
            view.updateHistoryListView(historyData.size() > 0);
        }
        if (requestCode == REQ_CODE_SELECTCITY) {
            if (data != null) {
                sc = (SelectCity) data.getSerializableExtra("city");

                if (sc != null && !TextUtils.isEmpty(sc.getName())) {
                    // The localized location-failure name means no usable city was chosen, so the
                    // open-GPS dialog is shown instead.
                    if (sc.getName().equals(context.getString(R.string.location_failure))) {
                        view.showOpenGpsDia();
                    } else {
                        // A picked city switches to the saved-city source and reloads the first
                        // page of the current type, replacing the list.
                        this.isGPS = false;
                        view.setCity(
                                sc.getName(), isGPS);

                        if (typeData != null && typeData.size() > 0) {
                            int typePos = view.getTypePosition();
                            if (typePos < typeData.size() || typePos == typeData.size() - 1) {
                                loadData(typeData.get(typePos), "0", false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 权限被拒绝
     *
     * @param permissions 权限名称
     */
    public void onPermissionDenied(List<String> permissions) {
        // Only the denial of the first-run request shows the explanation dialog, and the flag is
        // cleared so it is not shown again.
        if (isFirstRequestPermissions) {
            view.showOpenGpsPermissionDia();
            isFirstRequestPermissions = false;
        }
    }

    /**
     * 设置空的高度
     */
    public void setNullHeight(List<OpenSearchResponse.DocsBean> data) {

        // With rows given, they are backed up and replaced by the single spacer. For example, four
        // rows go to tempData and roundData becomes [nullheight]. A later call with null or an
        // empty list puts the four rows back, and with no backup nothing changes.
        if (data != null && data.size() > 0) {
            tempData.clear();
            tempData.addAll(data);
            roundData.clear();
            roundData.add(nullheight);
            view.updateList();
        } else {
            if (tempData != null && tempData.size() > 0) {
                roundData.clear();
                roundData.addAll(tempData);
                view.updateList();
            }
        }

    }

    /**
     * 语音搜索
     */
    public void voiceSearch() {
        // Voice input is delegated to the search router with this presenter's context.
        searchRouter.showXunFeiWindow(context);
    }


    private void mUnsubscribe() {
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
        }
    }


    /**
     * TODO:销毁
     */
    public void onDestroyPresenter() {
        // Subscriptions and location are stopped and the receiver unregistered before context is
        // nulled, because unregistering needs the context. After this no other method may be
        // called, since view, model and context are null.
        mUnsubscribe();
        if (toonLocationUtil != null) {
            toonLocationUtil.stopLocation();
        }

        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        view = null;
        model = null;
        context = null;
        toonLocationUtil = null;
        mSubscriptions = null;
        ListTypeCode = null;
    }

    /**
     * 获取分类
     */
    protected void getClassify() {
        // Only a NewHomePageFragment view receives categories: one fixed entry, passed together
        // with the current distanceField.
        if (view instanceof NewHomePageFragment) {
            List<SearchOfAmbitusResponse> data = new ArrayList<>();
            SearchOfAmbitusResponse tempSor = new SearchOfAmbitusResponse();
            tempSor.setTypeCode("120390");
            tempSor.setTypeName("新房");
            tempSor.setPictureUrl("");
            data.add(tempSor);
            view.setType(data, distanceField);
        }

    }

    /**
     * Inner class, so it reads and refreshes the presenter's state directly from the broadcast.
     */
    class GpsStatusReceiver extends BroadcastReceiver {

        private GpsStatusReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            boolean isEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (isEnable) {
                // GPSisOpen starts false, so the first broadcast seen with GPS on counts as a
                // change.
                if (!GPSisOpen) {
                    GPSisOpen = true;

                    if (roundData != null && roundData.size() > 0) {
                        // Refresh runs only when the list is empty or starts with a placeholder or
                        // spacer (viewType not 0), so results already on screen are kept.
                        if (roundData.get(0) != null && roundData.get(0).getViewType() != 0
                                ) {
                            refresh();
                        }
                    } else {
                        refresh();
                    }
                }
            } else {
                GPSisOpen = false;
            }
        }
    }
}
