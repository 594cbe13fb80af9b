/*
 * Tests MainActivity's home tab, held by MainHomeFragment under the tag "mainHome". It covers
 * stored city and domain preferences, the fallback city, and the three tabs mirrored between the
 * tab header and the floating bar. It also covers scroll-driven visibility, paging, the banner's
 * auto-scroll and timer lifecycle, taps on posts, the city picker and domain picker results, and
 * the update prompt. Preferences are written before home() builds the activity so they are read at
 * creation. Adapter positions 0 to 2 are the title, tab and banner headers. item(lv, i) indexes
 * posts from 0, so adapter position p is post p − 3.
 */
package com.lanrera.oyoo.home;

import static com.lanrera.oyoo.TestData.prefs;
import static com.lanrera.oyoo.TestViews.*;
import static com.lanrera.oyoo.home.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.net.*;
import android.support.v4.view.*;
import android.view.*;
import android.widget.*;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.TestSupport;
import com.lanrera.oyoo.ViewGroup.ViewPagerImage;
import com.lanrera.oyoo.activity.*;
import com.lanrera.oyoo.bean.MainHomeBean;
import com.lanrera.oyoo.fragment.MainHomeFragment;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;
import java.util.TimerTask;

/** The home tab against the stand-in server (成都 28 posts, 北京 3, two banners). */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    private static ActivityController<MainActivity> home() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static MainHomeFragment fragment(MainActivity a) {
        // The tag must match the one MainActivity uses. A wrong tag gives null here, and the later
        // onRefresh calls fail with a NullPointerException.
        return (MainHomeFragment) a.getSupportFragmentManager().findFragmentByTag("mainHome");
    }

    /** The home feed once its first page of 10 has come. */
    private static ListView feed(MainActivity a) {
        ListView lv = list(a);
        // Waits for exactly 10, the first page size. Tests on the 北京 feed, which has 3 posts, call
        // list and waitForCount directly instead.
        waitForCount(lv, 10);
        return lv;
    }

    /** List header i: 0 title bar, 1 tab bar, 2 banner. */
    private static View header(ListView lv, int i) {
        // With a null convertView, a header position returns the header view itself. Clicks and
        // visibility checks on the result therefore act on the row the list shows.
        return lv.getAdapter().getView(i, null, lv);
    }

    private static MainHomeBean item(ListView lv, int i) {
        return (MainHomeBean) items(lv).getItem(i);
    }

    private static boolean checked(View bar, int id) {
        return ((CheckedTextView) bar.findViewById(id)).isChecked();
    }

    private static int lineLeft(View bar) {
        // The tab underline is positioned only through its RelativeLayout leftMargin, so that
        // margin is the value compared across the two bars.
        return ((RelativeLayout.LayoutParams) bar.findViewById(R.id.search_type_line).getLayoutParams()).leftMargin;
    }

    @Test
    public void opensWithStoredCityAndDomainsThenBannerAndFirstPage() {
        // Written before home() runs, so the feed's first request already uses this city and
        // domain and the first post belongs to that domain.
        prefs().putString("city", "北京");
        prefs().putString("preference", "女士");
        ListView lv = list(home().get());
        waitForCount(lv, 1);
        assertEquals("北京", text(header(lv, 0), R.id.city));
        assertTrue(item(lv, 0).getTitle().startsWith("淑女坊"));
        ViewPagerImage banner = (ViewPagerImage) header(lv, 2).findViewById(R.id.viewpage);
        // The banner is ready once it has three children. Child 0 is the ViewPager, whose adapter
        // must hold one page per banner, two here.
        TestSupport.waitFor(() -> banner.getChildCount() == 3);
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void storedCityNotServedFallsBackToChengduWithToast() {
        prefs().putString("city", "拉萨");
        ListView lv = feed(home().get());
        assertEquals("成都", text(header(lv, 0), R.id.city));
        assertEquals("目前只在成都提供服务，努力开拓您的城市中~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tabsCheckTogetherReloadTheirTypeAndScrollingShowsFloatingBar() {
        MainActivity a = home().get();
        ListView lv = feed(a);
        View tabs = header(lv, 1), floating = a.findViewById(R.id.search_type_main);
        View banner = header(lv, 2).findViewById(R.id.viewpage);

        tabs.findViewById(R.id.search_type_choose).performClick();
        // Post index 1 having id "3" shows the list reloaded with the second tab's type.
        TestSupport.waitFor(() -> "3".equals(item(lv, 1).getId())); // picks only
        assertTrue(checked(tabs, R.id.search_type_choose) && checked(floating, R.id.search_type_choose));
        assertFalse(checked(tabs, R.id.search_type_new) || checked(floating, R.id.search_type_new));
        // The second tab's underline must start inside the middle third of the screen. For a 480
        // px width, third is 160, so leftMargin must fall in [160, 320).
        int third = a.getResources().getDisplayMetrics().widthPixels / 3;
        assertTrue(lineLeft(tabs) >= third && lineLeft(tabs) < 2 * third);
        assertEquals(lineLeft(tabs), lineLeft(floating));
        // The banner is gone while the middle tab is checked and visible again once the first tab
        // is picked.
        assertEquals(View.GONE, banner.getVisibility());

        floating.findViewById(R.id.search_type_more).performClick();
        TestSupport.waitFor(() -> "14".equals(item(lv, 0).getId())); // most liked first
        // The tap was on the floating bar, but the assertion reads the header bar, so a tap on
        // either bar must update both.
        assertTrue(checked(tabs, R.id.search_type_more) && !checked(tabs, R.id.search_type_choose));

        tabs.findViewById(R.id.search_type_new).performClick();
        TestSupport.waitFor(() -> "2".equals(item(lv, 1).getId()));
        assertEquals(View.VISIBLE, banner.getVisibility());

        MainHomeBean before = item(lv, 0);
        fragment(a).onRefresh(); // what the pull gesture calls
        // Waits on object identity because a refresh of the same tab may bring equal data. Only a
        // new item object shows the reload arrived.
        TestSupport.waitFor(() -> item(lv, 0) != before);
        assertEquals("1", item(lv, 0).getId());

        // Position 7 lies past the three headers. Once laid out by settle, the tab header has
        // scrolled off, so the floating bar and back-to-top button show and the header bar turns
        // INVISIBLE.
        lv.setSelection(7);
        settle();
        View top = a.findViewById(R.id.back_to_top);
        assertEquals(View.VISIBLE, floating.getVisibility());
        assertEquals(View.INVISIBLE, tabs.getVisibility());
        assertEquals(View.VISIBLE, top.getVisibility());
        top.performClick();
        settle();
        // Back to top returns the list to position 0, hides the floating bar (INVISIBLE) and
        // removes the top button (GONE).
        assertEquals(0, lv.getFirstVisiblePosition());
        assertEquals(View.INVISIBLE, floating.getVisibility());
        assertEquals(View.GONE, top.getVisibility());
    }

    @Test
    public void loadMoreAppendsNextPagesUntilAShortPage() {
        ListView lv = feed(home().get());
        loadMoreAfterAFailure(lv);
        // Ids run from 1 upward on this tab, so the first post of page 2 at index 10 is "11".
        TestSupport.waitFor(() -> count(lv) >= 20);
        assertEquals("11", item(lv, 10).getId());
        toBottom(lv);
        // The 28 posts arrive in pages of 10, 10 and 8. The short third page ends loading, which
        // removes the footer.
        waitForCount(lv, 28);
        TestSupport.waitFor(() -> lv.getFooterViewsCount() == 0);
        assertEquals("28", item(lv, 27).getId());
    }

    @Test
    public void bannerAdvancesWithDotsOpensArticleAndStopsWhileAway() {
        ActivityController<MainActivity> c = home();
        ListView lv = feed(c.get());
        ViewPagerImage banner = (ViewPagerImage) header(lv, 2).findViewById(R.id.viewpage);
        TestSupport.waitFor(() -> banner.getChildCount() == 3);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // Auto-scroll moves the pager to page 1. The dots view's private currentPage field must
        // follow it.
        TestSupport.waitFor(() -> pager.getCurrentItem() == 1); // after 3 s
        assertEquals(1, (int) ReflectionHelpers.getField(banner.getChildAt(1), "currentPage"));

        settle();
        Set<String> opened = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            Intent detail = next(c.get());
            assertEquals(DetialActivity.class.getName(), target(detail));
            opened.add(detail.getStringExtra("id"));
        }
        // Each pager child opens DetialActivity, and together they open exactly ids "1" and "2",
        // one per banner.
        assertEquals(Set.of("1", "2"), opened);

        c.pause().stop();
        // Stopping the activity must null the banner's timer, and resuming must create a new one.
        assertNull(ReflectionHelpers.getField(banner, "timer"));
        c.start().resume();
        assertNotNull(ReflectionHelpers.getField(banner, "timer"));

        TimerTask running = ReflectionHelpers.getField(banner, "autoScrollTask");
        fragment(c.get()).onRefresh();
        TestSupport.waitFor(() -> ReflectionHelpers.getField(banner, "autoScrollTask") != running);
        // TimerTask.cancel returns false when the task had already been cancelled, so this proves
        // the refresh stopped the old task rather than leaving it running next to the new one.
        assertFalse("the old timer task still runs", running.cancel());
    }

    @Test
    public void tapOnPostOpensDetailWithItsId() {
        MainActivity a = home().get();
        ListView lv = feed(a);
        // Adapter position 1 is the tab header, so no activity may start. Position 4 is post index
        // 1, whose id the detail intent must carry.
        lv.performItemClick(null, 1, 1); // a header row
        assertNull(next(a));
        lv.performItemClick(null, 4, 4);
        Intent detail = next(a);
        assertEquals(DetialActivity.class.getName(), target(detail));
        assertEquals(item(lv, 1).getId(), detail.getStringExtra("id"));
    }

    @Test
    public void cityPickerMarksCurrentReturnsPickReloadsAndRemembersIt() {
        MainActivity a = home().get();
        ListView lv = feed(a);
        header(lv, 0).findViewById(R.id.city_layout).performClick();
        Intent pick = next(a);
        assertEquals(CitySelectActivity.class.getName(), target(pick));

        CitySelectActivity picker = Robolectric.buildActivity(CitySelectActivity.class, pick).setup().get();
        ListView cities = (ListView) picker.findViewById(R.id.city_listview);
        waitForCount(cities, 3);
        // With no stored city, 成都 is the current one. Its row is first and is the only row with
        // the selected mark.
        assertEquals("成都", text(row(cities, 0, null), R.id.city_name));
        assertEquals(View.VISIBLE, row(cities, 0, null).findViewById(R.id.city_isselect).getVisibility());
        assertEquals(View.GONE, row(cities, 1, null).findViewById(R.id.city_isselect).getVisibility());
        cities.performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        // The picker returns result code 6 and the chosen city in the "currcity" extra. The home
        // tab's onActivityResult reads these.
        assertEquals(6, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("北京", result.getStringExtra("currcity"));

        // Delivering the result reloads the feed with 北京's 3 posts. A fresh MainActivity showing
        // 北京 proves the pick was also stored.
        shadowOf(a).receiveResult(pick, 6, result);
        waitForCount(lv, 3);
        assertEquals("北京", text(header(lv, 0), R.id.city));

        ListView again = list(home().get()); // the next start
        waitForCount(again, 3);
        assertEquals("北京", text(header(again, 0), R.id.city));
    }

    @Test
    public void emptyFeedOffersDomainsWhichAreStoredAndReload() {
        prefs().putString("city", "北京");
        prefs().putString("preference", "母婴");
        MainActivity a = home().get();
        View tip = a.findViewById(R.id.empty_tip_tv), choose = a.findViewById(R.id.choose_preference);
        // 北京 has no posts in this domain, so the empty tip and the choose button both show.
        TestSupport.waitFor(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, choose.getVisibility());

        choose.performClick();
        Intent open = next(a);
        assertEquals("main", open.getStringExtra("type"));
        BusinessTypeActivity types = Robolectric.buildActivity(BusinessTypeActivity.class, open).setup().get();
        assertEquals("选择购物领域", text(types, R.id.title_base_title));
        types.findViewById(R.id.select_domain_sport).performClick();
        types.findViewById(R.id.select_domain_man).performClick();
        types.findViewById(R.id.business_type_complete).performClick();
        assertEquals(6, shadowOf(types).getResultCode());
        Intent result = shadowOf(types).getResultIntent();
        // The picked domains come back in the "type" extra, comma-joined with no spaces. The same
        // string is stored as the preference once the result is delivered.
        assertEquals("运动,男士", result.getStringExtra("type"));

        shadowOf(a).receiveResult(open, 6, result);
        ListView lv = list(a);
        waitForCount(lv, 1);
        assertEquals("运动,男士", prefs().getString("preference"));
        assertTrue(item(lv, 0).getTitle().startsWith("跑客运动"));
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void completeIsEnabledOnlyWhileADomainIsChecked() {
        BusinessTypeActivity types = Robolectric.buildActivity(BusinessTypeActivity.class,
                new Intent().putExtra("type", "main")).setup().get();
        View done = types.findViewById(R.id.business_type_complete), food = types.findViewById(R.id.select_domain_food);
        // The button starts disabled and follows whether any domain is checked, so checking and
        // unchecking food turns it on and off.
        assertFalse(done.isEnabled());
        food.performClick();
        assertTrue(done.isEnabled());
        food.performClick();
        assertFalse(done.isEnabled());
        // performClick calls the click listener even on a disabled view. This reaches the
        // listener's own check, which toasts and keeps the screen open.
        done.performClick();
        settle();
        assertEquals("至少选一种", ShadowToast.getTextOfLatestToast());
        assertFalse(types.isFinishing());
    }

    private static AlertDialog prompt(MainActivity a) {
        feed(a);
        // Other dialogs can be the latest one shown. The wait therefore also requires the update
        // prompt's ok button and that the dialog is showing.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_down_ok) != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void updatePromptShowsOnceAndOpensMarketOrWebPage() {
        TestSupport.server().setUpdateAvailable(true);
        MainActivity a = home().get();
        AlertDialog shown = prompt(a);
        shown.findViewById(R.id.dialog_down_cancle).performClick();
        assertFalse(shown.isShowing());
        MainHomeBean before = item(list(a), 0);
        fragment(a).onRefresh();
        TestSupport.waitFor(() -> item(list(a), 0) != before);
        // After cancel, a refresh of the feed does not bring the same prompt back.
        assertFalse(shown.isShowing());

        MainActivity web = home().get();
        prompt(web).findViewById(R.id.dialog_down_ok).performClick();
        // With nothing registered for the market URI, ok opens the web page address instead.
        assertEquals("http://android.myapp.com/myapp/detail.htm?apkName=com.lanrera.oyoo", next(web).getDataString());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lanrera.oyoo"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "market.example";
        store.activityInfo.name = "market.example.Details";
        // Registering a ResolveInfo for this exact intent makes the market URI resolvable, so a
        // new activity's ok opens it instead of the web page.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, store);
        MainActivity withMarket = home().get();
        prompt(withMarket).findViewById(R.id.dialog_down_ok).performClick();
        assertEquals(market.getDataString(), next(withMarket).getDataString());
    }
}
