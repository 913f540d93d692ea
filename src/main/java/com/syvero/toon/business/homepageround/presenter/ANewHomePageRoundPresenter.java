/*
 * Drives a nearby-places list: it checks network, the GPS provider and location permission, puts a
 * placeholder row into roundData when one is missing, and otherwise takes one location fix whose
 * coordinates become distanceField. After a fix, getClassify hands the view a category list; the
 * view then calls loadData, which runs getOpenSerach on an io thread and writes the results into
 * roundData on the main thread. Item clicks record history and open a detail page through an app
 * provider, and onActivityResult resumes work when the settings, detail or city screens return. A
 * receiver re-runs refresh when GPS turns on, and onDestroyPresenter tears all of this down.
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
import com.syvero.homepage.business.homepage.view.HomePageSelectCityActivity;
import com.syvero.toon.business.homepageround.bean.Tag;
import com.syvero.map.location.ToonLocationUtil;
import com.syvero.map.location.beans.GpsBean;
import com.syvero.map.location.interfaces.LocationChangeListener;
import com.syvero.network.common.bean.OpenSearchInput;
import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.R;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.MySharedPreferencesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.ToonMetaData;
import com.syvero.toon.hybrid.bean.BJOpenAppInfo;
import com.syvero.toon.hybrid.contract.ISYDCAppProvider;
import com.syvero.toon.log.TNLLogger;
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

public class ANewHomePageRoundPresenter implements ANewHomePageRoundContract.Presenter {
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them, so they must
     * stay distinct. REQ_CODE_OPEN_NEXT is also handed to the app provider when a detail page
     * opens.
     */
    private final int REQ_CODE_OPEN_GPS = 10;
    private final int REQ_CODE_OPEN_NET = 11;
    private final int REQ_CODE_OPEN_NEXT = 12;
    private final int REQ_CODE_SELECTCITY = 13;
    protected final String TAG = ANewHomePageRoundPresenter.class.getSimpleName();
    protected Context context;
    /**
     * Type code to type name; stays null until ClassifyObserver fills it, and sendSensorsData
     * reads it.
     */
    HashMap<String, String> typeCodeMapping;
    protected ANewHomePageRoundContract.View view;
    private ANewHomePageRoundContract.Model model;
    /**
     * The list the view renders, handed out by reference through getRoundData. It is always
     * changed in place (clear/add) and the view is told to redraw; it is never reassigned.
     */
    protected List<OpenSearchResponse.DocsBean> roundData;
    /**
     * Fetched once from HistoryUtil and never reassigned; its size decides whether the history
     * list view is shown.
     */
    private final List<OpenSearchResponse.DocsBean> historyData;
    /**
     * Holds the real rows while setNullHeight has swapped the single nullheight row into
     * roundData.
     */
    private List<OpenSearchResponse.DocsBean> tempData;
    private List<Tag> tagList;
    private List<String> ListTypeCode;
    List<SearchOfAmbitusResponse> typeData;
    /**
     * Registered in the constructor; only onDestroyPresenter unregisters it.
     */
    private GpsStatusReceiver receiver;
    /**
     * 展示提示框，起始头部
     */
    protected OpenSearchResponse.DocsBean openGps;
    /**
     * openNet, permissionGPS and emptyData are viewType 1 rows, like openGps. refresh tells them
     * apart by equals against roundData.get(0), and the click handlers check their names
     * ("openGps", "emptyData").
     */
    protected OpenSearchResponse.DocsBean openNet;
    protected OpenSearchResponse.DocsBean permissionGPS;
    private OpenSearchResponse.DocsBean emptyData;
    /**
     * viewType -1 row that setNullHeight uses as the only entry of roundData.
     */
    private OpenSearchResponse.DocsBean nullheight;
    private GpsBean gpsBean;
    private SelectCity sc;
    /**
     * Set by each loadData call and read later in onNext, so a newer call changes whether an
     * in-flight response is appended or replaces the list.
     */
    private boolean isGoOn;
    private ToonLocationUtil toonLocationUtil;
    /**
     * Stays empty until the first successful fix. loadData does nothing while it is empty, and
     * refresh shows its placeholders only while it is empty.
     */
    protected String distanceField;
    protected double latitude;
    protected double longitude;
    protected String city;
    /**
     * Last GPS state seen by GpsStatusReceiver, so that it refreshes only on an off-to-on change.
     */
    private boolean GPSisOpen = false;
    /**
     * Blocks a second detail jump. Clicks set it false; it becomes true again in onActivityResult
     * or when jumpWeb cannot open the page.
     */
    private boolean isJump = false;
    /**
     * True when no complete saved city exists; loadData then branches on gpsBean instead of sc.
     */
    private boolean isGPS = false;
    private CompositeSubscription mSubscriptions;
    /**
     * True from construction until the end of the first refresh. onShow runs init only while it is
     * true, and the open-GPS dialog is shown only while it is true.
     */
    public boolean isFirstRun;
    /**
     * Lets onPermissionDenied show its settings dialog only for the permission request made during
     * the first refresh.
     */
    public boolean isFirstRequestPermissions;

    /**
     * The view must implement ANewHomePageRoundContract.View, or the cast throws. It must also
     * already return a Context, because string resources and the receiver registration depend on
     * it.
     */
    public ANewHomePageRoundPresenter(IBaseView view) {
        this.view = (ANewHomePageRoundContract.View) view;
        isJump = true;
        mSubscriptions = new CompositeSubscription();
        ListTypeCode = new ArrayList<String>();
        isFirstRun = true;
        model = new ANewHomePageRoundModel();
        context = view.getContext();
        historyData = HistoryUtil.getInstance().getHistory();
        roundData = new ArrayList<OpenSearchResponse.DocsBean>();
        tempData = new ArrayList<OpenSearchResponse.DocsBean>();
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
        // Listens for location-provider changes. onDestroyPresenter must be called to unregister
        // the receiver.
        context.registerReceiver(receiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
    }

    @Override
    public void onShow() {
        // Only the first show loads data, because refresh clears isFirstRun.
        if (isFirstRun) {
            init();
        }
    }

    @Override
    public void init() {
        // The history view is told only when history is empty, in which case it receives false.
        if (historyData.size() <= 0) {
            historyPart();
        }
        refresh();
    }

    @Override
    public void refresh() {
        setCity2UI();//搜索框填充城市
        boolean isEnd = false;
        if (!NetWorkUtils.isNetworkAvailable(context)) {
            isEnd = true;
        }

        if (!isEnd && !isOpenGps()) {
            roundData.clear();
            roundData.add(openGps);
            isEnd = true;
        }

        if (!isEnd && !hasGpsPermission()) {
            roundData.clear();
            roundData.add(permissionGPS);
            isEnd = true;
            // Only the request made on the first run may lead to the settings dialog in
            // onPermissionDenied.
            if (isFirstRun) {
                isFirstRequestPermissions = true;
            } else {
                isFirstRequestPermissions = false;
            }
            requestPermissions();
        }

        // Placeholders reach the view only before any fix has set distanceField; once a fix
        // exists, the earlier list stays on screen.
        if (isEnd) {
            if (TextUtils.isEmpty(distanceField)) {
                if (!NetWorkUtils.isNetworkAvailable(context)) {
                    roundData.clear();
                    roundData.add(openNet);
                }
                view.showOrHideRoundHeader(false);
                view.updateRoundListView();
                // roundData is non-empty here. With network down it was just set to [openNet];
                // otherwise a failed check put openGps or permissionGPS into it.
                if (openGps.equals(roundData.get(0))) {
                    if (isFirstRun) {
                        view.showOpenGpsDia();
                    }
                } else if (openNet.equals(roundData.get(0))) {
                } else if (permissionGPS.equals(roundData.get(0))) {
                }
            }
            view.onRefreshComplete();
            // Categories still load while location is blocked, as long as the network is up;
            // distanceField may then be empty.
            if (NetWorkUtils.isNetworkAvailable(context)) {
                getClassify();
            }
        } else {
            // All checks passed. isFirstRun is cleared after either branch.
            startLocation();
        }
        isFirstRun = false;
    }

    /**
     * The city saved under "savecityinfo" is shown only when it has both a name and a code;
     * otherwise isGPS becomes true and the location callback sets the label.
     */
    private void setCity2UI() {
        sc = MySharedPreferencesUtil.getInstance().getObject("savecityinfo", SelectCity.class);
        if (sc != null && !TextUtils.isEmpty(sc.getName()) && !TextUtils.isEmpty(sc.getCode())) {
            if (view != null) {
                isGPS = false;
                view.setCity(sc.getName(), isGPS);
            }
        } else {
            isGPS = true;
        }
    }

    @Override
    public void transitionCity() {
        // Returns to the located city, which startLocation has already stripped of a trailing "市".
        isGPS = true;
        if (view != null && gpsBean != null && !TextUtils.isEmpty(gpsBean.getCity())) {
            view.setCity(gpsBean.getCity(), false);
        }
    }

    /**
     * 开始定位
     */
    protected void startLocation() {
        // Any earlier locator is stopped and dropped first, so only one callback source is alive
        // at a time.
        if (toonLocationUtil != null) {
            toonLocationUtil.stopLocation();
            toonLocationUtil = null;
        }
        toonLocationUtil = new ToonLocationUtil(context.getApplicationContext(),
                new LocationChangeListener() {
                    @Override
                    public void mapLocation(GpsBean bean, int errorCode) {
                        // After onDestroyPresenter has nulled view, late callbacks are ignored.
                        if (!isRecycle()) {
                            if (bean != null && errorCode == 0) {
                                latitude = bean.getLatitude();
                                longitude = bean.getLongitude();
                                // Both coordinates are turned into strings and placed into the
                                // distanceField resource format.
                                String format = view.getContext().getResources().getString(R.string.distanceField);
                                distanceField = String.format(format, latitude + "", longitude + "");
                                gpsBean = bean;
                                String mCurrentCity = gpsBean.getCity();
                                if (!TextUtils.isEmpty(mCurrentCity)) {
                                    // Only a trailing "市" is stripped, e.g. "杭州市" becomes "杭州";
                                    // any other name is the city as it is.
                                    int pos = mCurrentCity.indexOf("市");
                                    if (pos != -1 && pos == mCurrentCity.length() - 1) {
                                        city = mCurrentCity.split("市")[0];
                                        gpsBean.setCity(city);
                                        view.setCity(city, true);
                                    } else {
                                        city = mCurrentCity;
                                        view.setCity(city, true);
                                    }
                                }
                                // A six-character adcode has its last two characters replaced,
                                // e.g. "330106" becomes "330100"; other lengths are left as they
                                // are.
                                if (!TextUtils.isEmpty(gpsBean.getAdCode()) && gpsBean.getAdCode().length() == 6) {
                                    String accodeStr = gpsBean.getAdCode();
                                    accodeStr = accodeStr.substring(0, 4) + "00";
                                    gpsBean.setAdCode(accodeStr);
                                }
                                getClassify();
                            } else {
                                // A failed fix or a null bean shows the openGps row. updateList is
                                // called after the clear but before the placeholder is added.
                                roundData.clear();
                                view.updateList();
                                roundData.add(openGps);
                                view.showOrHideRoundHeader(false);
                                view.updateRoundListView();
                                view.onRefreshComplete();
                            }
                            // Stopping after the first callback makes each startLocation a single
                            // fix.
                            if (toonLocationUtil != null) {
                                toonLocationUtil.stopLocation();
                            }
                        }
                    }
                }, 1000 * 60 * 5);
    }

    Subscription subscribeClassify;

    /**
     * 获取分类
     */
    protected void getClassify() {
        //本地分类
        if (subscribeClassify != null) {
            // Cancels an earlier category subscription. The list is then built locally with one
            // entry and stored in typeData, so onActivityResult can reload it after a city change.
            subscribeClassify.unsubscribe();
        }
        List<SearchOfAmbitusResponse> data = new ArrayList<SearchOfAmbitusResponse>();
        SearchOfAmbitusResponse tempSor = new SearchOfAmbitusResponse();
        tempSor.setTypeCode("120390");
        tempSor.setTypeName("新房");
        tempSor.setPictureUrl("");
        data.add(tempSor);
        typeData = data;
        view.setType(data, distanceField);
    }

    /**
     * 点击分类参数
     */
    @Override
    public void loadData(SearchOfAmbitusResponse item, String startPos, boolean isGoOn) {
        // Without a fix, an item or a type code, the method returns without a request, and isGoOn
        // stays unchanged.
        if (TextUtils.isEmpty(distanceField)) {
            return;
        }
        if (item == null) {
            return;
        }
        this.isGoOn = isGoOn;
        String typeCode;
        if (!TextUtils.isEmpty(item.getTypeCode())) {
            typeCode = item.getTypeCode();
            // Cleared on every call so that filters do not pile up. It ends up as
            // ["typeCode=<code>", "toonType=<app type>"].
            ListTypeCode.clear();
            ListTypeCode.add("typeCode=" + typeCode);
        } else {
            return;
        }
        if (isGPS) {
            if (gpsBean != null && !TextUtils.isEmpty(gpsBean.getAdCode())) {
            }
        } else {
            if (sc != null && !TextUtils.isEmpty(sc.getCode())) {
            }
        }
        ListTypeCode.add("toonType=" + ToonMetaData.TOON_APP_TYPE);
        // Always asks for 10 rows starting at startPos; onActivityResult passes "0" for the first
        // page.
        getOpenSerach(null, ListTypeCode, distanceField, startPos, "10");
    }

    private Subscription subscribesOpenSerach;

    /**
     * 获取分类数据
     */
    public void getOpenSerach(String key, List<String> fq, String distanceField, String startPos, String endPos) {
        // endPos is sent as the row count, not as an end index. A non-empty key fills the
        // R.string.q format twice quoted and twice plain.
        OpenSearchInput osInput = new OpenSearchInput();
        OpenSearchDistanceRequest osr = new OpenSearchDistanceRequest();
        if (!TextUtils.isEmpty(key)) {
            String format = view.getContext().getResources().getString(R.string.q);
            String searchKEY = String.format(format, "\"" + key + "\"", "\"" + key + "\"", key, key);
            osr.setQ(searchKEY);
        }
        osr.setUserId(MySharedPreferencesUtil.getInstance().getUserId());
        osr.setFq(fq);
        osr.setDistanceField(distanceField);
        osr.setStart(startPos);
        osr.setRows(endPos);
        String inputData = NetWorkUtils.beanToJson(osr).toString();
        osInput.setData(inputData);
        // Cancels the previous search, so only the latest response writes into roundData.
        if (subscribesOpenSerach != null) {
            subscribesOpenSerach.unsubscribe();
        }
        // Null responses are dropped here, so onNext only ever receives a non-null response.
        subscribesOpenSerach = model.openSearch(osInput).filter(new Func1<OpenSearchResponse, Boolean>() {
            @Override
            public Boolean call(OpenSearchResponse data) {
                return data != null;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OpenSearchResponse>() {
                    @Override
                    public void onCompleted() {
                        ToonLog.log_d("homeround", "onCompleted");
                        subscribesOpenSerach.unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToonLog.log_d("homeround", "error--->" + e.toString());
                        // Assumes the model reports failures as RxError; any other Throwable makes
                        // this cast throw.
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
                        ToonLog.log_d("homeround", "分类数据返回onNext");
                        if (data != null && data.getDocs() != null && data.getDocs().size() > 0) {
                            // A further page is appended without updateList; a first page clears
                            // the list, calls updateList, and then refills it.
                            if (isGoOn) {
                                roundData.addAll(data.getDocs());
                            } else {
                                roundData.clear();
                                roundData.addAll(data.getDocs());
                                view.updateList();
                            }
                            view.showOrHideRoundHeader(true);
                            view.updateRoundListView();
                        } else {
                            // An empty first page shows the emptyData row, while an empty further
                            // page signals the end through LoadCompleted. A null docs list changes
                            // nothing, but the button and refresh state are still reset below.
                            if (data != null && data.getDocs() != null && data.getDocs().size() == 0) {
                                if (!isGoOn) {
                                    roundData.clear();
                                    view.updateList();
                                    roundData.add(emptyData);
                                    view.showOrHideRoundHeader(false);
                                    view.updateRoundListView();
                                } else {
                                    view.showOrHideRoundHeader(true);
                                    view.LoadCompleted();
                                }
                            }
                        }
                        view.setButtonEnable(true);
                        view.onRefreshComplete();
                    }
                });
        // Added to mSubscriptions so that onDestroyPresenter cancels it.
        mSubscriptions.add(subscribesOpenSerach);
    }

    /**
     * 返回周边列表数据
     */
    @Override
    public List<OpenSearchResponse.DocsBean> getRoundData() {
        // Returns the live list, so the view sees every later change.
        return roundData;
    }

    @Override
    public List<Tag> getHistoryData(boolean isshow) {
        // One tagList instance is reused and cleared on each call, so a list returned earlier
        // changes too. With isshow false at most 3 tags are built: 5 entries give 3 tags, 2
        // entries give 2.
        if (tagList == null) {
            tagList = new ArrayList<>();
        }
        tagList.clear();
        if (historyData != null && historyData.size() > 0) {
            int size;
            if (isshow) {
                size = historyData.size();
            } else {
                if (historyData.size() > 3) {
                    size = 3;
                } else {
                    size = historyData.size();
                }
            }
            for (int i = 0; i < size; i++) {
                Tag tag = new Tag();
                tag.setDb(historyData.get(i));
                tag.setChecked(true);
                tag.setTitle(historyData.get(i).getName());
                tagList.add(tag);
            }
        }
        return tagList;
    }

    @Override
    public void delHistory(Tag item) {
        // The view is told afterwards whether any history is left.
        HistoryUtil.getInstance().remove(item.getDb());
        view.updateHistoryListView(historyData.size() > 0);
    }

    @Override
    public void delAllHistory() {

    }

    /**
     * 历史listview的条目点击事件
     */
    @Override
    public void historyListViewItemClick(OpenSearchResponse.DocsBean item) {
        // Only real result rows open a page: viewType 0, coordinates present, and a name other
        // than "emptyData". The coordinates must be "lat,lon"; a value without a comma makes index
        // [1] throw.
        if (isJump) {
            if (item != null && !TextUtils.isEmpty(item.getLatitudeLongitude()) && item.getViewType() == 0
                    && !TextUtils.isEmpty(item.getName()) && !item.getName().equals("emptyData")) {
                isJump = false;
                String[] latitudeLongitude = item.getLatitudeLongitude().split(",");
                item.setHistoryTime(VeDate.getStringDate());
                DetailInputFrom.POI poi = new DetailInputFrom.POI();
                poi.setUid(item.getUid());
                poi.setType(item.getTypeCode());
                poi.setDistance((int) item.getDistance());
                poi.setAddress(item.getAddress());
                poi.setName(item.getName());
                poi.setFlag("1");
                poi.setLatitude(latitudeLongitude[0]);
                poi.setLongitude(latitudeLongitude[1]);
                HistoryUtil.getInstance().addHistory(item);
                jumpWeb((Activity) context, new DetailInputFrom(MySharedPreferencesUtil.getInstance().getUserId(), poi));
                sendSensorsData(true, item);
            }
        }
    }

    @Override
    public void saveCityInfo() {
        // Looks up the located city by name on an io thread. The first match is stored under
        // "savecityinfo", which setCity2UI reads on the next refresh.
        Observable.create(new Observable.OnSubscribe<List<SelectCity>>() {
            @Override
            public void call(Subscriber<? super List<SelectCity>> subscriber) {
                List<SelectCity> cityList = SelectCityDB.getInstance().getCityListOfName(city);
                subscriber.onNext(cityList);
                mSubscriptions.add(subscriber);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SelectCity>>() {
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
     * round的listview的条目点击事件
     */
    @Override
    public void NewroundListViewItemClick(int position, OpenSearchResponse.DocsBean item) {
        // Same path as a history click, but it also logs the item id and marks the event as not
        // often used. A click on the openGps placeholder opens the location settings instead.
        if (isJump && item != null && !TextUtils.isEmpty(item.getLatitudeLongitude()) && item.getViewType() == 0
                && !TextUtils.isEmpty(item.getName()) && !item.getName().equals("emptyData")) {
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
            //记录主页圈子中内容
            if (!TextUtils.isEmpty(item.getId())) {
                HomePageMDBean hp = new HomePageMDBean();
                hp.setDataId(item.getId());
                String json = new Gson().toJson(hp);
                // Submits a record through TNLLogger whose JSON carries only the item id.
                TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), "", "1", "", null, json, "4");
            }
            HistoryUtil.getInstance().addHistory(item);
            jumpWeb((Activity) context, inputFrom);
            sendSensorsData(false, item);
        } else {
            if (item != null && item.getViewType() == 1 && !TextUtils.isEmpty(item.getName()) && item.getName().equals("openGps")) {
                clickOpenGpsDialogSureClick();
            }
        }
    }

    /**
     * Builds the event fields; res_type is left out while typeCodeMapping is still null.
     */
    private void sendSensorsData(boolean isOftenUsed, OpenSearchResponse.DocsBean item) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("is_often_used", isOftenUsed ? "是" : "否");
            jsonObject.put("res_name", item.getName());
            jsonObject.put("res_id", item.getUid());
            jsonObject.put("res_type_code", item.getTypeCode());
            if (typeCodeMapping != null) {
                jsonObject.put("res_type", typeCodeMapping.get(item.getTypeCode()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * On every path where the page cannot open, isJump goes back to true so the next click works.
     * On success it stays false until onActivityResult.
     */
    private void jumpWeb(Activity activity, DetailInputFrom inputFrom) {
        if (NetWorkUtils.isNetworkAvailable(AppContextUtils.getAppContext())) {
            if (inputFrom != null && inputFrom.getPoi() != null && inputFrom.getUserid() != null) {

                ISYDCAppProvider appProvider = PublicProviderUtils.getProvider(ISYDCAppProvider.class);
                if (appProvider != null) {
                    BJOpenAppInfo openAppInfo = new BJOpenAppInfo(null, null,
                            "", "portal.example/transfer/index", "http://portal.example/transfer/index",
                            null, "", true, REQ_CODE_OPEN_NEXT);

                    openAppInfo.visitType = 1;

                    // The page receives the user id and the POI as Gson JSON inside the entity
                    // map.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("userid", inputFrom.getUserid());
                    map.put("poi", new Gson().toJson(inputFrom.getPoi()));

                    openAppInfo.entity = map;//传递参数
                    openAppInfo.hasExtraParams = true;
                    openAppInfo.appId = "128";

                    appProvider.openAppDisplay(activity, openAppInfo);
                } else {
                    isJump = true;
                }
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
     * 去选择城市页面
     */
    @Override
    public void jumpToSelectCity() {
        // The located city is passed as "cityname"; the result comes back under
        // REQ_CODE_SELECTCITY.
        Intent intent = new Intent(context, HomePageSelectCityActivity.class);
        if (!TextUtils.isEmpty(city)) {
            intent.putExtra("cityname", city);
        }
        ((Activity) context).startActivityForResult(intent, REQ_CODE_SELECTCITY);
    }

    @Override
    public void searchViewClick(SearchOfAmbitusResponse item) {
    }

    @Override
    public void nodataViewClick() {
    }

    @Override
    public void saveHistoryToFile() {
        HistoryUtil.getInstance().saveHistory();
    }

    /**
     * True once onDestroyPresenter has cleared view.
     */
    private boolean isRecycle() {
        if (view == null) {
            return true;
        }

        return false;
    }

    private void historyPart() {
        view.updateHistoryListView(historyData.size() > 0);
    }

    /**
     * 判断GPS是否开启
     *
     * @return true 表示开启
     */
    protected boolean isOpenGps() {
        // Checks only the GPS provider; the network location provider is not considered.
        LocationManager lm = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    protected boolean hasGpsPermission() {
        return view.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void openAppSettings() {
        // Opens this app's details screen so the user can grant location permission. Its result
        // uses REQ_CODE_OPEN_GPS, so it is handled like the GPS settings return.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + view.getContext().getPackageName()));
        ((Activity) context).startActivityForResult(intent, REQ_CODE_OPEN_GPS);
    }

    protected void requestPermissions() {
        view.requestPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public void clickOpenGpsDialogSureClick() {
        // 转到手机设置界面，用户设置GPS
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        ((Activity) context).startActivityForResult(intent, REQ_CODE_OPEN_GPS);
    }

    @Override
    public void clickOpenGpsPremissionDialogSureClick() {
        // 转到手机设置界面，用户设置Gps权限
        openAppSettings();
    }

    @Override
    public void clickOpenNetDialogSureClick() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        ((Activity) context).startActivityForResult(intent, REQ_CODE_OPEN_NET);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every return resets isJump. Returning from the GPS settings does nothing more, because
        // GpsStatusReceiver handles GPS being turned on. Returning from the detail page updates
        // the history view, since the click added an entry.
        isJump = true;
        switch (requestCode) {
            case REQ_CODE_OPEN_GPS:
                break;
            case REQ_CODE_OPEN_NET:
                refresh();
                break;
            case REQ_CODE_OPEN_NEXT:
                view.updateHistoryListView(historyData.size() > 0);
                break;
            case REQ_CODE_SELECTCITY:
                if (data != null) {
                    sc = (SelectCity) data.getSerializableExtra("city");
                    if (sc != null && !TextUtils.isEmpty(sc.getName())) {
                        // A selection equal to the location-failure string opens the GPS dialog
                        // instead of changing the city.
                        if (sc.getName().equals(context.getString(R.string.location_failure))) {
                            view.showOpenGpsDia();
                        } else {
                            isGPS = false;
                            view.setCity(sc.getName(), isGPS);
                            if (typeData != null && typeData.size() > 0) {
                                //查询分类数据
                                int typePos = view.getTypePosition();
                                if (typePos < typeData.size() || typePos == typeData.size() - 1) {
                                    loadData(typeData.get(typePos), "0", false);
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onPermissionDenied(List<String> permissions) {
        // The dialog appears at most once per first-run request, because the flag is cleared here.
        if (isFirstRequestPermissions) {
            view.showOpenGpsPermissionDia();
            isFirstRequestPermissions = false;
        }
    }

    @Override
    public void setNullHeight(List<OpenSearchResponse.DocsBean> data) {
        // Non-empty data is stashed and replaced by the single nullheight row. An empty or null
        // argument restores the stash; tempData is not cleared then, so a later restore shows the
        // same rows again.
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
     * 取消订阅
     */
    private void mUnsubscribe() {
        // Cancels every search added to the composite.
        if (mSubscriptions != null)
            mSubscriptions.unsubscribe();
    }

    @Override
    public void voiceSearch() {

    }

    /**
     * Refreshes only when GPS goes from off to on, and only when the list is empty or starts with
     * a non-result row (viewType not 0), so shown results are kept. Because GPSisOpen starts
     * false, the first broadcast seen while GPS is on also refreshes.
     */
    class GpsStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            //getting GPS status
            boolean isEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (isEnabled) {
                if (!GPSisOpen) {
                    GPSisOpen = true;
                    if (roundData != null && roundData.size() > 0) {
                        if (roundData.get(0) != null && roundData.get(0).getViewType() != 0) {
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

    @Override
    public void onDestroyPresenter() {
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
}
