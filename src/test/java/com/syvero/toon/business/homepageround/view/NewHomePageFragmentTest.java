/*
 * Tests the nearby page that NewHomePageFragment shows on the home tab for the personal card
 * c_1000001, with location permission, GPS provider state and connectivity set through Robolectric
 * shadows. setUp only seeds preferences, clears the search history and gives the GPS provider a
 * last known fix. Each test then adjusts permissions or providers and calls start, which builds
 * MainFunctionActivity, switches to fragment 2 and steps until the lv_round list exists. waitRows
 * and waitPlaceholder step until the adapter holds place rows, whose view type is 0, or one
 * placeholder row named openGps, openNet or permissionGPS.
 */
package com.syvero.toon.business.homepageround.view;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvero.homepage.business.homepage.bean.OpenSearchResponse;
import com.syvero.homepage.business.homepage.util.HistoryUtil;
import com.syvero.homepage.business.homepage.view.HomePageSelectCityActivity;
import com.syvero.stub.ToonServerStub;
import com.syvero.toon.R;
import com.syvero.toon.apps.view.AppDisplayActivity;
import com.syvero.toon.business.homepageround.adapter.ANewHomePageRoundListAdapter;
import com.syvero.toon.business.main.view.MainFunctionActivity;
import com.syvero.toon.common.utils.MySharedPreferencesUtil;
import com.syvero.toon.hybrid.bean.BJOpenAppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;

import static com.syvero.toon.business.homepageround.view.ScreenSteps.serverCode;
import static com.syvero.toon.business.homepageround.view.ScreenSteps.shown;
import static com.syvero.toon.business.homepageround.view.ScreenSteps.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The nearby page as the home tab shows it for the personal card, against the server stand-in, with
 * Robolectric's location and connectivity shadows as the device.
 */
@RunWith(RobolectricTestRunner.class)
public class NewHomePageFragmentTest {

    private MainFunctionActivity mActivity;
    private NewHomePageFragment mFragment;
    /**
     * Null until start finds the list; start loops while it is null, and JUnit gives each test a
     * fresh instance, so every test must call start.
     */
    private ListView mList;

    @Before
    public void setUp() {
        ToonServerStub.pointAppAt();
        MySharedPreferencesUtil.getInstance().putUserId(ToonServerStub.USER_ID);
        // Personal card id, written under both keys before any activity is built.
        MySharedPreferencesUtil.getInstance().putMainPageCheckedFeedId("c_1000001");
        MySharedPreferencesUtil.getInstance().setObject("home_local_feedid", "c_1000001");
        // History lives in the HistoryUtil singleton and survives between tests, so it is cleared
        // to make index 0 the entry the item-tap test adds.
        HistoryUtil.getInstance().getHistory().clear();
        // Every test gets a GPS fix at 39.9, 116.4 timed now;
        // gpsSwitchedOffBeforeAFixShowsOpenGpsRow removes it again.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /**
     * Loads a first page of ten places, checks each is a type-0 row with type code 120390 in
     * non-decreasing distance, taps the first, and checks the started activity, its URL and the
     * history; then the history tag shown on return, and its removal by long press.
     */
    @Test
    public void listsNearestPlacesAndOpensOne() throws Exception {
        grantLocation();
        start();
        waitRows(10);
        List<OpenSearchResponse.DocsBean> rows = adapter().getList();
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(0, rows.get(i).getViewType());
            assertEquals("120390", rows.get(i).getTypeCode());
            // i == 0 skips the comparison for the first row; equal distances pass.
            assertTrue("nearest first", i == 0 || rows.get(i - 1).getDistance() <= rows.get(i).getDistance());
        }
        assertEquals("金台公寓", rows.get(0).getName());
        View first = adapter().getView(0, null, mList);
        // The distance tag must be digits, a dot, one digit and km, for example 0.3km or 12.5km;
        // 300m or 1km fails.
        assertTrue(((TextView) first.findViewById(R.id.tag)).getText().toString().matches("\\d+\\.\\dkm"));

        // Empties the queue of for-result starts already made, so waitStartedForResult below
        // returns the one caused by the tap.
        while (shadowOf(mActivity).getNextStartedActivityForResult() != null) {
            // the main screen's own permission requests
        }
        mList.performItemClick(first, 0, 0);
        ShadowActivity.IntentForResult started = waitStartedForResult();
        assertEquals(AppDisplayActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(12, started.requestCode);
        // Decoded first so the poi JSON can be matched with plain braces and quotes.
        String url = URLDecoder.decode(((BJOpenAppInfo) started.intent.getSerializableExtra("openAppInfo")).url, "UTF-8");
        // serverCode with a null card asks for the code of the app alone; the trailing & requires
        // further parameters after code.
        assertTrue(url, url.startsWith("http://portal.example/transfer/index?code=" + serverCode(null, "128") + "&"));
        assertTrue(url, url.contains("&userid=" + ToonServerStub.USER_ID));
        assertTrue(url, url.contains("poi={") && url.contains("\"name\":\"金台公寓\""));
        // The tapped place must already be in history at index 0 when the page opens, before any
        // result comes back.
        assertEquals("金台公寓", HistoryUtil.getInstance().getHistory().get(0).getName());

        // back from the place: the history row shows it
        shadowOf(mActivity).receiveResult(started.intent, Activity.RESULT_OK, null);
        // One step lets the fragment handle the returned result and rebuild the history tags.
        step();
        LinearLayout tags = (LinearLayout) mFragment.getView().findViewById(R.id.ll_history_tags);
        assertEquals(View.VISIBLE, mFragment.getView().findViewById(R.id.ll_history).getVisibility());
        assertEquals("金台公寓", ((TextView) tags.getChildAt(0)).getText().toString());
        // a long press deletes it
        tags.getChildAt(0).performLongClick();
        // The long press must empty the stored history and hide the whole history row, not only
        // the tag.
        assertTrue(HistoryUtil.getInstance().getHistory().isEmpty());
        assertEquals(View.GONE, mFragment.getView().findViewById(R.id.ll_history).getVisibility());
    }

    /**
     * After ten rows, selecting row 9 must load a next page that brings exactly one more row;
     * selecting row 10 of 11 must then load nothing, so the count stays 11 after two steps and the
     * last row is still a place.
     */
    @Test
    public void scrollingLoadsNextPageAndLastPageAddsNoRows() {
        grantLocation();
        start();
        waitRows(10);
        mList.setSelection(9);
        waitRows(11);
        mList.setSelection(10);
        step();
        step();
        // Two steps give any further load time to land; a placeholder or extra row would change
        // the count or view type.
        assertEquals(11, adapter().getCount());
        assertEquals(0, adapter().getItem(10).getViewType());
    }

    /**
     * GPS provider off gives the single openGps row and a showing dialog whose confirm button
     * opens location source settings for result; switching the provider back on must load ten
     * places without another start.
     */
    @Test
    public void gpsOffShowsOpenGpsRowAndDialogUntilSwitchedOn() {
        grantLocation();
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        start();
        waitPlaceholder("openGps");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(mActivity).getNextStartedActivityForResult().intent.getAction());

        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        waitRows(10);
    }

    /**
     * With no last known fix the first step leaves the list empty; switching the provider off
     * afterwards must still produce the openGps row.
     */
    @Test
    public void gpsSwitchedOffBeforeAFixShowsOpenGpsRow() {
        grantLocation();
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        start();
        step();
        // Zero rows here confirms no placeholder yet; waitPlaceholder's loop only stops once the
        // list is non-empty.
        assertEquals(0, adapter().getCount());
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        waitPlaceholder("openGps");
    }

    /**
     * Without an active network the list holds only the openNet row.
     */
    @Test
    public void noNetworkShowsOpenNetRow() {
        grantLocation();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        start();
        waitPlaceholder("openNet");
    }

    /**
     * Location permissions denied: the permissionGPS row appears and a runtime request includes
     * fine location; the fragment's denied callback must show a dialog, and after granting, its
     * granted callback must load places.
     */
    @Test
    public void noPermissionShowsPermissionRowAndAsksForIt() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        start();
        waitPlaceholder("permissionGPS");
        String[] asked = shadowOf(mActivity).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.ACCESS_FINE_LOCATION));

        // refused on the first request: the settings dialog; granted later: the places load
        mFragment.onPermissionDenied(Arrays.asList(asked));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        grantLocation();
        mFragment.onPermissionGranted(Arrays.asList(asked));
        waitRows(10);
    }

    /**
     * Taps the city label, runs HomePageSelectCityActivity from the intent it started, picks 上海,
     * returns its result to the main activity and expects ten rows again with the label changed.
     */
    @Test
    public void pickingCityReloadsList() {
        grantLocation();
        start();
        waitRows(10);
        mFragment.getView().findViewById(R.id.tv_city).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(HomePageSelectCityActivity.class.getName(), pick.intent.getComponent().getClassName());

        HomePageSelectCityActivity cities = Robolectric.buildActivity(HomePageSelectCityActivity.class, pick.intent)
                .setup().get();
        ListView cityList = (ListView) cities.findViewById(R.id.lv_city);
        // Row 0 of the city list must be the location_failure string.
        assertEquals(cities.getString(R.string.location_failure), cityList.getAdapter().getItem(0));
        // Scans every row and keeps the last index whose item equals 上海.
        int shanghai = -1;
        for (int i = 0; i < cityList.getAdapter().getCount(); i++) {
            if ("上海".equals(cityList.getAdapter().getItem(i))) {
                shanghai = i;
            }
        }
        cityList.performItemClick(null, shanghai, shanghai);
        assertTrue(cities.isFinishing());

        // Clearing the list first means waitRows(10) below can only pass after a reload caused by
        // the returned city.
        adapter().getList().clear();
        // The picker's own result code and data are handed back against the same request intent.
        shadowOf(mActivity).receiveResult(pick.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        waitRows(10);
        assertEquals("上海", ((TextView) mFragment.getView().findViewById(R.id.tv_city)).getText().toString());
    }

    private static LocationManager locationManager() {
        // The application's LocationManager, which the shadows configure in setUp and in each
        // test.
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    private static void grantLocation() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants both location permissions on the application shadow; the permission test denies
        // the same pair instead.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void start() {
        mActivity = Robolectric.buildActivity(MainFunctionActivity.class).setup().get();
        // Switches by index rather than tapping the tab text.
        mActivity.switchFragment(2);
        // Up to 300 steps, looking the fragment up again each time because it is added only after
        // the activity has started.
        for (int i = 0; i < 300 && mList == null; i++) {
            step();
            mFragment = shown(mActivity, NewHomePageFragment.class);
            if (mFragment != null && mFragment.getView() != null) {
                mList = (ListView) mFragment.getView().findViewById(R.id.lv_round);
            }
        }
        assertNotNull("the nearby page is shown for the personal card", mList);
    }

    private ANewHomePageRoundListAdapter adapter() {
        return (ANewHomePageRoundListAdapter) mList.getAdapter();
    }

    /**
     * Steps until there are exactly count rows and the first is a place, so a single placeholder
     * row or a partial page does not satisfy it; asserts both conditions after the last step
     * either way.
     */
    private void waitRows(int count) {
        for (int i = 0; i < 300 && !(adapter().getCount() == count && adapter().getItem(0).getViewType() == 0); i++) {
            step();
        }
        assertEquals(count, adapter().getCount());
        assertEquals(0, adapter().getItem(0).getViewType());
    }

    /**
     * Steps while the list is empty, then requires exactly one row whose name is the placeholder
     * key and whose tv_empty text, in a freshly built row view, equals that row's info.
     */
    private void waitPlaceholder(String name) {
        for (int i = 0; i < 300 && adapter().getCount() == 0; i++) {
            step();
        }
        assertEquals(1, adapter().getCount());
        assertEquals(name, adapter().getItem(0).getName());
        assertEquals(adapter().getItem(0).getInfo(),
                ((TextView) adapter().getView(0, null, mList).findViewById(R.id.tv_empty)).getText().toString());
    }

    /**
     * Unlike ScreenSteps.waitStarted this reads startActivityForResult calls and does not skip
     * component-less ones, so callers drain earlier entries first.
     */
    private ShadowActivity.IntentForResult waitStartedForResult() {
        ShadowActivity.IntentForResult started = null;
        for (int i = 0; i < 300 && started == null; i++) {
            step();
            started = shadowOf(mActivity).getNextStartedActivityForResult();
        }
        assertNotNull("an activity was started", started);
        return started;
    }
}
