/*
 * Drives the ISYDCAppProvider that PublicProviderUtils hands out, opening apps from a live
 * Robolectric activity and inspecting what that activity then starts. setUp points the app at
 * ToonServerStub and stores a user id before the provider is fetched, so every call finds both in
 * place. Starts of AppDisplayActivity are read back through opened(), which idles the main looper
 * until one shows up, so a start that comes asynchronously is still seen; the router and
 * request-code cases are checked at once. The cipher case blocks on the provider's Observable to
 * get the server's answer.
 */
package com.syvero.toon.hybrid.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.syvero.stub.ToonServerStub;
import com.syvero.toon.apps.view.AppDisplayActivity;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.MySharedPreferencesUtil;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.hybrid.bean.BJOpenAppInfo;
import com.syvero.toon.hybrid.contract.ISYDCAppProvider;
import com.tangxiaolv.router.AndroidRouter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opening an app through the provider the application registers: toon:// URIs to the router, the
 * rest to AppDisplayActivity with the server's code and the extra parameters.
 */
@RunWith(RobolectricTestRunner.class)
public class SYDCAppProviderTest {

    private ISYDCAppProvider mProvider;
    private Activity mActivity;

    @Before
    public void setUp() {
        ToonServerStub.pointAppAt();
        MySharedPreferencesUtil.getInstance().putUserId("1000001");
        mProvider = PublicProviderUtils.getProvider(ISYDCAppProvider.class);
        // setup() takes the activity through create, start and resume; its shadow then records
        // every activity it is asked to start.
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void groupChatUrlCarriesTheCardsFeedId() throws Exception {
        BJOpenAppInfo info = new BJOpenAppInfo();
        // info.feedId is expected to replace whatever myFeedId the URL carries, in each of the
        // three URL forms below.
        info.feedId = "s_2000001";
        info.url = new UriOpenerNew.UriBuilder().setHost("groupChat").append("groupChatId", "g1")
                .append("myFeedId", "c_1000001").build();
        mProvider.openAppDisplay(mActivity, info);
        String url = URLDecoder.decode(opened().url, "UTF-8");
        JSONObject params = new JSONObject(url.split("\\?params=")[1]);
        assertEquals("g1", params.getString("groupChatId"));
        assertEquals("s_2000001", params.getString("myFeedId"));

        info = new BJOpenAppInfo();
        info.feedId = "s_2000001";
        info.url = "toon://groupChat?groupChatId=g1&myFeedId=c_1000001";
        mProvider.openAppDisplay(mActivity, info);
        assertEquals("toon://groupChat?groupChatId=g1&myFeedId=s_2000001", opened().url);

        info = new BJOpenAppInfo();
        info.feedId = "s_2000001";
        // An empty myFeedId value is filled in the same way, giving the same URL as the plain
        // query case above.
        info.url = "toon://groupChat?groupChatId=g1&myFeedId=";
        mProvider.openAppDisplay(mActivity, info);
        assertEquals("toon://groupChat?groupChatId=g1&myFeedId=s_2000001", opened().url);
    }

    @Test
    public void toonUriGoesToItsProvider() {
        // Registering an instance under host testProvider lets the router find it; the path
        // /openPage names the method it calls.
        PageProvider provider = new PageProvider();
        AndroidRouter.register("testProvider", provider);
        BJOpenAppInfo info = new BJOpenAppInfo();
        info.url = new UriOpenerNew.UriBuilder().setHost("testProvider").setPath("/openPage")
                .append("pageId", "p1").build();
        mProvider.openAppDisplay(mActivity, info);
        // pageId arrives as a map entry decoded from the params JSON, and the map also holds the
        // calling activity under "activity", which the test never put there.
        assertEquals("p1", provider.mParams.get("pageId"));
        assertEquals(mActivity, provider.mParams.get("activity"));
        // Checked without idling the looper: the routed call has already run when openAppDisplay
        // returns, and a routed URI starts no activity.
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }

    @Test
    public void unknownAppOpensWithoutCode() {
        BJOpenAppInfo info = new BJOpenAppInfo();
        info.feedId = "s_2000001";
        info.appId = "99999";
        info.url = "http://portal.example/house/used";
        mProvider.openAppDisplay(mActivity, info);
        assertEquals("http://portal.example/house/used", opened().url);
    }

    @Test
    public void extraParamsAppendedAndResultRequested() {
        // The last argument, 12, comes back below as the request code, so the app is started for a
        // result.
        BJOpenAppInfo info = new BJOpenAppInfo(null, null, "", "portal.example/transfer/index",
                "http://portal.example/transfer/index?from=home", null, "", false, 12);
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", "1000001");
        info.entity = map;
        info.hasExtraParams = true;
        mProvider.openAppDisplay(mActivity, info);
        ShadowActivity.IntentForResult started = shadowOf(mActivity).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(12, started.requestCode);
        // The URL already has a query, so the extra pair joins with &: ?from=home becomes
        // ?from=home&userid=1000001.
        assertEquals("http://portal.example/transfer/index?from=home&userid=1000001",
                ((BJOpenAppInfo) started.intent.getSerializableExtra("openAppInfo")).url);

        // The same info is reused with a bare URL, so this time the pair opens the query with ?
        // instead.
        info.url = "http://portal.example/transfer/index";
        mProvider.openAppDisplay(mActivity, info);
        started = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals("http://portal.example/transfer/index?userid=1000001",
                ((BJOpenAppInfo) started.intent.getSerializableExtra("openAppInfo")).url);
    }

    @Test
    public void cipherTextComesFromTheServerAndMissingToonNoFails() {
        String cipher = mProvider.generateCypherTextForBJToon("128", "1000001").toBlocking().single();
        assertTrue(cipher, cipher.matches("[0-9a-f]{64}"));
        try {
            // single() rethrows the error the Observable emits; RxError must be unchecked for this
            // catch to compile, and errorCode tells which failure it was.
            mProvider.generateCypherTextForBJToon("128", null).toBlocking().single();
            fail("no toon number");
        } catch (RxError e) {
            assertEquals(1004, e.errorCode);
        }
    }

    /** A provider of a toon:// host, as the router calls it. */
    public static class PageProvider {
        Map<String, Object> mParams;

        /**
         * The router looks among public methods with no parameter or one whose type accepts a
         * HashMap, so this must stay public and keep its Map parameter.
         */
        public void openPage(Map<String, Object> params) {
            mParams = params;
        }
    }

    /**
     * Polls up to 300 times with a 10 ms sleep each, about three seconds at most, idling the main
     * looper so posted work runs; it fails if no start arrives.
     */
    private BJOpenAppInfo opened() {
        Intent started = null;
        for (int i = 0; i < 300 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // getNextStartedActivity takes the intent off the shadow's list, so each call of
            // opened() sees only the next start, which lets one test open three times in turn.
            started = shadowOf(mActivity).getNextStartedActivity();
        }
        assertNotNull("AppDisplayActivity started", started);
        assertEquals(AppDisplayActivity.class.getName(), started.getComponent().getClassName());
        BJOpenAppInfo info = (BJOpenAppInfo) started.getSerializableExtra("openAppInfo");
        assertTrue(info != null);
        return info;
    }
}
