/*
 * Implements both the home-page and the all-services model contracts on top of
 * ToonServiceRxWrapper GET requests. Each request parses the raw body into a bean with Gson and
 * pairs it with its MetaBean. The public methods then pass that pair through toObservable, which
 * emits the bean only when the meta code is 0. Home page and more-services requests go to domainv,
 * a static field set by the constructor from VersionTransitionUtils, while the life, card and
 * search-hint requests use the fixed domain. Both app-list paths read and rewrite the stored app
 * list in MyAppDB, so they share that state.
 */
package com.syvero.toon.business.homepageround.models;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.business.homepageround.bean.AppGroupsBean;
import com.syvero.toon.business.homepageround.bean.AuthenticationCardBean;
import com.syvero.toon.business.homepageround.bean.HomePageResponse;
import com.syvero.toon.business.homepageround.bean.LifeBean;
import com.syvero.toon.business.homepageround.bean.MoreServiceResponse;
import com.syvero.toon.business.homepageround.contract.CustomAllServeContract;
import com.syvero.toon.business.homepageround.contract.CustomHomePageContract;
import com.syvero.toon.business.homepageround.util.VersionTransitionUtils;
import com.syvero.toon.common.dao.entity.FirstPageInfo;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class CustomHomePageModel implements CustomHomePageContract.Model,CustomAllServeContract.Model{
    /**
     * Concatenated into both URL constants when the class loads, so changing it changes both
     * endpoints.
     */
    private final static String HOME_PAGE_VERSION = "2.0";
    private static final String domain = "api.cityportal.example";
    /**
     * Static, so every instance shares it and the last constructor that finds a domain wins; it
     * stays null until one does.
     */
    private static String domainv;
    /**
     * The %1$s placeholder is filled by String.format in getHomePageInfo; timeStamp "0" gives a
     * URL ending in "&timeStamp=0".
     */
    private static final String url_homepage = "/user/initHomePage?version=" + HOME_PAGE_VERSION + "&timeStamp=%1$s";
    private static final String url_life = "/user/queryJuheDataInfo";
    private static final String url_approve = "/user/queryUserAuditInfo";
    private static final String url_moreservice = "/user/getBJtoonApps?version=" + HOME_PAGE_VERSION;
    private static final String get_nav_search_content = "/user/getNavSearchContent";

    public CustomHomePageModel(){
        VersionTransitionUtils mUtils = (VersionTransitionUtils)SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(VersionTransitionUtils.class);
        // Overwrites domainv only when the util exists and returns a non-empty domain; otherwise
        // the value left by an earlier instance, possibly null, is kept.
        if(mUtils != null && !TextUtils.isEmpty(mUtils.getDoMain())){
            domainv = mUtils.getDoMain();
        }
    }


    @Override
    public Observable<HomePageResponse> getHomePageData(String timeStamp) {
        return getHomePageInfo(timeStamp)
                .flatMap(new Func1<Pair<MetaBean, HomePageResponse>, Observable<HomePageResponse>>() {
                    @Override
                    public Observable<HomePageResponse> call(Pair<MetaBean, HomePageResponse> metaBeanHomePageResponsePair) {
                        return toObservable(metaBeanHomePageResponsePair);
                    }
                });
    }

    /**
     * Public and returns the raw pair without the meta-code check. Besides parsing, it rebuilds
     * the "1001" (my apps) group by merging in the "1000" (hot) apps and the stored list.
     */
    public Observable<Pair<MetaBean,HomePageResponse>> getHomePageInfo(String timeStamp) {
        String url = String.format(url_homepage, timeStamp);
        return ToonServiceRxWrapper.getInstance()
                .addGetStringRequest(domainv, url, null)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, HomePageResponse>>() {
                    @Override
                    public Pair<MetaBean, HomePageResponse> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                        HomePageResponse result = new Gson().fromJson(metaBeanObjectPair.second.toString(),
                                new TypeToken<HomePageResponse>() {
                                }.getType());
                        // With no groups, the parsed response is returned as is and the stored
                        // list is left untouched.
                        if(result!=null && result.getAppGroups()!=null && result.getAppGroups().size()>0){
                            List<AppGroupsBean> ResultList = result.getAppGroups();
                            List<FirstPageInfo> List_1000 = new ArrayList<FirstPageInfo>();
                            // The hot list is cleared on each "1000" group it meets, so if several
                            // groups carry that style, only the last one's apps are kept.
                            for (int i = 0; i < ResultList.size(); i++) {
                                if(ResultList.get(i)==null){
                                    continue;
                                }
                                if (ResultList.get(i).getStyle().equals("1000")&&
                                        ResultList.get(i)!=null) { //热门
                                    List_1000.clear();
                                    if(ResultList.get(i).getAppInfoList()!=null){
                                        List_1000.addAll(ResultList.get(i).getAppInfoList());
                                    }
                                }
                            }
                            // Only the first "1001" group is rebuilt; the break below ends the
                            // scan there.
                            for (int j = 0; j < ResultList.size(); j++) {
                                if (ResultList.get(j) != null && ResultList.get(j).getStyle().equals("1001")) {   //我的应用
                                    AppGroupsBean ResultAppBean = ResultList.get(j);
                                    // The stored selection wins; the server's list for this group
                                    // is used only when nothing is stored.
                                    List<FirstPageInfo> applist = MyAppDB.getInstance().getAppList();//选中的结果集
                                    if (applist == null || applist.size() == 0) {   //当该用户的应用为空或为0的时候
                                        applist = ResultAppBean.getAppInfoList();
                                    }
                                    // Each hot app removes every entry with its id, and every
                                    // "notitle" entry, from the list; then all hot apps are put at
                                    // the front in their original order. Example: list [A id 5, B
                                    // id 7], hot [H id 7] gives [H, A].
                                    if (List_1000!=null&&List_1000.size() > 0) {   //热门显示对比去重
                                        if (applist == null) {
                                            applist = new ArrayList<FirstPageInfo>();
                                        }
                                        List<FirstPageInfo> tempAppList = new ArrayList<FirstPageInfo>();
                                        for (FirstPageInfo list_1000 : List_1000) {
                                            // Walks backwards so removing an entry does not shift
                                            // the next one out of the loop's reach.
                                            for (int z = applist.size() - 1; z >= 0; z--) {
                                                FirstPageInfo fpi = applist.get(z);
                                                if (fpi.getId().longValue()== list_1000.getId().longValue()
                                                        || TextUtils.equals(fpi.getAppTitle(),"notitle")) {
                                                    applist.remove(fpi);
                                                }
                                            }
                                            tempAppList.add(list_1000);
                                        }
                                        if(tempAppList.size()>0){
                                            applist.addAll(0,tempAppList);
                                        }
                                    }
                                    if(applist!=null){
                                        // The full merged list is stored before trimming, so the
                                        // store keeps every app while the group shows at most
                                        // eight tiles.
                                        MyAppDB.getInstance().clear();
                                        MyAppDB.getInstance().addAppList(applist);
                                        // Eight or more apps are cut to the first seven plus a
                                        // "全部" (all) entry. Example: 10 apps give 7 + 1 = 8, so
                                        // the next branch is skipped.
                                        if(applist!=null&&applist.size()>=8){
                                            applist= new ArrayList<FirstPageInfo>(applist.subList(0,7));  //只取前七个
                                            FirstPageInfo fpis = new FirstPageInfo();
                                            fpis.setAppTitle("全部");
                                            applist.add(fpis);
                                        }
                                        // Fewer than eight apps get a "全部" entry appended. A lone
                                        // "notitle" placeholder is removed first, so the group
                                        // shows only "全部". Example: 3 apps give 4 tiles.
                                        if(applist!=null&&applist.size()<8) {
                                            if(applist.size()==1&&applist.get(0).getAppTitle().equals("notitle")){
                                                if(applist!=null){
                                                    applist.clear();
                                                }else{
                                                    applist=new ArrayList<FirstPageInfo>();
                                                }
                                            }
                                            FirstPageInfo fpis = new FirstPageInfo();
                                            fpis.setAppTitle("全部");
                                            applist.add(fpis);

                                        }
                                        // The rebuilt group replaces the original at the same
                                        // index, so the group order of the response is kept.
                                        ResultAppBean.setAppInfoList(applist);
                                        ResultList.set(j, ResultAppBean);
                                        result.setAppGroups(ResultList);
                                    }
                                    break;
                                }
                            }

                        }
                        // The MetaBean is passed through unchanged; its code is checked later by
                        // toObservable in getHomePageData.
                        return new Pair<>(metaBeanObjectPair.first, result);
                    }

                });
    }

    @Override
    public Observable<MoreServiceResponse> getMoreServiceData(int grouptype) {
        return getMoreServiceInfo(grouptype)
                .flatMap(new Func1<Pair<MetaBean, MoreServiceResponse>, Observable<MoreServiceResponse>>() {
                    @Override
                    public Observable<MoreServiceResponse> call(Pair<MetaBean, MoreServiceResponse> metaBeanMoreServiceResponsePair) {
                        return toObservable(metaBeanMoreServiceResponsePair);
                    }
                });
    }

    /**
     * The groupType parameter depends on the sign: 3 sends groupType=3, 0 sends an empty map, and
     * -1 sends no input at all.
     */
    private Observable<Pair<MetaBean, MoreServiceResponse>> getMoreServiceInfo(long grouptype) {
        Map<String, String> input = new HashMap<>();
        if (grouptype > 0) {
            input.put("groupType", grouptype + "");
        }
        return ToonServiceRxWrapper.getInstance()
                .addGetStringRequest(domainv, url_moreservice, grouptype < 0 ? null : input)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, MoreServiceResponse>>() {
                    @Override
                    public Pair<MetaBean, MoreServiceResponse> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                        MoreServiceResponse result = new Gson().fromJson(metaBeanObjectPair.second.toString(),
                                new TypeToken<MoreServiceResponse>() {
                                }.getType());
                        // The stored list is synced only when it holds real apps and the body was
                        // not empty. An empty list, or a single "notitle" placeholder, leaves both
                        // the response and the stored list unchanged.
                        List<FirstPageInfo> nativeApplist =MyAppDB.getInstance().getAppList();
                        if (result != null && nativeApplist != null && nativeApplist.size() > 0
                                && !(nativeApplist.size()==1&&nativeApplist.get(0).getAppTitle().equals("notitle"))) {
                            // Marks the response apps that match the stored list as selected, and
                            // may replace the stored list with them.
                            contrastData(result, nativeApplist);
                        }
                        return new Pair<>(metaBeanObjectPair.first, result);
                    }
                });
    }

    @Override
    public Observable<LifeBean> getLifeInfo() {
        return getLifeData()
                .flatMap(new Func1<Pair<MetaBean, LifeBean>, Observable<LifeBean>>() {
                    @Override
                    public Observable<LifeBean> call(Pair<MetaBean, LifeBean> metaBeanLifeBeanPair) {
                        return toObservable(metaBeanLifeBeanPair);
                    }
                });
    }

    /**
     * Uses the fixed domain, not domainv, so it does not depend on the constructor having found a
     * domain.
     */
    private Observable<Pair<MetaBean, LifeBean>> getLifeData() {
        return ToonServiceRxWrapper.getInstance()
                .addGetStringRequest(domain, url_life, null)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, LifeBean>>() {
                    @Override
                    public Pair<MetaBean, LifeBean> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                        LifeBean result = new Gson().fromJson(metaBeanObjectPair.second.toString(),
                                new TypeToken<LifeBean>() {
                                }.getType());
                        return new Pair<>(metaBeanObjectPair.first, result);
                    }

                });
    }

    @Override
    public Observable<AuthenticationCardBean> getcardIconsInfo() {
        return getcardIconsData()
                .flatMap(new Func1<Pair<MetaBean, AuthenticationCardBean>, Observable<AuthenticationCardBean>>() {
                    @Override
                    public Observable<AuthenticationCardBean> call(Pair<MetaBean, AuthenticationCardBean> metaBeanAuthenticationCardBeanPair) {
                        return toObservable(metaBeanAuthenticationCardBeanPair);
                    }
                });
    }

    /**
     * The card icons are read from the user audit-info endpoint and parsed as an
     * AuthenticationCardBean.
     */
    private Observable<Pair<MetaBean, AuthenticationCardBean>> getcardIconsData() {
        return ToonServiceRxWrapper.getInstance()
                .addGetStringRequest(domain, url_approve, null)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, AuthenticationCardBean>>() {
                    @Override
                    public Pair<MetaBean, AuthenticationCardBean> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                        AuthenticationCardBean result = new Gson().fromJson(metaBeanObjectPair.second.toString(),
                                new TypeToken<AuthenticationCardBean>() {
                                }.getType());
                        return new Pair<>(metaBeanObjectPair.first, result);
                    }

                });
    }


    /**
     * A null meta gives RxError(-1, -1). Code 0 emits the parsed body, whatever it is. Any other
     * code becomes RxError(1, code, message); for example, code 1001 yields RxError.create(1,
     * 1001, message).
     */
    private <T> Observable<T> toObservable(Pair<MetaBean, T> pair) {
        if (pair.first == null) {
            return Observable.error(RxError.create(-1, -1));
        }
        if (pair.first.getCode() == 0) {
            return Observable.just(pair.second);
        } else {
            return Observable.error(RxError.create(1, pair.first.getCode(), pair.first.getMessage()));
        }
    }

    /**
     * Walks the stored list in order and, for each entry, scans every response group for apps with
     * the same id. The first response app found for each id is collected and flagged as selected;
     * later copies in other groups stay unflagged because the map already holds that id. The
     * stored list is then replaced by the collected server objects, so stored order is kept and
     * ids missing from the response drop out. Example: stored [5, 12, 9] with the response holding
     * 9 and 5 gives a new stored list [5, 9]. If nothing matches, the stored list is left as it
     * was.
     */
    private void contrastData(MoreServiceResponse result, List<FirstPageInfo> nativeApplist) {
        List<FirstPageInfo> tempApplist = new ArrayList<FirstPageInfo>();
        Map<Long, Long> maps = new HashMap<Long, Long>();
        List<AppGroupsBean> appgblist = result.getAppGroups();
        if (appgblist != null && appgblist.size() > 0) {
            for (FirstPageInfo nfpi : nativeApplist) {
                if (nfpi != null) {
                    for (int i = 0; i < appgblist.size(); i++) {
                        AppGroupsBean agb = appgblist.get(i);
                        if (agb != null) {
                            List<FirstPageInfo> fpiList = agb.getAppInfoList();
                            if (fpiList != null && fpiList.size() > 0) {
                                for (FirstPageInfo fpi : fpiList) {
                                    // Both ids are unboxed to long so the comparison is by value,
                                    // not by Long identity.
                                    long nativeid = nfpi.getId();
                                    long netid = fpi.getId();
                                    if (nfpi != null && (netid == nativeid) && !maps.containsKey(fpi.getId())) {
                                        tempApplist.add(fpi);
                                        maps.put(netid, netid);
                                        fpi.setIsSelect(true);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            maps.clear();
            // Rewrites the store only when at least one match was found, so a response that
            // matches nothing cannot erase the user's list.
            if (tempApplist != null && tempApplist.size() > 0) {
                MyAppDB.getInstance().clear();
                MyAppDB.getInstance().addAppList(tempApplist);
            }
        }
    }

    @Override
    public Observable<String> getNavSearchContent() {
        return ToonServiceRxWrapper.getInstance()
                .addGetStringRequest(domain, get_nav_search_content, null)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, String>>() {
                    @Override
                    public Pair<MetaBean, String> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                        // Parsing through Gson rather than using toString directly lets a quoted
                        // JSON string be unwrapped to its plain text.
                        String result = new Gson().fromJson(metaBeanObjectPair.second.toString(),
                                new TypeToken<String>() {
                                }.getType());
                        return new Pair<>(metaBeanObjectPair.first, result);
                    }
                }).flatMap(new Func1<Pair<MetaBean, String>, Observable<String>>() {
                    @Override
                    public Observable<String> call(Pair<MetaBean, String> data) {
                        return toObservable(data);
                    }
                });
    }

}
