/*
 * Tests ContentActivity opened with a mall name in the "name" extra. It checks the title and first
 * page, that a refresh call replaces the adapter, that scrolling to the bottom loads an empty
 * second page and ends loading, and that tapping a row opens DetialActivity with the post's id.
 * Further tests cover the blank text for a name with no posts, and that back on
 * CitySelectActivity's loading dialog closes both the dialog and the screen. setUp starts the
 * server before each test.
 */
package com.lanrera.oyoo.home;

import static com.lanrera.oyoo.TestViews.*;
import static com.lanrera.oyoo.home.Screens.*;
import static org.junit.Assert.*;

import android.app.*;
import android.content.*;
import android.view.*;
import android.widget.*;

import com.lanrera.oyoo.TestSupport;
import com.lanrera.oyoo.R;
import com.lanrera.oyoo.activity.*;
import com.lanrera.oyoo.bean.MainHomeBean;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** A mall's content list, and back on a loading dialog. */
@RunWith(RobolectricTestRunner.class)
public class ContentListTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    private static ContentActivity content(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class).putExtra("name", name);
        // setup() runs create, start, resume and visible, so the list is attached and its first
        // request has already been sent when the activity is returned.
        return Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
    }

    @Test
    public void mallPostsRefreshLoadMoreAndOpenDetail() {
        ContentActivity c = content("天府商场");
        assertEquals("天府商场", text(c, R.id.title_base_title));
        ListView lv = list(c);
        waitForCount(lv, 10); // the seed has exactly ten posts in that mall

        ListAdapter before = items(lv);
        c.onRefresh(); // what the pull gesture calls
        // The count is 10 both before and after, so the refresh is detected by a different adapter
        // object, not by a change in count.
        TestSupport.waitFor(() -> items(lv) != before && count(lv) == 10);

        toBottom(lv);
        // The footer is removed once loading ends. The count still being 10 afterwards shows that
        // the empty second page appended nothing.
        TestSupport.waitFor(() -> lv.getFooterViewsCount() == 0); // page 2 is empty: loading ends
        assertEquals(10, count(lv));

        // The id is compared with items(lv).getItem(2), so this relies on click position 2 and
        // item index 2 naming the same row in this list.
        lv.performItemClick(null, 2, 2);
        Intent detail = next(c);
        assertEquals(DetialActivity.class.getName(), target(detail));
        assertEquals(((MainHomeBean) items(lv).getItem(2)).getId(), detail.getStringExtra("id"));
    }

    @Test
    public void emptyContentListShowsItsBlankText() {
        ContentActivity c = content("没有这家商场");
        TestSupport.waitFor(() -> shows(c.findViewById(R.id.pullToRefresh_blankLayout), "没有相关内容"));
        assertEquals(0, count(list(c)));
    }

    @Test
    public void backOnLoadingDialogClosesItAndItsScreen() {
        ActivityController<CitySelectActivity> picker = Robolectric.buildActivity(CitySelectActivity.class,
                new Intent().putExtra("currCity", "成都")).create();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Only ACTION_DOWN is dispatched. The assertions expect that one event both to dismiss the
        // dialog and to finish the activity.
        loading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(loading.isShowing());
        assertTrue(picker.get().isFinishing());
    }
}
