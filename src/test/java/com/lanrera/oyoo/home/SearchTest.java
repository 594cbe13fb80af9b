/*
 * Tests SearchActivity and SearchResultActivity. On the search screen it covers the category list
 * from the server, history kept newest first with at most ten entries and persisting across
 * screens, and clearing the history. It also checks the empty-text toast and that no search opens
 * while the categories have not arrived. On the results screen it covers row contents, paging
 * checked against a direct API call, opening detail and the nothing-found text. Search hands its
 * record to the results screen as the Serializable extra "search".
 */
package com.lanrera.oyoo.home;

import static com.lanrera.oyoo.TestViews.*;
import static com.lanrera.oyoo.home.Screens.*;
import static org.junit.Assert.*;

import android.content.*;
import android.support.v7.widget.*;
import android.view.*;
import android.widget.*;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.TestData;
import com.lanrera.oyoo.TestSupport;
import com.lanrera.oyoo.activity.*;
import com.lanrera.oyoo.adapter.SearchTypeAdapter;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.bean.SearchBean;
import com.lanrera.oyoo.db.SearchHistoryDb;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

/** The search screen, its history, and the results screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    private static SearchActivity open() {
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView types = (RecyclerView) s.findViewById(R.id.search_recylerview);
        // The categories come from the server. Waiting for the adapter and then settling ensures
        // the RecyclerView has child rows for getChildAt.
        TestSupport.waitFor(() -> types.getAdapter() != null);
        settle();
        return s;
    }

    /** Types the text, taps search and returns the record the results screen gets (or null). */
    private static SearchHistoryDb search(SearchActivity s, String text) {
        ((EditText) s.findViewById(R.id.search_et_search)).setText(text);
        s.findViewById(R.id.search_btn_search).performClick();
        Intent results = next(s);
        // A search that opens nothing returns null, as happens for empty text or when the
        // categories never arrived.
        if (results == null) return null;
        assertEquals(SearchResultActivity.class.getName(), target(results));
        return (SearchHistoryDb) results.getSerializableExtra("search");
    }

    private static ListView history(SearchActivity s) {
        return (ListView) s.findViewById(R.id.search_listview);
    }

    private static String entry(SearchActivity s, int i) {
        return ((SearchHistoryDb) items(history(s)).getItem(i)).getSearchName();
    }

    @Test
    public void categoriesHistoryClearAndSearchOpenResults() {
        SearchActivity s = open();
        RecyclerView types = (RecyclerView) s.findViewById(R.id.search_recylerview);
        SearchTypeAdapter typeAdapter = (SearchTypeAdapter) types.getAdapter();
        assertEquals(4, typeAdapter.getItemCount());
        // The first of the four categories is selected before any tap.
        assertEquals("优惠", typeAdapter.getSelected());
        types.getChildAt(1).findViewById(R.id.item_search_type_tv).performClick();
        assertEquals("商场", typeAdapter.getSelected());

        SearchHistoryDb sent = search(s, "天府");
        assertEquals("天府", sent.getSearchName());
        assertEquals("商场", sent.getType());
        // The search field is cleared once a search opens its results.
        assertEquals("", ((EditText) s.findViewById(R.id.search_et_search)).getText().toString());
        search(s, "跑客");
        assertEquals(2, count(history(s)));
        assertEquals("跑客", entry(s, 0));
        View title = history(s).getAdapter().getView(0, null, history(s)).findViewById(R.id.search_history_tv);
        assertEquals(View.VISIBLE, title.getVisibility());

        // One header row precedes the entries: history item 1, 天府, sits at position 2, and tapping
        // it searches that term again.
        history(s).performItemClick(null, 2, 2);
        Intent again = next(s);
        assertEquals("天府", ((SearchHistoryDb) again.getSerializableExtra("search")).getSearchName());

        View clear = s.findViewById(R.id.search_btn_clear);
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals(0, count(history(s)));
        assertEquals(View.GONE, clear.getVisibility());
        assertEquals(View.GONE, title.getVisibility());
        // A freshly opened screen also has no history, so clearing removes the stored records as
        // well as the shown rows.
        assertEquals(0, count(history(open())));
    }

    @Test
    public void emptyTextToastsAndHistoryKeepsTenNewestFirst() {
        SearchActivity s = open();
        assertNull(search(s, ""));
        settle();
        assertEquals("搜索内容不能为空哦~", ShadowToast.getTextOfLatestToast());

        // This runs eleven searches, k0 to k10. Only ten are kept, so k0 drops out, leaving k10
        // first and k1 last.
        for (int i = 0; i <= 10; i++) search(s, "k" + i);
        assertEquals(10, count(history(s)));
        assertEquals("k10", entry(s, 0));
        assertEquals("k1", entry(s, 9));
        assertEquals("k5", search(s, "k5").getSearchName()); // an older term searches itself

        // A new screen shows the same ten in the same order, so the history is stored and not kept
        // only in this screen.
        SearchActivity reopened = open();
        assertEquals(10, count(history(reopened)));
        assertEquals("k10", entry(reopened, 0));
        assertEquals("k1", entry(reopened, 9));
    }

    @Test
    public void searchBeforeTheCategoriesArriveToastsAndOpensNothing() {
        TestSupport.networkDown(true);
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // With the network down, the category request fails. The loading dialog closing marks that
        // failure.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the category request failed
        assertNull(search(s, "跑客"));
        assertEquals("数据获取失败", ShadowToast.getTextOfLatestToast());
    }

    private static SearchResultActivity results(String type, String name) {
        SearchHistoryDb record = new SearchHistoryDb();
        record.setType(type);
        record.setSearchName(name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("search", record);
        return Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
    }

    @Test
    public void resultsShowRowsLoadMoreOpenDetailOrSayNothingFound() {
        SearchResultActivity r = results("优惠", "期");
        assertEquals("期", text(r, R.id.title_base_title));
        ListView lv = list(r);
        waitForCount(lv, 10);
        SearchBean first = (SearchBean) items(lv).getItem(0);
        View row = row(lv, 0, null);
        assertEquals(first.getTitle(), text(row, R.id.item_searchresult_title));
        // The time shows as year-month-day and hours:minutes, for example 2000-01-01 09:30 in this
        // shape.
        assertTrue(text(row, R.id.item_searchresult_time).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        assertTrue(row.findViewById(R.id.item_searchresult_img) instanceof ImageView);

        loadMoreAfterAFailure(lv);
        TestSupport.waitFor(() -> count(lv) >= 20);
        // Page 2 is fetched straight from the API with the same type and name. Its first id must
        // sit at row 10, right after the first page.
        SearchBean[] page2 = (SearchBean[]) TestData.call(cb -> MyApplication.getMainApi().requestSearch(0, "优惠", "期", "2", SearchBean[].class, cb));
        assertEquals(page2[0].getId(), ((SearchBean) items(lv).getItem(10)).getId());

        // On this list, position 0 is the first result with no header before it, so the intent
        // carries first's id.
        lv.performItemClick(null, 0, 0);
        Intent detail = next(r);
        assertEquals(DetialActivity.class.getName(), target(detail));
        assertEquals(first.getId(), detail.getStringExtra("id"));

        SearchResultActivity none = results("优惠", "没有这种东西");
        View root = none.findViewById(R.id.pullToRefresh_blankLayout);
        TestSupport.waitFor(() -> shows(root, "没有找到相关内容~"));
        assertEquals(0, count(list(none)));
    }
}
