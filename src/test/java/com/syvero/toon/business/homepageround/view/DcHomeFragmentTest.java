/*
 * Drives MainFunctionActivity under Robolectric for a signed-in user whose checked card is
 * FEED_ID, taps the 首页 tab and checks the company page that DcHomeFragment shows. setUp must run
 * first. It points the app at ToonServerStub, signs in, stores the card id under both home
 * preference keys, then steps the main looper until the fragment's list adapter holds groups, so
 * every test starts with a filled mAdapter. Tests tap cells by their text through ScreenSteps.
 * They then check the started activity and its URL against the code ToonServerStub returns, the
 * toast shown with no network, and the reload after an EventNetChange.
 */
package com.syvero.toon.business.homepageround.view;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.syvero.configcenter.model.ConfigCenterDBManager;
import com.syvero.stub.ToonServerStub;
import com.syvero.toon.R;
import com.syvero.toon.apps.view.AppDisplayActivity;
import com.syvero.toon.bean.rxevent.EventNetChange;
import com.syvero.toon.business.homepageround.adapter.HomepageDataAdapter;
import com.syvero.toon.business.homepageround.bean.AppGroupsBean;
import com.syvero.toon.business.homepageround.util.UPLifeRechargeUtils;
import com.syvero.toon.business.main.view.MainFunctionActivity;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.dao.entity.FirstPageInfo;
import com.syvero.toon.common.utils.MySharedPreferencesUtil;
import com.syvero.toon.hybrid.bean.BJOpenAppInfo;
import com.syvero.toon.user.login.service.LoginService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.List;

import static com.syvero.toon.business.homepageround.view.ScreenSteps.findText;
import static com.syvero.toon.business.homepageround.view.ScreenSteps.serverCode;
import static com.syvero.toon.business.homepageround.view.ScreenSteps.shown;
import static com.syvero.toon.business.homepageround.view.ScreenSteps.started;
import static com.syvero.toon.business.homepageround.view.ScreenSteps.step;
import static com.syvero.toon.business.homepageround.view.ScreenSteps.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The company home page as the app shows it for the card of company 25296, against the server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DcHomeFragmentTest {

    /**
     * Card id saved as both the local and the checked home feed; tests also pass it to serverCode,
     * so the expected code is the one kept for this card.
     */
    private static final String FEED_ID = "s_2000001";

    private MainFunctionActivity mActivity;
    /**
     * Set inside setUp's polling loop; if the fragment never shows it stays null and the first
     * assertion of setUp reports it.
     */
    private DcHomeFragment mFragment;
    /**
     * Adapter behind R.id.mc_hplist, read only once the fragment has a view; tests read its groups
     * and the network test empties it to detect a reload.
     */
    private HomepageDataAdapter mAdapter;

    @Before
    public void setUp() {
        ToonServerStub.pointAppAt();
        LoginService.signIn(ToonServerStub.USER_ID, ToonServerStub.MOBILE);
        // Both keys are written before the activity is built, so the values are in place from its
        // first start.
        MySharedPreferencesUtil.getInstance().setObject("home_local_feedid", FEED_ID);
        MySharedPreferencesUtil.getInstance().putMainPageCheckedFeedId(FEED_ID);
        mActivity = Robolectric.buildActivity(MainFunctionActivity.class).setup().get();
        // ScreenSteps.click climbs from the label to the nearest parent with a click listener,
        // clicks it and runs one step.
        ScreenSteps.click(mActivity.getWindow().getDecorView(), "首页");
        // Polls for at most 300 steps, each at least 10 ms of sleep between two looper drains;
        // fragment and adapter are looked up again each pass because neither exists until the tab
        // has loaded and data has arrived.
        for (int i = 0; i < 300 && (mAdapter == null || mAdapter.getCount() == 0); i++) {
            step();
            mFragment = shown(mActivity, DcHomeFragment.class);
            if (mFragment != null && mFragment.getView() != null) {
                // The cast requires the list under mc_hplist to be backed by HomepageDataAdapter;
                // any other adapter fails here with a ClassCastException.
                mAdapter = (HomepageDataAdapter) ((ListView) mFragment.getView().findViewById(R.id.mc_hplist)).getAdapter();
            }
        }
        assertNotNull("DcHomeFragment shown for the 25296 card", mFragment);
        assertTrue("groups loaded", mAdapter.getCount() > 0);
    }

    /**
     * Collects every group's style, rejects style 1000, then reads the app titles of the style
     * 1001 group in list order and looks for two section labels anywhere in the fragment view.
     */
    @Test
    public void listsGroupsWithoutHotGroupAndHotAppsFirst() {
        List<String> styles = new ArrayList<>();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            styles.add(((AppGroupsBean) mAdapter.getItem(i)).getStyle());
        }
        assertFalse(styles.contains("1000"));
        // indexOf returns -1 when no group has style 1001, so this lookup assumes such a group
        // exists.
        AppGroupsBean mine = (AppGroupsBean) mAdapter.getItem(styles.indexOf("1001"));
        List<String> titles = new ArrayList<>();
        for (FirstPageInfo fpi : mine.getAppInfoList()) {
            titles.add(fpi.getAppTitle());
        }
        // hot 周边, 新房 first, then my apps, seven in all plus 全部
        assertEquals("[周边, 新房, 二手房, 租房, 物业报修, 生活缴费, 房贷计算, 全部]", titles.toString());
        // cell steps once, then searches the fragment view depth-first for a TextView whose text
        // equals the label exactly.
        assertNotNull(cell("我的应用"));
        assertNotNull(cell("社区服务"));
    }

    /**
     * Taps 二手房, waits for AppDisplayActivity and compares its URL with one built from the code
     * ToonServerStub returns for this card and app 130; then starts that activity from the same
     * intent and checks its WebView loaded the same URL.
     */
    @Test
    public void tapOpensAppPageWithServerCode() throws Exception {
        click("二手房");
        // waitStarted skips started intents that have no component, such as permission requests,
        // and asserts the first real one targets AppDisplayActivity.
        Intent started = waitStarted(mActivity, AppDisplayActivity.class);
        BJOpenAppInfo info = (BJOpenAppInfo) started.getSerializableExtra("openAppInfo");
        assertEquals("http://portal.example/house/used?code=" + serverCode(FEED_ID, "130"), info.url);

        AppDisplayActivity page = Robolectric.buildActivity(AppDisplayActivity.class, started).setup().get();
        // The WebView is taken as the first child of the content frame, so the page must put it at
        // the root of its content.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(info.url, shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * Reads the RSA private key kept in the config centre under
     * UPLifeRechargeUtils.RSA_PRIVATE_KEY, taps 生活缴费, and checks that the sign parameter of the
     * opened URL verifies against the mobile and base URL text.
     */
    @Test
    public void lifePaymentOpensOnlySignedUrl() throws Exception {
        String shipped = ConfigCenterDBManager.getInstance().getConfigByConfigKey(UPLifeRechargeUtils.RSA_PRIVATE_KEY);
        KeyFactory factory = KeyFactory.getInstance("RSA");
        // The key is Base64 PKCS#8; casting to RSAPrivateCrtKey exposes both the modulus and the
        // public exponent, which rebuild the public key below.
        RSAPrivateCrtKey key = (RSAPrivateCrtKey) factory.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(shipped, Base64.DEFAULT)));
        click("生活缴费");
        String url = ((BJOpenAppInfo) waitStarted(mActivity, AppDisplayActivity.class).getSerializableExtra("openAppInfo")).url;
        String base = "http://portal.example/life/pay";
        assertTrue(url, url.startsWith(base + "?mobile=13800000001&sign="));
        // The sign value runs from just after "sign=" (5 characters) up to "&code=", so the app
        // must place code after sign; it is URL-decoded before its Base64 is read.
        String sign = URLDecoder.decode(url.substring(url.indexOf("sign=") + 5, url.indexOf("&code=")), "UTF-8");
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(factory.generatePublic(new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent())));
        // The signed text must be exactly mobile=13800000001&url= followed by base in UTF-8; any
        // change in parameter order or encoding on the app side makes verify return false.
        verifier.update(("mobile=13800000001&url=" + base).getBytes("UTF-8"));
        assertTrue(verifier.verify(Base64.decode(sign, Base64.DEFAULT)));
    }

    /**
     * With no active network, a tap must toast net_error and start nothing. Then the network is
     * restored and the adapter emptied so a reload shows. Posting EventNetChange(true) must bring
     * the groups back within 300 steps.
     */
    @Test
    public void networkDownToastsAndReconnectReloads() {
        ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same NetworkInfo can be put back after the offline part.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        click("二手房");
        step();
        assertEquals(mActivity.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        // started drops component-less intents, so permission requests from the main screen do not
        // count as a started page.
        assertNull(started(mActivity));

        shadowOf(cm).setActiveNetworkInfo(connected);
        // Emptying the list first means getCount() > 0 after the loop proves a reload happened
        // rather than the old groups staying.
        mAdapter.setList(new ArrayList<AppGroupsBean>());
        RxBus.getInstance().post(new EventNetChange(true));
        for (int i = 0; i < 300 && mAdapter.getCount() == 0; i++) {
            step();
        }
        assertTrue("reloaded", mAdapter.getCount() > 0);
    }

    /**
     * Tapping 全部 must start CustomManagerAppActivity; waitStarted itself asserts the class.
     */
    @Test
    public void allOpensServiceManager() {
        click("全部");
        waitStarted(mActivity, CustomManagerAppActivity.class);
    }

    /** The shown view with this text in the home page. */
    private View cell(String text) {
        // Steps first so pending work lands before the search; returns null when no TextView has
        // exactly this text.
        step();
        return findText(mFragment.getView(), text);
    }

    private void click(String title) {
        // Steps first, then fails with the title as message when no view under the fragment shows
        // it.
        step();
        ScreenSteps.click(mFragment.getView(), title);
    }
}
