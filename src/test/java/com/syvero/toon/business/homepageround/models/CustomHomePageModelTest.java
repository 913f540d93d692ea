/*
 * Checks that CustomHomePageModel.getHomePageData returns the group styled "1001" with the hot
 * apps ahead of the user's apps and a trailing 全部 entry, and that it rewrites MyAppDB with the
 * merged list. The call is made synchronous with toBlocking().single(). setUp sets the user id to
 * ToonServerStub.USER_ID, calls pointAppAt and empties MyAppDB, so each test starts from a known
 * store. The helpers pick a group by its style and turn app lists into comparable strings.
 */
package com.syvero.toon.business.homepageround.models;

import com.syvero.stub.ToonServerStub;
import com.syvero.toon.business.homepageround.bean.AppGroupsBean;
import com.syvero.toon.business.homepageround.bean.HomePageResponse;
import com.syvero.toon.common.dao.entity.FirstPageInfo;
import com.syvero.toon.common.utils.MySharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The home page's app groups from the server stand-in, merged with the user's saved apps.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomHomePageModelTest {

    @Before
    public void setUp() {
        MySharedPreferencesUtil.getInstance().putUserId(ToonServerStub.USER_ID);
        ToonServerStub.pointAppAt();
        // Clearing matters because the model both reads and rewrites MyAppDB, so a list left
        // behind by the other test would change the merge.
        MyAppDB.getInstance().clear();
    }

    @Test
    public void homePageMergesHotAppsIntoMyAppsAndStoresTheMergedList() {
        // toBlocking().single() blocks until the observable completes, and fails unless it emitted
        // exactly one response.
        HomePageResponse response = new CustomHomePageModel().getHomePageData("0").toBlocking().single();

        assertNotNull(response.getVersion());
        // hot 128,129 first, then the server's default my-apps 130..134: seven shown, then 全部
        assertEquals(Arrays.asList("128", "129", "130", "131", "132", "133", "134", "全部"),
                titlesOrIds(group(response, "1001").getAppInfoList()));
        // the whole merged list (nine apps) replaces the stored one
        assertEquals(Arrays.asList("128", "129", "130", "131", "132", "133", "134", "135", "136"),
                titlesOrIds(MyAppDB.getInstance().getAppList()));
    }

    @Test
    public void savedAppsWinOverTheServerDefaultAndLoseTheirHotDuplicates() {
        // The stored order is 136 then 128, and 128 is also a hot app, so it is expected to drop
        // out of the saved part, leaving hot 128, 129 followed by 136.
        MyAppDB.getInstance().addAppList(Arrays.asList(app(136L), app(128L)));

        HomePageResponse response = new CustomHomePageModel().getHomePageData("0").toBlocking().single();

        // Only three apps, fewer than the seven shown in the first test, so the group lists all
        // three plus 全部, while the store gets the same three without the 全部 entry.
        assertEquals(Arrays.asList("128", "129", "136", "全部"), titlesOrIds(group(response, "1001").getAppInfoList()));
        assertEquals(Arrays.asList("128", "129", "136"), titlesOrIds(MyAppDB.getInstance().getAppList()));
    }

    private static AppGroupsBean group(HomePageResponse response, String style) {
        for (AppGroupsBean group : response.getAppGroups()) {
            if (style.equals(group.getStyle())) {
                return group;
            }
        }
        // Throwing AssertionError fails the test with the missing style named, instead of a
        // NullPointerException later.
        throw new AssertionError("no group " + style);
    }

    private static FirstPageInfo app(long id) {
        FirstPageInfo info = new FirstPageInfo();
        info.setId(id);
        info.setAppId(id);
        info.setAppTitle("app" + id);
        return info;
    }

    /** Each app as its id, the 全部 entry (no id) as its title. */
    private static List<String> titlesOrIds(List<FirstPageInfo> apps) {
        List<String> out = new ArrayList<>();
        for (FirstPageInfo info : apps) {
            // Every real app carries an id; only the 全部 entry has none, so its title stands in its
            // place.
            out.add(info.getId() != null ? String.valueOf(info.getId()) : info.getAppTitle());
        }
        return out;
    }
}
