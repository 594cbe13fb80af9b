/*
 * Opens MainActivity's nearby tab under Robolectric and checks its list of places sorted by
 * distance, paging, refresh, back-to-top, the detail screen, locating and the city picker.
 * openNearby can store a city and coordinates in preferences before the activity is built; it then
 * clicks the side button and keeps the fragment and its list view in fields. The baidu.location
 * system property gives one test a location fix when no city is stored. tearDown clears that
 * property so the other tests get none.
 */
package com.lanrera.oyoo.myinfo;

import static com.lanrera.oyoo.TestViews.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.TestData;
import com.lanrera.oyoo.TestSupport;
import com.lanrera.oyoo.activity.CitySelectActivity;
import com.lanrera.oyoo.activity.DetialActivity;
import com.lanrera.oyoo.activity.MainActivity;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.bean.SideBean;
import com.lanrera.oyoo.fragment.SideListFragment;
import com.lanrera.oyoo.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The nearby tab. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTabTest {
    /**
     * The same preference store the app reads, so values put here before the activity is built are
     * what the tab starts from.
     */
    private final PreferenceHelper prefs = TestData.prefs();
    private MainActivity main;
    private SideListFragment side;
    private ListView list;

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @After
    public void tearDown() {
        System.clearProperty("baidu.location");
    }

    private View openNearby(boolean located) {
        // Only the located case stores a city and coordinates. Without them the tab must find its
        // own location or load nothing, which the two unlocated tests check.
        if (located) {
            prefs.putString("city", "成都");
            prefs.putString("lat", "30.6586");
            prefs.putString("lng", "104.0647");
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_btn_side).performClick();
        settle();
        side = (SideListFragment) main.getSupportFragmentManager().findFragmentByTag("mainSide");
        list = (ListView) side.getView().findViewById(R.id.pullToRefresh_listView);
        return side.getView();
    }

    /**
     * Turns a row's distance label into meters so rows can be compared: "1.5km" gives 1.5 × 1000 =
     * 1500 and "850m" gives 850. The km check must come first, because "1.5km" also ends in m and
     * stripping only the m would leave "1.5k" for parseDouble.
     */
    private double meters(int row) {
        String d = text(row(list, row, null), R.id.item_side_location);
        return d.endsWith("km") ? Double.parseDouble(d.replace("km", "")) * 1000 : Double.parseDouble(d.replace("m", ""));
    }

    @Test
    public void nearestFirstWithDistanceRefreshMoreBackToTopAndDetail() {
        View root = openNearby(true);
        TestSupport.waitFor(() -> count(list) == 10);
        // Each row must be no farther than the next, so the list is nearest first.
        for (int i = 1; i < 10; i++) assertTrue(meters(i) >= meters(i - 1));

        // The adapter reference is kept so the wait after onRefresh can tell a new adapter from
        // the old one; an equal count alone would not show that a reload happened.
        ListAdapter first = items(list);
        side.onRefresh();
        TestSupport.waitFor(() -> items(list) != first && count(list) == 10);
        loadMoreAfterAFailure(list);
        // Page 2 is fetched directly with the same coordinates, so its first item must be the
        // eleventh row, appended after the first page of ten.
        SideBean[] page2 = (SideBean[]) TestData.call(cb -> MyApplication.getMainApi().requestOnesSide(0, "30.6586", "104.0647", "2", SideBean[].class, cb));
        assertEquals(page2[0].getId(), ((SideBean) items(list).getItem(10)).getId());
        // Once more rows are loaded, back-to-top is visible; clicking it and settling brings the
        // list back to position 0.
        assertEquals(View.VISIBLE, root.findViewById(R.id.back_to_top).getVisibility());
        root.findViewById(R.id.back_to_top).performClick();
        settle();
        assertEquals(0, list.getFirstVisiblePosition());

        // Clicking the fourth row opens DetialActivity with that row's id as the id extra.
        list.performItemClick(null, 3, 3);
        assertEquals(((SideBean) items(list).getItem(3)).getId(), My.next(main, DetialActivity.class).getStringExtra("id"));
    }

    @Test
    public void withoutStoredCityOneFixIsTakenStoredAndListed() {
        // Supplies one fix as latitude, longitude and city. The tab stores the city without its
        // trailing 市 and the coordinates in preferences, then shows the city.
        System.setProperty("baidu.location", "30.6586,104.0647,成都市");
        View root = openNearby(false);
        TestSupport.waitFor(() -> count(list) == 10);
        assertEquals("成都", prefs.getString("city"));
        assertEquals("30.6586,104.0647", prefs.getString("lat") + "," + prefs.getString("lng"));
        assertEquals("成都", text(root, R.id.city));
    }

    @Test
    public void withoutCityOrFixNothingLoadsAndTheSpinnerStops() {
        // With no stored city and no location property, no adapter is ever set, and the refresh
        // spinner must not be left running.
        View root = openNearby(false);
        My.quiet();
        assertNull(items(list));
        assertFalse(((SwipeRefreshLayout) root.findViewById(R.id.pullToRefresh_swipeLayout)).isRefreshing());
    }

    @Test
    public void cityPickerChangesTheCityAndReloads() {
        View root = openNearby(true);
        TestSupport.waitFor(() -> count(list) == 10);
        ListAdapter before = items(list);
        root.findViewById(R.id.city_layout).performClick();
        // The picker receives the current city as currCity. Its answer, result code 6 with
        // currcity, makes the tab show the new city and load a new adapter of ten rows.
        Intent picker = My.nextForResult(main, CitySelectActivity.class);
        assertEquals("成都", picker.getStringExtra("currCity"));
        shadowOf(main).receiveResult(picker, 6, new Intent().putExtra("currcity", "北京"));
        TestSupport.waitFor(() -> items(list) != before && count(list) == 10);
        assertEquals("北京", text(root, R.id.city));
    }
}
