/*
 * Keeps the app's account data and settings as key/value pairs in one private SharedPreferences
 * file, reached through a lazily created singleton. getInstance opens the file once and caches a
 * reader and a single shared editor in static fields. Every put method writes through that editor
 * and commits at once, and every get reads with a fixed default. Many keys get the current user id
 * from getUserId appended, so those values stay apart per account. Lists and other objects go
 * through setObject and getObject, which store them as Java-serialized bytes in a Base64 string.
 */
package com.syvero.toon.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.syvero.beacon.manager.bean.TNPBeaconBusinessListResult;
import com.syvero.doorguard.user.bean.TNPDoorGuardCardListResult;
import com.syvero.face.bean.EmojiItem;
import com.syvero.face.bean.TNPFaceShopOutputForm;
import com.syvero.toonpay.wallet.bean.TNPGetListBindBankCardOutput;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * The instance has no fields of its own, because all state sits in the static reader and editor.
 * Every instance method therefore works on the same file, whichever reference the caller holds.
 */
public class MySharedPreferencesUtil {
    
    /**
     * Marked volatile so the double-checked test in getInstance sees a fully built instance once
     * another thread has published it.
     */
    private volatile static MySharedPreferencesUtil uniqueInstance;


    /**
     * Every key in this class, fixed or built at run time, lives in this one file, opened with
     * Context.MODE_PRIVATE.
     */
    private final static String SH_DATA_NAME = "toon_user_data";


    private final static String LOGIN_USERNAME = "username";
    private final static String LOGIN_PWD = "pwds";
    private final static String LOGIN_USERID = "userId";
    private final static String LOGIN_USER_EMAIL="login_user_email";
    private final static String LOGIN_USER_EMAIL_STATUS = "login_user_email_status";

    /**
     * The public key constants can also be passed by callers to the key-based methods such as
     * contains, putSpBoolean or getSpInteger.
     */
    public final static String NET_ID = "net_id";
    public final static String IS_ON_LINE = "isOnLine";
    public final static String PATCH_VERSION = "PATCH_VERSION";
    public final static String ACTIVITY_IS_FOREGROUND = "activityIsForeground";
    public final static String DOOR_GUARD_SHORTCUT_STATUS = "DOOR_GUARD_SHORTCUT_STATUS";
    public final static String DOOR_GUARD_RF_CARD_ID = "DOOR_GUARD_RF_CARD_ID";

    /**
     * Assigned only inside getInstance, so both stay null until the first getInstance call has
     * finished.
     */
    private static SharedPreferences saveInfo;
    /**
     * One editor shared by every method. A commit writes everything staged on it since the last
     * commit, not only the value the calling method just put.
     */
    private static SharedPreferences.Editor saveEditor;

    private final static String PHONE_NUM = "mobile";

    private final static String TELE_CODE = "tele_code";
    private final static String SAVECITY_TO_DB = "savecity_to_db";

    private final static String IS_BUILD_CARD = "is_build_card";

    private final static String IS_FIRST_START = "isFirstStart";

    private static final String RECOMMENT_FACE_BAGE = "recommend_face_bage";
    private static final String ACCEPT_IS_SOUND = "acceptIsSound";
    private final static String IS_SHOW_MOBILE_CONTACT = "isShowMobileContact";
    private static final String ACCEPT_IS_VIBRATE = "acceptIsVibrate";
    private static final String ACCEPT_IS_NOTIFY_MESSAGR_DETAI = "acceptIsNotifyMessageDetail";
    private final static String FACE_SHOP_CACHE_DATA = "face_shop_cache_data";
    private static final String CONTACT_IMPORT_HINT = "contact_import_hint";
    private final static String COLLEAGUE_DATA_LOAD = "colleague_data_load";
    public final static String AGENCYITEM_KEYWORD_SET = "agencyitem_keyword_set";
    public final static String BEACON_KEY_LIST = "BEACON_KEY_LIST";
    public final static String BEACON_BUSINESS_LIST = "BEACON_BUSINESS_LIST";
    public final static String BEACON_BOUND_ANTI_LOST_STATUS = "BEACON_BOUND_ANTI_LOST_STATUS";

    public static final String DEFINED_KEYWORD_SET = "defined_keyword_set";
    public static final String LOCATION_CHOOSE_SET = "location_choose";

    private static final String COMPUTER_KEY = "computer_key";

    private final static String BUBBLE_TIME = "bubbletime";
    private final static String WORK_BENCH_GUIDE = "work_bench_guide";
    private final static String SET_PASSWORD_SWITCH_STATUS = "set_password_switch_status";

    public static final String ADDRESS_BOOK_UNREAD_COUNT="address_book_unread_count";
    public static final String CIRCLE_PROMPTING_MSG_COUNT = "CirclePromptingMsgCount_";
    public static final String CIRCLE_PROMPTING_RSS_COUNT = "CirclePromptingRssCount_";
    public static final String TRENDS_HAS_NEW_MSG = "TrendsHasNewMsg_";
    public static final String TRENDS_NEW_TRENDSID = "TrendsNewTrendsId_";

    public static final String WALLET_IS_CERTIFIED = "wallet_is_certified";
    public static final String WALLET_IS_SET_PASSWORD = "wallet_is_set_password";
    public static final String WALLET_LOCK_PASSWORD = "wallet_lock_password";
    public static final String WALLET_BIND_BANKCARD = "wallet_bind_bankcard";
    public static final String WALLET_BIND_BANKCARD_DEFAULT = "wallet_bind_bankcard_default";
    public static final String WALLET_RECHARGING_PHONE = "wallet_recharging_phone";

    public static final String TOON_CLOUD_TOKEN = "toon_cloud_token";

    private final static String DEVECE_ID = "decviceid";
    private final static String ROUTER_SERVER = "serverIps";
    public final static String ROUTER_VERSION = "router_version";
    private final static String ROUTER_NODEINFO = "routerNode";
    private final static String DEFAULT_PATH = "";
    private final static String SKINCSS = "mwap.skin.defaultcolor";

    private final static String TIP_REMIND_CITY = "tipremindcity";
    private final static String IS_NEW_VERSION = "isNewVersion";
    private final static String LAST_SHOW_UPDATE_TIME = "lastShowUpdateTime";
    private final static String LAST_USED_VERSION = "lastUsedVersion";//上次版本号
    private static final String SAFE_QUESTION = "safe_question";
    private static final String IS_SETTING_PWD = "is_setting_pwd";
    private static final String IS_SET_EMAIL = "isSetEmail";
    private static final String IS_SPLASH_DELAY = "isSplashDelay";
    private static final String IS_LOGIN_SUCCESS = "is_login_success";

    public final static String IS_FIRST_SHOW_CONTACT = "is_first_show_contact";
    public final static String LAST_VERSION_CODE = "last_version_code";

    public static final String IS_ALL_LOAD = "isAllLoad";

    private static final String IS_CHANGE_DEVICE = "isChangeDevice";
    private static final String IS_SHOW_HOME_PAGE_PROMPT = "isShowHomePagePrompt";
    private static final String MAIN_PAGE_CHECKED_FEEDID = "main_page_feedId_sydc";
    private static final String WORK_BENCH_CHECKED_FEEDID = "work_bench_feedId";
    public static final String SOCIAL_AGENCY_CLASSIFY_KEY = "socialAgencyClassify";
    public static final String IS_ENTER_INPUT_PHONENUMBER = "is_enter_input_phone";
    private static final String HOME_PAGE_SET = "homePageSet";
    public static final String BEIJING_USER_APPROVESTATUS = "beijingApporveStatus";
    public static final String BEIJING_USER_APPROVEINFO = "beijingApporveInfo";
    public static final String IS_FIRST_SHOW_CREATE_CARD_CONTACT = "is_first_show_create_card_contact";
    private static final String IS_TOONBAO_SHOW = "isShowToonBao";
    private static final String WORK_EXPERIENCE_LIST_KEY = "workExperienceList";

    public static final String WIFI_STATE = "wifi_state";
    public static final String WIFI_SHOW_VIEW = "wifi_show_view";
    private static final String IS_ENCRYDB_MIGRATION = "is_encrydb_migration";
    public static final String HOMEPAGE_SAVECITYINFO = "savecityinfo";
    public static final String HOMEPAGE_ROUND_HISTORY = "homepageRoundHistory";
    public static final String TRENDS_SEARCH_HISTORY = "trends_search_history";
    public static final String TRENDS_PUBLISH_RICH = "trends_publish_rich";
    /**
     * The trailing underscore separates the prefix from the user id appended in putMyVrShop. For
     * user id 42 the key becomes "VR_MY_SHOP_42".
     */
    private static final String VR_MY_SHOP = "VR_MY_SHOP_";
    private static final String VR_MY_SHOP_CAR = "VR_MY_SHOP_CAR_";
    private static final String TREND_PLAY_PROMPT = "trend_play_prompt";
    private static final String SCLOUD_TOKEN_TIME_OUT = "scloud_token_time_out";

    private static final String DELETE_THEME = "delete_theme";

    /**
     * Private, so the only instance is the one getInstance builds.
     */
    private MySharedPreferencesUtil() {
    }


    /**
     * Uses double-checked locking. Only the first caller takes the lock and opens the preferences
     * file through AppContextUtils.getAppContext(), so that context must already be available.
     * Later calls return the cached instance without synchronizing.
     */
    public static MySharedPreferencesUtil getInstance() {
        if (uniqueInstance == null) {
            synchronized (MySharedPreferencesUtil.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new MySharedPreferencesUtil();
                    saveInfo = AppContextUtils.getAppContext().getSharedPreferences(
                            SH_DATA_NAME, Context.MODE_PRIVATE);
                    saveEditor = saveInfo.edit();
                }
            }
        }
        return uniqueInstance;
    }

    /**
     * Clears the login values in one commit: user id, user name, email, the encoded password, the
     * ticket and the encoded token. The return value is the commit result. Keys built with a
     * user-id suffix are not touched, so a later login with the same id finds its old per-user
     * values again.
     */
    public boolean removeUserid() {
        saveEditor.remove(LOGIN_USERID);
        saveEditor.remove(LOGIN_USERNAME);
        saveEditor.remove(LOGIN_USER_EMAIL);
        saveEditor.remove(LOGIN_PWD);
        saveEditor.remove(TICKET);
        saveEditor.remove(TOKEN);
        return saveEditor.commit();
    }

    /**
     * @return the teleCode
     */
    public String getTeleCode() {
        // Returns null when no tele code has ever been stored.
        return saveInfo.getString(TELE_CODE, null);
    }

    public void saveCityTime() {
        // Stores whole seconds, not milliseconds. For example 1700000000123 ms divided by 1000
        // gives 1700000000. setBubbleTime, by contrast, keeps raw milliseconds.
        saveEditor.putLong(SAVECITY_TO_DB, System.currentTimeMillis() / 1000).commit();
    }

    public Long getSaveCityTime() {
        // Returns 0 when never saved, boxed into a Long, so callers comparing times treat a
        // missing value as the oldest possible time.
        return saveInfo.getLong(SAVECITY_TO_DB, 0);
    }

    /**
     * @param teleCode the teleCode to set
     */
    public void putTeleCode(String teleCode) {
        saveEditor.putString(TELE_CODE, teleCode);
        saveEditor.commit();
    }

    /**
     * @return the isBuildCard
     */
    public String getIsBuildCard() {
        // The flag is kept as a string, and "0" is what callers get before anything has been
        // stored.
        return saveInfo.getString(IS_BUILD_CARD, "0");
    }

    /**
     * @param isBuildCard the isBuildCard to set
     */
    public void putIsBuildCard(String isBuildCard) {
        saveEditor.putString(IS_BUILD_CARD, isBuildCard);
        saveEditor.commit();
    }

    public boolean isReminder() {
        return saveInfo.getBoolean(ISREMINDER, false);
    }

    /**
     * Declared after isReminder uses it, which Java allows for a static constant referenced inside
     * a method body.
     */
    private static final String ISREMINDER = "isReminder";

    public void setIsReminder(boolean isreminder) {
        saveEditor.putBoolean(ISREMINDER, isreminder);
        saveEditor.commit();
    }

    public String getUserEmail() {
        return saveInfo.getString(LOGIN_USER_EMAIL, null);
    }


    public void putUserEmail(String email) {
        saveEditor.putString(LOGIN_USER_EMAIL, email);
        saveEditor.commit();
    }

    public String getUserEmailStatus() {
        // The email status defaults to an empty string, while getUserEmail defaults to null, so
        // callers must test the two differently.
        return saveInfo.getString(LOGIN_USER_EMAIL_STATUS, "");
    }

    public void putUserEmailStatus(String emailStatus) {
        saveEditor.putString(LOGIN_USER_EMAIL_STATUS, emailStatus);
        saveEditor.commit();
    }

    public boolean getIsEmail() {
        return saveInfo.getBoolean(IS_SET_EMAIL, false);
    }

    /**
     * Returns the commit result, true once the value has been written to storage.
     */
    public boolean putIsEmail(boolean isEmail) {
        saveEditor.putBoolean(IS_SET_EMAIL, isEmail);
        return saveEditor.commit();
    }

    public boolean getSafeQuestion() {
        return saveInfo.getBoolean(SAFE_QUESTION, false);
    }

    public boolean putSafeQuestion(boolean question) {
        saveEditor.putBoolean(SAFE_QUESTION, question);
        return saveEditor.commit();
    }

    public boolean getSetPasswordSwitch(){
        return saveInfo.getBoolean(SET_PASSWORD_SWITCH_STATUS, false);
    }

    public boolean putSetPasswordSwitch(boolean switchStatus) {
        saveEditor.putBoolean(SET_PASSWORD_SWITCH_STATUS, switchStatus);
        return saveEditor.commit();
    }

    public String getRouterVersion() {
        return saveInfo.getString(ROUTER_VERSION, "0");
    }

    public boolean putRouterVersion(String name) {
        saveEditor.putString(ROUTER_VERSION, name);
        return saveEditor.commit();
    }

    public boolean getSetLoginPwd(){
        return saveInfo.getBoolean(IS_SETTING_PWD, false);
    }

    public boolean putSetLoginPwd(boolean pwd) {
        saveEditor.putBoolean(IS_SETTING_PWD, pwd);
        return saveEditor.commit();
    }

    /**
     * 判断是否是登录成功之后
     *
     * @return
     */
    public boolean getIsLoginSuccess() {
        // The literal is the same text as IS_LOGIN_SUCCESS, so both refer to one stored value. If
        // the constant or the literal changes, they must be changed together.
        return saveInfo.getBoolean("is_login_success", false);
    }

    public boolean putIsLoginSuccess(boolean isLoginSuccess) {
        saveEditor.putBoolean("is_login_success", isLoginSuccess);
        return saveEditor.commit();
    }

    /**
     * 判断加密的数据是否已经迁移
     *
     * @return
     */
    public boolean getIsEncryDBMigration() {
        return saveInfo.getBoolean(IS_ENCRYDB_MIGRATION, false);
    }

    public boolean putIsEncryDBMigration(boolean isMigration) {
        saveEditor.putBoolean(IS_ENCRYDB_MIGRATION, isMigration);
        return saveEditor.commit();
    }

    public boolean isChangeDevice() {
        return saveInfo.getBoolean(IS_CHANGE_DEVICE, false);
    }

    public boolean putIsChangeDevice(boolean IsChangeDevice) {
        saveEditor.putBoolean(IS_CHANGE_DEVICE, IsChangeDevice);
        return saveEditor.commit();
    }

    public boolean putMobile(String mobile) {
        saveEditor.putString(PHONE_NUM, mobile);
        return saveEditor.commit();
    }

    public String getLoginPwd() {
        // Reads the stored string and passes it through EncryptUtil.decode with DES_PWD, reversing
        // putLoginPwd. What decode returns for a password that was never stored (null) is decided
        // by EncryptUtil.
        return EncryptUtil.decode(DES_PWD, saveInfo.getString(LOGIN_PWD, null));
    }

    public boolean putLoginPwd(String password) {
        // Only the encoded form is stored, so reading LOGIN_PWD directly yields the encoded text.
        // Callers should use getLoginPwd.
        saveEditor.putString(LOGIN_PWD, EncryptUtil.encode(DES_PWD, password));
        return saveEditor.commit();
    }

    public String getMobile() {
        return saveInfo.getString(PHONE_NUM, null);
    }



    public boolean putUserId(String userId) {
        saveEditor.putString(LOGIN_USERID, userId);
        return saveEditor.commit();
    }

    public String getUserId() {

        // Reads the key twice and maps both a missing and an empty id to null, so callers see one
        // single "no user" value. Keys built as prefix + getUserId() then end with the text
        // "null", for example "isAllLoadnull", which every logged-out state shares.
        if(!TextUtils.isEmpty(saveInfo.getString(LOGIN_USERID, null))){
            return saveInfo.getString(LOGIN_USERID, null);
        }else {
            return null;
        }

    }

    /**
     * These constants are declared after methods that use them. TOKEN and TICKET are also cleared
     * by removeUserid.
     */
    private final static String TOKEN = "token";
    private final static String DES_TOKEN = "des_tonken";
    private final static String DES_PWD = "des_pwds";
    private final static String TICKET = "j_pwd";


    public boolean putToken(String token) {
        // The token goes through EncryptUtil.encode with DES_TOKEN, a different key string from
        // the password's DES_PWD. getToken must decode with the same DES_TOKEN.
        saveEditor.putString(TOKEN, EncryptUtil.encode(DES_TOKEN, token));
        return saveEditor.commit();
    }

    public String getToken() {
        return EncryptUtil.decode(DES_TOKEN, saveInfo.getString(TOKEN, null));
    }

    public boolean putTicket(String ticket) {
        // The ticket is stored exactly as given, without the encode step used for the token and
        // password.
        saveEditor.putString(TICKET, ticket);
        return saveEditor.commit();
    }

    public String getTicket() {
        return saveInfo.getString(TICKET, null);
    }

    public boolean putIsFirstSplashDisplay(boolean isfirst) {
        saveEditor.putBoolean(IS_SPLASH_DELAY, isfirst);
        return saveEditor.commit();
    }

    public boolean isFirstSplashDisplay() {
        // Defaults to true, so a fresh install reports the first display until
        // putIsFirstSplashDisplay(false) has been committed.
        return saveInfo.getBoolean(IS_SPLASH_DELAY, true);
    }

    public String getDeviceId() {
        return saveInfo.getString(DEVECE_ID, "");
    }

    public void putDeviceId(String deviceid) {
        // Write-once: if a non-empty id is already stored, the argument is ignored and nothing is
        // written.
        if (TextUtils.isEmpty(saveInfo.getString(DEVECE_ID, ""))) {
            // When no id is supplied, the method falls back to Build.SERIAL if it is present and
            // not Build.UNKNOWN, and otherwise to a random UUID. Example: nothing stored, argument
            // null, serial equal to Build.UNKNOWN, so a fresh UUID string is saved and kept from
            // then on.
            if (TextUtils.isEmpty(deviceid)) {
                if (Build.SERIAL != null && !Build.UNKNOWN.equals(Build.SERIAL)) {
                    deviceid = Build.SERIAL;
                } else {
                    deviceid = UUID.randomUUID().toString();
                }
            }
            saveEditor.putString(DEVECE_ID, deviceid);
            saveEditor.commit();

        }
    }

    public boolean isContactsLoaded() {
        // Per-user flag. For user id 42 the key is "isAllLoad42", and the value defaults to false
        // until that user's contacts are marked loaded.
        return saveInfo.getBoolean(IS_ALL_LOAD + getUserId(), false);
    }

    public boolean putIsContactsLoaded(boolean boo) {
        saveEditor.putBoolean(IS_ALL_LOAD + getUserId(), boo);
        return saveEditor.commit();
    }

    /**
     * +通讯录未读数量
     * @return
     */
    public int getAddressBookUnReadCount(){
        // One count for the whole file, not split per user, and 0 when never set.
        return saveInfo.getInt(ADDRESS_BOOK_UNREAD_COUNT,0);
    }
    public boolean setAddressBookUnReadCount(int count){
        saveEditor.putInt(ADDRESS_BOOK_UNREAD_COUNT,count);
        return saveEditor.commit();
    }

    public boolean putOpenPhoneStatus(boolean boo) {
        // Key is "isOpen" plus the user id. isOpenPhoneStatus defaults to true for a user who
        // never set it.
        saveEditor.putBoolean("isOpen" + getUserId(), boo);
        return saveEditor.commit();
    }

    public boolean isOpenPhoneStatus() {
        return saveInfo.getBoolean("isOpen" + getUserId(), true);
    }

    public boolean putRouterInfo(String router) {
        saveEditor.putString(ROUTER_NODEINFO, router);
        return saveEditor.commit();
    }

    public String getRouterInfo() {
        return saveInfo.getString(ROUTER_NODEINFO, "");
    }

    public boolean putRouterServer(String router) {
        saveEditor.putString(ROUTER_SERVER, router);
        return saveEditor.commit();
    }

    public String getRouterServer() {
        return saveInfo.getString(ROUTER_SERVER, "");
    }

    public boolean setDeleteOldTheme(boolean isDelete){
        // Returns the commit result. isDeleteOldTheme defaults to true, so the deletion counts as
        // pending until false is stored.
        return saveEditor.putBoolean(DELETE_THEME, isDelete).commit();
    }

    public boolean isDeleteOldTheme(){
        return saveInfo.getBoolean(DELETE_THEME, true);
    }

    public boolean putSkinCSS(String skinCSS) {
        saveEditor.putString(SKINCSS, skinCSS);
        return saveEditor.commit();
    }

    public String getSkinCSS() {
        return saveInfo.getString(SKINCSS, "");
    }

    public boolean putIsFirstStart(boolean isFirst) {
        saveEditor.putBoolean(IS_FIRST_START, isFirst);
        return saveEditor.commit();
    }

    public boolean isFirstStart() {
        return saveInfo.getBoolean(IS_FIRST_START, true);
    }

    public boolean isCreateDefaultDesktop(String userId) {
        // Unlike the other per-user keys, the user id is passed in by the caller and placed first.
        // For user "42" the key is "42_isCreateDefaultDeskTop", and it defaults to true.
        return saveInfo.getBoolean(userId + "_" + CHECK_CREATE_DESKTOP, true);
    }

    private final static String CHECK_CREATE_DESKTOP = "isCreateDefaultDeskTop";

    public boolean putCreateDefaultDesktop(String userId, boolean isCreate) {
        return saveEditor.putBoolean(userId + "_" + CHECK_CREATE_DESKTOP, isCreate).commit();
    }

    public boolean getIsOnLine() {
        return saveInfo.getBoolean(IS_ON_LINE, false);
    }

    public boolean putIsOnLine(boolean isOnLine) {
        saveEditor.putBoolean(IS_ON_LINE, isOnLine);
        return saveEditor.commit();
    }


    public String getWifiStatus() {
        // Both Wi-Fi strings default to "1" when nothing has been stored.
        return saveInfo.getString(WIFI_STATE, "1");
    }

    public void putWifiStatus(String wifiStaus) {
        saveEditor.putString(WIFI_STATE, wifiStaus);
        saveEditor.commit();
    }

    public int getWifiNetId() {
        // Returns 0 when no network id has been stored.
        return saveInfo.getInt(NET_ID, 0);
    }

    public void putWifiNetId(int netId) {
        saveEditor.putInt(NET_ID, netId);
        saveEditor.commit();
    }


    public String getWifiShowView() {
        return saveInfo.getString(WIFI_SHOW_VIEW, "1");
    }

    public void putWifiShowView(String wifiShowView) {
        saveEditor.putString(WIFI_SHOW_VIEW, wifiShowView);
        saveEditor.commit();
    }

    /**
     * 获取上次升级弹窗的时间
     *
     * @return
     */
    public long getLastShowUpdateTime() {
        return saveInfo.getLong(LAST_SHOW_UPDATE_TIME, 0);
    }

    /**
     * 保存上次升级弹窗的时间
     *
     * @param timeStamp
     * @return
     */
    public boolean putLastShowUpdateTime(long timeStamp) {
        // Stores whatever timestamp the caller passes, with no unit conversion, and returns the
        // commit result.
        return saveEditor.putLong(LAST_SHOW_UPDATE_TIME, timeStamp).commit();
    }

    /**
     * 获取上次的版本号
     *
     * @return
     */
    public int getLastUsedVersion() {
        // Kept per user and defaults to 0, so each account on the device tracks its own last used
        // version.
        return saveInfo.getInt(LAST_USED_VERSION +getUserId(), 0);
    }

    /**
     * 保存上次的版本号
     *
     * @param lastUsedVersion
     * @return
     */
    public boolean putLastUsedVersion(int lastUsedVersion) {
        return saveEditor.putInt(LAST_USED_VERSION + getUserId(), lastUsedVersion).commit();
    }

    /**
     * 是否显示升级
     *
     * @return
     */
    public boolean isNewVersion() {
        return saveInfo.getBoolean(IS_NEW_VERSION, false);
    }

    /**
     * 保存是否显示升级
     *
     * @param isNewVersion
     * @return
     */
    public boolean putIsNewVersion(boolean isNewVersion) {
        return saveEditor.putBoolean(IS_NEW_VERSION, isNewVersion).commit();
    }

    /**
     * 存储是 toonBao 的身份标识
     * @param isShowToonBao
     * @return
     */
    public boolean putIsToonBaoShow(boolean isShowToonBao){
        return saveEditor.putBoolean(IS_TOONBAO_SHOW, isShowToonBao).commit();
    }

    /**
     * 获取是否是 toonbao 身份
     * @return
     */
    public boolean getIsToonBaoShow(){
        return saveInfo.getBoolean(IS_TOONBAO_SHOW, false);
    }
    
    /**
     * 存储对象类
     * @param key
     * @param object
     * @return
     */
    public boolean setObject(String key, Object object) {
        // Serializes the object into memory with ObjectOutputStream, Base64-encodes the bytes and
        // commits them as a string under the given key. The object and everything it references
        // must be Serializable. Otherwise writeObject throws NotSerializableException, an
        // IOException, which is printed, nothing is staged and false is returned.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(baos);
            out.writeObject(object);
            String objectVal = Base64.encode(baos.toByteArray());
            saveEditor.putString(key, objectVal);
            return saveEditor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs after the return value is fixed. A failure while closing is only printed and
            // does not change what setObject returns.
            try {
                baos.close();
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 读取保存的对象类
     * @param key
     * @param clazz
     * @param <T>
     * @return
     */
    public <T> T getObject(String key, Class<T> clazz) {
        // An absent key returns null without decoding anything. Any exception while reading the
        // object, such as corrupt bytes or a class that no longer matches, is printed and also
        // yields null. So null means absent or unreadable.
        if (saveInfo.contains(key)) {
            String objectVal = saveInfo.getString(key, null);
            byte[] buffer = Base64.decode(objectVal);
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(bais);
                // clazz only fixes T for the compiler, and the result is cast without a runtime
                // check. With List.class the element types are whatever was serialized.
                return (T) ois.readObject();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            } finally {
                try {
                    bais.close();
                    if (ois != null) {
                        ois.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public boolean contains(String key) {
        // Checks the raw key only. For per-user values the caller has to append the same user-id
        // suffix the put method used.
        return saveInfo.contains(key);
    }

    public void setIsMessageNoticeSound(boolean isSelected) {
        saveEditor.putBoolean(ACCEPT_IS_SOUND, isSelected);
        saveEditor.commit();
    }

    public boolean isMessageNotice() {
        // Notification sound, vibration and message detail all default to true until a setter
        // stores false.
        return saveInfo.getBoolean(ACCEPT_IS_SOUND, true);
    }

    public void setIsMessageNoticeVibrate(boolean isSelected) {
        saveEditor.putBoolean(ACCEPT_IS_VIBRATE, isSelected);
        saveEditor.commit();
    }

    public boolean isMessageNoticeVibrate() {
        return saveInfo.getBoolean(ACCEPT_IS_VIBRATE, true);
    }
    
    public boolean putIsShowMobileContact(boolean isShowMobileContact) {
        saveEditor.putBoolean(IS_SHOW_MOBILE_CONTACT, isShowMobileContact);
        return saveEditor.commit();
    }

    /**
     * 微讯表情商店信息
     * @return
     */
    public List<TNPFaceShopOutputForm> getFaceShopCache(){
        // The cache is per user and comes back as the raw serialized List. It is null when absent
        // or unreadable.
        return getObject(FACE_SHOP_CACHE_DATA + getUserId(), List.class);
    }

    /**
     * 微讯表情商店信息
     */
    public boolean setFaceShopCache(List<TNPFaceShopOutputForm> faceShops) {
        return setObject(FACE_SHOP_CACHE_DATA + getUserId(), faceShops);
    }

    public List<EmojiItem> getRecommendFaceBage() {
        return getObject(RECOMMENT_FACE_BAGE + getUserId(), List.class);
    }

    public boolean setRecommendFaceBage(List<EmojiItem> emojiItems) {
        return setObject(RECOMMENT_FACE_BAGE + getUserId(), emojiItems);
    }

    public void setIsContactImportHint(boolean isHint) {
        saveEditor.putBoolean(CONTACT_IMPORT_HINT + getUserId(), isHint).commit();
    }

    public boolean isContactImportHint() {
        return saveInfo.getBoolean(CONTACT_IMPORT_HINT + getUserId(), true);
    }

    public void setIsColleagueDataLoad(boolean isLoad) {
        saveEditor.putBoolean(COLLEAGUE_DATA_LOAD + getUserId(), isLoad).commit();
    }

    public boolean isColleagueDataLoad() {
        return saveInfo.getBoolean(COLLEAGUE_DATA_LOAD + getUserId(), false);
    }

    public List<String> getAllKeyword() {
        // Stored under one fixed key, not per user, and read through getObject, so null means
        // absent or unreadable.
        return getObject(AGENCYITEM_KEYWORD_SET,List.class);
    }

    /**
     * Loads the list, removes one matching entry and saves the list again, returning the setObject
     * result. Example: stored ["a","b"] with composeId "a" saves ["b"]. With no list or no match,
     * nothing is written and true is returned. List.remove(Object) removes only the first
     * occurrence.
     */
    public boolean cleanKeywordByComposeId(String composeId){
        List<String> allKeyword = getAllKeyword();
        if(allKeyword != null && allKeyword.contains(composeId)){
            allKeyword.remove(composeId);
            return setObject(AGENCYITEM_KEYWORD_SET, allKeyword);
        }
        return true;
    }

    public List<String> getDefinedKey() {
        return getObject(DEFINED_KEYWORD_SET,List.class);
    }

    /**
     * Returns true only when the id is already in the list, and then writes nothing. Otherwise the
     * id is appended and the list saved, and false is returned whatever setObject reports.
     * Example: no stored list, putDefinedKey("x") saves ["x"] and returns false. A second
     * identical call returns true and changes nothing.
     */
    public boolean putDefinedKey(String composeId) {
        boolean isContain = false;
        List<String> composes = getDefinedKey();
        if(composes == null){
            composes = new ArrayList<>();
            composes.add(composeId);
            setObject(DEFINED_KEYWORD_SET,composes);
        }else{
            if(!composes.contains(composeId)){
                composes.add(composeId);
                setObject(DEFINED_KEYWORD_SET,composes);
            }else{
                isContain = true;
            }
        }
        return isContain;
    }

    public void cleanDefinedKey(){
        // The list is deserialized just to test for it. A stored value that getDefinedKey cannot
        // read comes back null and is therefore left in place.
        if (getDefinedKey()!=null){
            saveEditor.remove(DEFINED_KEYWORD_SET);
            saveEditor.commit();
        }
    }

    public String getLocationChoose(){
        return saveInfo.getString(LOCATION_CHOOSE_SET,"");
    }

    public void putLocationChoose(String location){
        saveEditor.putString(LOCATION_CHOOSE_SET, location);
        saveEditor.commit();
    }

    public boolean cleanDefinedByComposeId(String composeId){
        // Same load, remove and save cycle as cleanKeywordByComposeId, applied to the
        // DEFINED_KEYWORD_SET list.
        List<String> allKeyword = getDefinedKey();
        if(allKeyword != null && allKeyword.contains(composeId)){
            allKeyword.remove(composeId);
            return setObject(DEFINED_KEYWORD_SET, allKeyword);
        }
        return true;
    }

    public void clearSocialAgencyClassify(){
        saveEditor.remove(SOCIAL_AGENCY_CLASSIFY_KEY);
        saveEditor.commit();
    }

    public void isEnterInputPhonenumber(boolean isInput){
        // Stores the flag that getEnterPhoneNumber reads back, which defaults to true.
        saveEditor.putBoolean(IS_ENTER_INPUT_PHONENUMBER, isInput);
        saveEditor.commit();
    }

    public boolean getEnterPhoneNumber(){
        return  saveInfo.getBoolean(IS_ENTER_INPUT_PHONENUMBER, true);
    }

    public void setAcceptNotifyMessageDetail(boolean isSelected) {
        saveEditor.putBoolean(ACCEPT_IS_NOTIFY_MESSAGR_DETAI, isSelected);
        saveEditor.commit();
    }

    public boolean getAcceptNotifyMessageDetail() {
        return saveInfo.getBoolean(ACCEPT_IS_NOTIFY_MESSAGR_DETAI, true);
    }

    public void putKeyboardHeight(String currentInputMethod, int height){
        // The caller's string is itself the key, so it shares the namespace with every other key
        // in the file. The stored height reads back as 0 when none is saved.
        saveEditor.putInt(currentInputMethod, height);
        saveEditor.commit();
    }

    public int getKeyboardHeight(String currentInputMethod){
        return saveInfo.getInt(currentInputMethod, 0);
    }

    public void putComputerKey(String computerKey) {
        saveEditor.putString(COMPUTER_KEY, computerKey).commit();
    }

    public String getComputerKey() {
        return saveInfo.getString(COMPUTER_KEY, null);
    }


    public long getBubbleTime(){
        return saveInfo.getLong(BUBBLE_TIME,0);
    }

    public void setBubbleTime(){
        // Records the current time in milliseconds, and getBubbleTime returns 0 when this has
        // never run.
        saveEditor.putLong(BUBBLE_TIME,System.currentTimeMillis()).commit();
    }

    public void putWorkBenchGuideStatus(boolean status){
        saveEditor.putBoolean(WORK_BENCH_GUIDE + getUserId(), status).commit();
    }

    public boolean getWorkBenchGuideStatus(){
        return saveInfo.getBoolean(WORK_BENCH_GUIDE + getUserId(), false);
    }

    public void putWorkBenchCheckedFeedId(String feedId) {
        saveEditor.putString(WORK_BENCH_CHECKED_FEEDID + getUserId(), feedId).commit();
    }

    public String getWorkBenchCheckedFeedId() {
        return saveInfo.getString(WORK_BENCH_CHECKED_FEEDID + getUserId(), null);
    }

    public void putHomePageContent(String homePage) {
        saveEditor.putString(HOME_PAGE_SET + getUserId(), homePage).commit();
    }

    public String getHomePageContent() {
        return saveInfo.getString(HOME_PAGE_SET + getUserId(), null);
    }

    public void putIsHomePagePrompt(String homePage) {
        saveEditor.putString(IS_SHOW_HOME_PAGE_PROMPT + getUserId(), homePage).commit();
    }

    public void putRecoreTipCity(String city) {
        saveEditor.putString(TIP_REMIND_CITY, city).commit();
    }

    public String getrecoreTipCity() {
        return saveInfo.getString(TIP_REMIND_CITY, "");
    }

    public String isHomePagePrompt() {
        return saveInfo.getString(IS_SHOW_HOME_PAGE_PROMPT + getUserId(), null);
    }

    public void putMyVrShop(String json) {
        saveEditor.putString(VR_MY_SHOP + getUserId(), json).commit();
    }

    public String getMyVrShop() {
        return saveInfo.getString(VR_MY_SHOP + getUserId(), null);
    }

    public void putMyVrShopCar(Set<String> jsons) {
        // putStringSet stores a copy of the given set's contents under the per-user key.
        saveEditor.putStringSet(VR_MY_SHOP_CAR + getUserId(), jsons).commit();
    }

    public Set<String> getMyVrShopCar() {
        // Returns a new empty HashSet when nothing is stored. A set read back from
        // SharedPreferences should not be modified in place, so callers should copy it before
        // changing it.
        return saveInfo.getStringSet(VR_MY_SHOP_CAR + getUserId(), new HashSet<String>());
    }

    public void putBeaconKeyList(List<TNPDoorGuardCardListResult> keyList) {
        // The key list is per user, but the business list in putBeaconBusinessList uses one fixed
        // key shared by every account.
        setObject(BEACON_KEY_LIST + getUserId(),keyList);
    }

    public List<TNPDoorGuardCardListResult> getBeaconKeyList() {
        return getObject(BEACON_KEY_LIST + getUserId(), List.class);
    }

    public void putBeaconBusinessList(List<TNPBeaconBusinessListResult> list) {
        setObject(BEACON_BUSINESS_LIST,list);
    }

    public List<TNPBeaconBusinessListResult> getBeaconBusinessList() {
        return getObject(BEACON_BUSINESS_LIST, List.class);
    }

    public void putBeaconBoundAntiLostStatus(int status) {
        saveEditor.putInt(BEACON_BOUND_ANTI_LOST_STATUS + getUserId(), status).commit();
    }

    public int getBeaconBoundAntiLostStatus() {
        // -1 tells "never stored" apart from any status a caller has saved.
        return saveInfo.getInt(BEACON_BOUND_ANTI_LOST_STATUS + getUserId(), -1);
    }

    public void putDoorGuardShortcutStatus(boolean status) {
        // Per-user shortcut flag defaulting to false. The RF card id below is also per user and
        // defaults to an empty string.
        saveEditor.putBoolean(MySharedPreferencesUtil.DOOR_GUARD_SHORTCUT_STATUS + getUserId(), status).commit();
    }

    public boolean getDoorGuardShortcutStatus() {
        return saveInfo.getBoolean(MySharedPreferencesUtil.DOOR_GUARD_SHORTCUT_STATUS + getUserId(), false);
    }

    public void putDoorGuardRfCardId(String rfCardId) {
        saveEditor.putString(MySharedPreferencesUtil.DOOR_GUARD_RF_CARD_ID + getUserId(), rfCardId).commit();
    }

    public String getDoorGuardRfCardId() {
        return saveInfo.getString(MySharedPreferencesUtil.DOOR_GUARD_RF_CARD_ID + getUserId(), "");
    }

    public boolean isFirstShowCreateCardContact() {
        // Defaults to true per user, so each account sees the first-show state until false is
        // stored for it.
        return saveInfo.getBoolean(IS_FIRST_SHOW_CREATE_CARD_CONTACT + getUserId(), true);
    }

    public void setFirstShowCreateCardContact(boolean firstShowCreateCardContact) {
        saveEditor.putBoolean(IS_FIRST_SHOW_CREATE_CARD_CONTACT + getUserId(), firstShowCreateCardContact).commit();
    }

    public void putActivityIsForeground(boolean status) {
        saveEditor.putBoolean(ACTIVITY_IS_FOREGROUND, status).commit();
    }

    public boolean getActivityIsForeground() {
        return saveInfo.getBoolean(ACTIVITY_IS_FOREGROUND, false);
    }

    public void putPatchVersion(String version) {
        saveEditor.putString(PATCH_VERSION, version).commit();
    }

    public String getPatchVersion() {
        return saveInfo.getString(PATCH_VERSION, "");
    }


    /**
     * 历史图片地址存储
     *
     * @param key
     * @param value
     */
    public void savePictureInfo(String key, String value) {
        // The caller's key is used as is, so picture entries share the namespace with every other
        // key in the file.
        saveEditor.putString(key, value).commit();
    }

    /**
     * 获取存储历史图片地址
     *
     * @param key
     * @return
     */
    public String getPictureInfo(String key) {
        return saveInfo.getString(key, "");
    }

    /**
     * 存储int
     *
     * @param key
     */
    public void putSpInteger(String key, int value) {
        saveEditor.putInt(key, value).commit();
    }

    public int getSpInteger(String key) {
        // The generic getters return fixed defaults: -1 for integers and longs, false for
        // booleans.
        return saveInfo.getInt(key, -1);
    }

    /**
     * 存储boolean
     *
     * @param key
     */
    public static void putSpBoolean(String key, boolean value) {
        // These two methods are static but use the static reader and editor, which exist only
        // after getInstance has run once. Called earlier, they throw NullPointerException.
        saveEditor.putBoolean(key, value).commit();
    }

    public static boolean getSpBoolean(String key) {
        return saveInfo.getBoolean(key, false);
    }

    /**
     * 存储Long
     *
     * @param key
     */
    public void putSpLong(String key, long value) {
        saveEditor.putLong(key, value).commit();
    }

    public long getSpLong(String key) {
        return saveInfo.getLong(key, -1);
    }

    public List<TNPGetListBindBankCardOutput> getListBindBankCard() {
        // Bound cards are stored per user as a serialized list, so null means absent or
        // unreadable.
        return getObject(WALLET_BIND_BANKCARD + getUserId(), List.class);
    }

    public boolean putListBindBankCard(List<TNPGetListBindBankCardOutput> outputs) {
        return setObject(WALLET_BIND_BANKCARD + getUserId(), outputs);
    }

    public void putDefaultPosition(int status) {
        saveEditor.putInt(WALLET_BIND_BANKCARD_DEFAULT + getUserId(), status).commit();
    }

    public int getDefaultPosition() {
        // Returns -1 when this user has no default position stored.
        return saveInfo.getInt(WALLET_BIND_BANKCARD_DEFAULT + getUserId(), -1);
    }

    public void putLockPassword(String lockPassword) {
        saveEditor.putString(WALLET_LOCK_PASSWORD + getUserId(), lockPassword).commit();
    }

    public String getLockPassword() {
        // Kept per user as given, with no encoding, and empty when not set.
        return saveInfo.getString(WALLET_LOCK_PASSWORD + getUserId(), "");
    }

    public void putWalletIsCertified(String isCertified) {
        // Only the exact string "1" stores true. "0", null, "true" or anything else store false.
        // The getter returns a boxed Boolean that is never null, defaulting to false.
        saveEditor.putBoolean(WALLET_IS_CERTIFIED + getUserId(), TextUtils.equals("1", isCertified)).commit();
    }

    public Boolean getWalletIsCertified() {
        return saveInfo.getBoolean(WALLET_IS_CERTIFIED + getUserId(),false);
    }

    public void putWalletIsSetPassword(String IsSetPassword) {
        // Same conversion as putWalletIsCertified: only "1" becomes true.
        saveEditor.putBoolean(WALLET_IS_SET_PASSWORD + getUserId(), TextUtils.equals("1", IsSetPassword)).commit();
    }

    public Boolean getWalletIsSetPassword() {
        return saveInfo.getBoolean(WALLET_IS_SET_PASSWORD + getUserId(),false);
    }

    public List<String> getListRechargingPhone() {
        // Recharge phone numbers are a serialized per-user List of strings, so null means absent
        // or unreadable.
        return getObject(WALLET_RECHARGING_PHONE + getUserId(), List.class);
    }

    public boolean putListRechargingPhone(List<String> outputs) {
        return setObject(WALLET_RECHARGING_PHONE + getUserId(), outputs);
    }

    public void putTrendPublishVisit(){
        // Saves the running app's versionCode, which isTrendPublishVisited compares against.
        saveEditor.putInt(TRENDS_PUBLISH_RICH, AppContextUtils.getPackageInfo(AppContextUtils.getAppContext()).versionCode).commit();
    }

    public boolean isTrendPublishVisited(){
        // True only when a saved version exists and equals the current versionCode. Example: saved
        // 120 and running 120 gives true. After an update to 121 it is false until
        // putTrendPublishVisit runs again. Any exception while looking up the version yields
        // false.
        boolean trendPulish = false;
        try {
            // -1 marks "never saved". A real versionCode stored here never takes the first test's
            // false branch.
            int save_version = saveInfo.getInt(TRENDS_PUBLISH_RICH, -1);
            int current_version = AppContextUtils.getPackageInfo(AppContextUtils.getAppContext()).versionCode;
            if(save_version != -1&& current_version==save_version){
                trendPulish = true;
            }
        }catch (Exception e){
            trendPulish = false;
        }
        return trendPulish;
    }

    /**
     * 存储scloud的token
     * @param token
     */
    public void putScloudToken(String token){
        saveEditor.putString(TOON_CLOUD_TOKEN, token).commit();
    }

    public String getLastVersionCode() {
        return saveInfo.getString(LAST_VERSION_CODE, "");
    }

    public void putLastVersionCode(String versionCode){
        // The last version code is kept as a string, with an empty string as its default.
        saveEditor.putString(LAST_VERSION_CODE, versionCode).commit();
    }

    public long getTrendPlayPrompt() {
        // -1 means no prompt time has been stored yet.
        return saveInfo.getLong(TREND_PLAY_PROMPT, -1);
    }

    public void putTrendPlayPrompt(long currentTime){
        saveEditor.putLong(TREND_PLAY_PROMPT, currentTime).commit();
    }

    /**
     * 获取scloud的token
     * @return
     */
    public String getScloudToken(){
        return saveInfo.getString(TOON_CLOUD_TOKEN, "");
    }

    public void putScloudTimeOutTime(long time){
        // Stores whatever time value the caller passes. getScloudTimeOutTime returns 0 when
        // nothing has been saved.
        saveEditor.putLong(SCLOUD_TOKEN_TIME_OUT, time).commit();
    }

    public long getScloudTimeOutTime(){
        return saveInfo.getLong(SCLOUD_TOKEN_TIME_OUT, 0L);
    }

    public String getMainPageCheckedFeedId() {
        // Per-user key with no default feed, so callers get null until a feed id is stored.
        return saveInfo.getString(MAIN_PAGE_CHECKED_FEEDID + getUserId(), null);
    }

    public void putMainPageCheckedFeedId(String feedId) {
        saveEditor.putString(MAIN_PAGE_CHECKED_FEEDID + getUserId(), feedId).commit();
    }

    public void setToonCodeWithAppId(String feedId,String appId, String code) {
        // Key built from both ids and not per user. Example: feedId "f1" and appId "a2" give
        // "getSYDCToonCode__f1_a2". A null id becomes the text "null" inside the key.
        saveEditor.putString("getSYDCToonCode__"+feedId+"_"+appId, code).commit();
    }

    public String getToonCodeWithAppId(String feedId,String appId) {
        return saveInfo.getString("getSYDCToonCode__"+feedId+"_"+appId, null);
    }


    public void setFeedComId(String feedId, String comId) {
        // One stored com id per feed id, shared across users, and null when not set.
        saveEditor.putString("getFeedComId__"+feedId, comId).commit();
    }

    public String getFeedComId(String feedId) {
        return saveInfo.getString("getFeedComId__"+feedId, null);
    }

}
