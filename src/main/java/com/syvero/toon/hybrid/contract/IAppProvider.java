/*
 * Declares the contract for app operations on feeds and organizations: listing, registering,
 * updating and deleting registered apps, toon apps and recommendations, fetching icons, service
 * info and cipher text, and opening the screens that display or add apps. Most data operations
 * come in one of two styles: a void method that reports through a ToonModelListener, or a method
 * that returns an rx Observable. Several operations are offered in both styles as overloads.
 * Screen-opening methods take the calling Activity, and most of them also take a request code. The
 * int constants at the end name card kinds; as interface fields they are implicitly public, static
 * and final.
 */
package com.syvero.toon.hybrid.contract;

import android.app.Activity;
import android.content.Context;

import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.hybrid.bean.OpenAppInfo;
import com.syvero.toon.router.provider.app.OrgAdminEntity;
import com.syvero.toon.router.provider.app.TNPAddRegisterAppOutput;
import com.syvero.toon.router.provider.app.TNPCreateRecommendInput;
import com.syvero.toon.router.provider.app.TNPDeleteRegisterAppInput;
import com.syvero.toon.router.provider.app.TNPGetAppInfoInput;
import com.syvero.toon.router.provider.app.TNPGetAppInfoOutput;
import com.syvero.toon.router.provider.app.TNPGetInputPanelAppInput;
import com.syvero.toon.router.provider.app.TNPGetInputPanelAppOutForm;
import com.syvero.toon.router.provider.app.TNPGetListRecommendInput;
import com.syvero.toon.router.provider.app.TNPGetListRegisterAppOutput;
import com.syvero.toon.router.provider.app.TNPGetListToonAppInput;
import com.syvero.toon.router.provider.app.TNPGetServiceInfoInput;
import com.syvero.toon.router.provider.app.TNPGetServiceInfoOutput;
import com.syvero.toon.router.provider.app.TNPGrantAppOrgGrayInput;
import com.syvero.toon.router.provider.app.TNPListStaffRegisterAppInput;
import com.syvero.toon.router.provider.app.TNPRecommendListOutput;
import com.syvero.toon.router.provider.app.TNPRegisterAppInput;
import com.syvero.toon.router.provider.app.TNPRemoveRecommendByFeedIdInput;
import com.syvero.toon.router.provider.app.TNPRemoveRecommendByIdInput;
import com.syvero.toon.router.provider.app.TNPRemoveToonAppByFeedIdInput;
import com.syvero.toon.router.provider.app.TNPRemoveToonAppByIdInput;
import com.syvero.toon.router.provider.app.TNPSecretKeyInput;
import com.syvero.toon.router.provider.app.TNPToonAppListOutput;
import com.syvero.toon.router.provider.app.TNPUpdateRecommendInput;
import com.syvero.toon.router.provider.app.TNPUpdateRecommendSortInput;
import com.syvero.toon.router.provider.app.TNPUpdateToonAppInput;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * No method here has a default body, so every implementing class defines all of them; adding a
 * method means updating each implementation.
 */
public interface IAppProvider {

    /**
     * @param activity
     * @param info
     */
    void openAppDisplay(Activity activity, OpenAppInfo info);

    /**
     * 获取指定嗯toon应用下的应用列表信息
     *
     * @param feedId
     * @param excludeOrgCategoryCodes
     * @param appOwner
     * @param listener
     * @param adminEntity
     */
    public void getRegisteredAppList(final String feedId, final String excludeOrgCategoryCodes, final int appOwner
            , final ToonModelListener<List<TNPGetListRegisterAppOutput>> listener, final OrgAdminEntity adminEntity);

    /**
     * 获取指定嗯toon应用下的应用列表信息
     *
     * @param
     * @return
     */
    public Observable<List<TNPGetListRegisterAppOutput>> getRegisteredAppList(final String feedId, final String excludeOrgCategoryCodes, final int appOwner
            , final OrgAdminEntity adminEntity);

    /**
     * 获取指定嗯toon应用下的应用列表信息
     *
     * @param context
     * @return
     */
    public Observable<List<TNPGetListRegisterAppOutput>> getRegisteredAppList(final Context context, final String feedId, final String excludeOrgCategoryCodes, final int appOwner
            , final OrgAdminEntity adminEntity);

    /**
     * 新增/编辑光圈下普通应用
     *
     * @param input
     * @param adminEntity
     * @param listener
     */
    public void registerApp(final TNPRegisterAppInput input, final OrgAdminEntity adminEntity, final ToonModelListener<TNPAddRegisterAppOutput> listener);

    /**
     * 授权公司员工应用
     *
     * @param input
     * @param adminEntity
     * @param listener
     */
    public void grantCompanyStaffRegisteredApp(final TNPGrantAppOrgGrayInput input, final OrgAdminEntity adminEntity, final ToonModelListener<Object> listener);

    /**
     * 删除应用
     *
     * @param input
     * @param adminEntity
     * @param listener
     */
    public void deleteApp(final TNPDeleteRegisterAppInput input, final OrgAdminEntity adminEntity, final ToonModelListener<Object> listener);

    /**
     * 查询用户所有自定义应用
     *
     * @param input
     * @param listener
     */
    public void getListApp(final TNPGetAppInfoInput input, final ToonModelListener<List<TNPGetAppInfoOutput>> listener);

    /**
     * 查询用户所有推荐应用
     *
     * @param input
     * @param listener
     */
    public void getRecommendListApp(final TNPGetAppInfoInput input, final ToonModelListener<List<TNPGetAppInfoOutput>> listener);

    /**
     * 获取应用icon列表
     *
     * @param listener
     */
    public void getListIcon(final ToonModelListener<List<String>> listener);

    /**
     * 生产二维码格式字符
     *
     * @param input
     * @param listener
     */
    public void generateCypherText(final TNPSecretKeyInput input, final ToonModelListener<String> listener);

    /**
     * 根据命名空间获取应用信息
     *
     * @param input
     * @param listener
     */
    public void getServiceInfoByNamespace(final TNPGetServiceInfoInput input, final ToonModelListener<TNPGetServiceInfoOutput> listener);

    /**
     * Differs from the two library entry methods below by also taking an appType and a mimeType.
     */
    void enterOpenEvent(Activity activity, String feedId, String title, String subtitle, String url, String source, String appId, String appType, String mimeType, int requestCode);

    /**
     * 榜一跳转入口类
     *
     * @param activity
     * @param feedId
     * @param title
     * @param subtitle
     * @param url
     * @param source
     * @param appId
     * @param requestCode
     */
    public void enterPluginAppLibraryActivity(Activity activity, String feedId, String title, String subtitle, String url, String source, String appId, int requestCode);


    /**
     * 添加应用入口
     *
     * @param activity
     * @param feedId
     * @param title
     * @param subtitle
     * @param url
     * @param source
     * @param appId
     * @param requestCode
     */
    public void enterNewPluginAppLibraryActivity(Activity activity, String feedId, String title, String subtitle, String url, String source, String appId, int requestCode);

    /**
     * Unlike the entry methods above, it takes no subtitle and no appId, only a title, url and
     * source for the page.
     */
    public void openCommonWeb(Activity currentActivity, String feedId, String title, String url, String source, int requestCode);

    /**
     * Takes a long timelinePosition alongside the two feed ids; it is the only opener here with a
     * long argument.
     */
    public void openRecommendHomeActivity(Activity currentActivity, String feedId, String myFeedId, String source, long timelinePosition, int requestCode);

    /**
     * link_type is an int code and isMine a flag; adminEntity is the same OrgAdminEntity type that
     * the admin-scoped list, register and delete calls take.
     */
    public void openSuperLinkActivity(Activity currentActivity, boolean isMine, int link_type, String recommendFeedId, String myFeedId, OrgAdminEntity adminEntity, int requestCode);

    /**
     * 获取应用服务页面中我的应用
     *
     * @param context
     * @param input
     * @return
     */
    public Observable<TNPToonAppListOutput> getListToonApp(final Context context, final TNPGetListToonAppInput input);

    /**
     * 获取应用服务页面中我的应用
     *
     * @param input
     * @return
     */
    public Observable<TNPToonAppListOutput> getListToonApp(final TNPGetListToonAppInput input);

    /**
     * 根据应用id删除toon应用
     *
     * @param input
     * @return
     */
    public Observable<Object> deleteToonAppById(final TNPRemoveToonAppByIdInput input);

    /**
     * 根据应用feedId删除toon应用
     *
     * @param input
     * @return
     */
    public Observable<Object> deleteToonAppByFeedId(final TNPRemoveToonAppByFeedIdInput input);

    /**
     * 获取员工可输入标签列表
     *
     * @param input
     * @param listener
     */
    public void getListInputPanelApp(final TNPGetInputPanelAppInput input, final ToonModelListener<List<TNPGetInputPanelAppOutForm>> listener);


    /**
     * 获取公司/部门/员工 可以输入应用
     *
     * @param input
     * @param listener
     */
    public void getListCompanyStaffRegisteredApp(final TNPListStaffRegisterAppInput input, final ToonModelListener<List<TNPGetListRegisterAppOutput>> listener);

    /**
     * 获取公司/部门/员工 可以输入应用
     *
     * @param input
     * @return
     */
    public Observable<List<TNPGetListRegisterAppOutput>> getListCompanyStaffRegisteredApp(final TNPListStaffRegisterAppInput input);

    /**
     * Takes already-fetched registered apps as an ArrayList of the same element type that
     * getRegisteredAppList yields.
     */
    public void openAddLink(Activity activity, ArrayList<TNPGetListRegisterAppOutput> rAppList, OrgAdminEntity adminEntity, String recommendFeedId, String myFeedId, String title, String url, String source, int linkType, int requestCode);

    /**
     * The addRegisteredApp overloads differ by input type: this one creates a recommendation and
     * yields a bare Object.
     */
    public Observable<Object> addRegisteredApp(TNPCreateRecommendInput input);

    /**
     * Observable form of registering an app; it yields the TNPAddRegisterAppOutput that the
     * callback form below delivers to its listener.
     */
    public Observable<TNPAddRegisterAppOutput> addRegisteredApp(TNPRegisterAppInput input);

    /**
     * Callback counterpart of the Observable overload just above, with the same input and result
     * types.
     */
    public void addRegisteredApp(final TNPRegisterAppInput input, final ToonModelListener<TNPAddRegisterAppOutput> listener);

    /**
     * Reuses TNPRegisterAppInput, the input type used for adding, so one input object can serve
     * both add and update.
     */
    public void updateRegisteredApp(final TNPRegisterAppInput input, final ToonModelListener<Object> listener);

    /**
     * Unlike updateRegisteredApp, this takes a recommendation input and reports through an
     * Observable.
     */
    public Observable<Object> updateRecommend(TNPUpdateRecommendInput input);

    /**
     * Observable form of the delete; the listener overload below takes the same input.
     */
    public Observable<Object> deleteRegisteredApp(TNPDeleteRegisterAppInput input);

    public void deleteRegisteredApp(final TNPDeleteRegisterAppInput input, final ToonModelListener<Object> listener);

    /**
     * Returns the whole result in one TNPRecommendListOutput, not as a List as the registered-app
     * queries do.
     */
    public Observable<TNPRecommendListOutput> getListRecommend(TNPGetListRecommendInput input);

    /**
     * Removes a recommendation by its id; the next method removes by feed id, mirroring
     * deleteToonAppById and deleteToonAppByFeedId.
     */
    public Observable<Object> deleteRecommendById(TNPRemoveRecommendByIdInput input);

    public Observable<Object> deleteRecommendByFeedId(TNPRemoveRecommendByFeedIdInput input);

    /**
     * Sort order is carried entirely by the TNPUpdateRecommendSortInput.
     */
    public Observable<Object> updateRecommendSort(TNPUpdateRecommendSortInput input);

    /**
     * Observable overload of the listener-based addDefaultApp further down; both yield an Integer.
     */
    public Observable<Integer> addDefaultApp(String feedId);

    /**
     * 添加默认应用
     *
     * @param feedId
     * @param orgId
     * @param adminEntity
     */
    public Observable<Object> addDefaultAppForOrg(String feedId, String orgId, OrgAdminEntity adminEntity);

    // 绘制第一帧增加默认应用
    public void addDefaultApp(String feedId, ToonModelListener<Integer> listener);

    // 个人名片加入默认应用
    public Observable<Integer> addDefaultAppForPersonCard(String feedId);

    // 员工转换成名片增加默认应用
    public Observable<Integer> addDefaultAppForStaff(String feedId, OrgAdminEntity adminEntity);

    /**
     * Takes both recommendFeedId and myFeedId, as openSuperLinkActivity does, plus the app list as
     * an ArrayList.
     */
    void openPluginAppAddSettingActivity(Activity activity, String recommendFeedId, String myFeedId, OrgAdminEntity adminEntity, String title, String mimeType, String url, String source, String appType, ArrayList<TNPGetListRegisterAppOutput> apps, int requestCode);

    /**
     * Unlike the other openers, it takes no request code.
     */
    void openMoreRecommendApps(Activity context, ArrayList<TNPGetAppInfoOutput> addRecommendAppsList, String myFeedId, String recommendFeedId);


    /**
     * The toon-app input is passed to the screen along with the feed id and request code.
     */
    void openAddRecommendApp(Activity activity, String feedId, TNPUpdateToonAppInput toonAppInput, int requestCode);

    /**
     * Card kind codes run from 1 to 7, written in hexadecimal; each value is distinct, so they can
     * be compared with ==.
     */
    public static final int SINGELCARD = 0X01;                // 个人名片
    public static final int GROUPCARD = 0X02;                 // 群名片
    public static final int COMPANYCARD = 0X03;               // 公司名片（非管理）
    public static final int COMPANYALL = 0X04;                // 公司名片（管理）
    public static final int PARTSTAFF = 0X05;                 // 部门名片
    public static final int STAFFCARD = 0X06;                 // 员工名片
    public static final int ADMINCARD = 0X07;                 // 管理员名片

}
