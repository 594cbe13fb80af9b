/*
 * Robolectric tests of the my-tab lists: follows, notices and likes in MyInfoActivity by type 0, 1
 * and 2, and written and received comments in MyCommentActivity's two pager tabs. Each test starts
 * from a fresh logged-in phone user, puts data on the server through the API helpers, opens the
 * screen and waits for the expected counts. The tests then check paging, row content, long-press
 * removal and which detail screen a row click starts, reading the started intent through My.next.
 */
package com.lanrera.oyoo.myinfo;

import static com.lanrera.oyoo.TestData.*;
import static com.lanrera.oyoo.TestViews.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.TestSupport;
import com.lanrera.oyoo.activity.CommentActivity;
import com.lanrera.oyoo.activity.ContentActivity;
import com.lanrera.oyoo.activity.DetialActivity;
import com.lanrera.oyoo.activity.MyCommentActivity;
import com.lanrera.oyoo.activity.MyInfoActivity;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.bean.AttentionBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Follows, notices, likes and my comments. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {
    private MyInfoActivity info;
    private ListView list;

    @Before
    public void setUp() {
        TestSupport.server();
        My.phoneUser();
    }

    private void openInfo(int type) {
        info = start(MyInfoActivity.class, new Intent().putExtra("type", type));
        // All three types share the same list view id, so one field serves every list.
        list = (ListView) info.findViewById(R.id.nomal_listView);
    }

    private List<String> follows() {
        List<String> titles = new ArrayList<>();
        // Titles are read from each AttentionBean item, in list order.
        for (int i = 0; i < count(list); i++) titles.add(((AttentionBean) items(list).getItem(i)).getTitle());
        return titles;
    }

    @Test
    public void followsPageOpenContentAndUnfollowTheLongPressedName() {
        // Eleven follows are one more than a first page of ten, so the list must load a second
        // page.
        for (int i = 1; i <= 11; i++) {
            String name = "关注" + i;
            call(cb -> MyApplication.getGoodsDetialApi().careUser(0, "", name, cb));
        }
        openInfo(0);
        assertEquals("我的关注", text(info, R.id.title_base_title));
        TestSupport.waitFor(() -> count(list) == 10);
        // The eleventh follow only arrives through the load-more path.
        loadMoreAfterAFailure(list);
        TestSupport.waitFor(() -> count(list) == 11);
        list.performItemClick(null, 0, 0);
        // Row 0 holds the last follow made, so the list is newest first.
        assertEquals("关注11", My.next(info, ContentActivity.class).getStringExtra("name"));

        String kept = follows().get(1), dropped = follows().get(2);
        // Long-pressing row 1 and cancelling keeps that follow; long-pressing row 2 and confirming
        // removes exactly that one, leaving ten.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        Dialog tip = ShadowDialog.getLatestDialog();
        tip.findViewById(R.id.dialog_tip_cancle_layout).performClick();
        assertFalse(tip.isShowing());
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
        tip.findViewById(R.id.dialog_tip_ok_layout).performClick();
        TestSupport.waitFor(() -> count(list) == 10 && !follows().contains(dropped));
        assertTrue(follows().contains(kept));
    }

    @Test
    public void noticesRedPartTimeAndOpenTheLinkedPost() {
        // A post that passes review gives the user a notice on top of the welcome one, hence two
        // rows.
        String post = publish("上新通过", "正文");
        openInfo(1);
        TestSupport.waitFor(() -> count(list) == 2);
        View row = row(list, 0, null);
        Spanned state = (Spanned) ((TextView) row.findViewById(R.id.notice_state)).getText();
        // Only the state phrase of the notice is red; the first ForegroundColorSpan must cover
        // exactly that phrase.
        ForegroundColorSpan red = state.getSpans(0, state.length(), ForegroundColorSpan.class)[0];
        assertEquals("已通过审核", state.subSequence(state.getSpanStart(red), state.getSpanEnd(red)).toString());
        assertTrue(text(row, R.id.notice_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        list.performItemClick(null, 1, 1); // the welcome notice links no post
        assertNull(shadowOf(info).getNextStartedActivity());
        list.performItemClick(null, 0, 0);
        assertEquals(post, My.next(info, DetialActivity.class).getStringExtra("id"));
    }

    @Test
    public void likesOpenTheirDetail() {
        // Liking comment 3 puts one row on the likes list, whose click opens the detail under that
        // same id.
        call(cb -> MyApplication.getGoodsDetialApi().praiseComment(0, "3", cb));
        openInfo(2);
        TestSupport.waitFor(() -> count(list) == 1);
        list.performItemClick(null, 0, 0);
        assertEquals("3", My.next(info, DetialActivity.class).getStringExtra("id"));
    }

    private static View page(ViewPager pager, int i) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /** Lets the pager's smooth scroll run frame by frame, as drawing would; returns the underline's offset. */
    private static int lineAfterScroll(MyCommentActivity activity, ViewPager pager) {
        // 60 frames of 16 ms give the smooth scroll about a second, with one computeScroll step
        // per frame.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
        return ((LinearLayout.LayoutParams) activity.findViewById(R.id.comment_my_line).getLayoutParams()).leftMargin;
    }

    @Test
    public void writtenAndReceivedCommentsUnderTheirTabs() {
        // The first user writes the comments; a second phoneUser comments on that user's post, and
        // switchTo makes the first user current again so one tab holds written and the other
        // received comments.
        String me = My.phoneUser();
        String post = publish("求评论通过", "正文");
        // Eleven comments, one past a page of ten, so the written tab needs a second load.
        for (int i = 0; i < 11; i++) comment("1", "", "", "写的评论");
        My.phoneUser();
        comment(post, "", "", "收到的评论");
        My.switchTo(me);

        MyCommentActivity activity = start(MyCommentActivity.class, new Intent());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.comment_my_viewpager);
        ListView written = (ListView) page(pager, 0).findViewById(R.id.fragment_mycomment_listview);
        ListView received = (ListView) page(pager, 1).findViewById(R.id.fragment_mycomment_listview);
        TestSupport.waitFor(() -> count(written) == 10 && count(received) == 1);
        assertEquals("写的评论", text(row(written, 0, null), R.id.item_mycomment_state));
        loadMoreAfterAFailure(written);
        TestSupport.waitFor(() -> count(written) == 11);
        View row = row(received, 0, null);
        assertEquals("收到的评论", text(row, R.id.item_mycomment_state));
        // A received comment shows its red dot.
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_mycomment_reddot).getVisibility());

        activity.findViewById(R.id.comment_my_get_layout).performClick();
        // Tapping the received tab moves the underline past three eighths of the width and the
        // pager to page 1; tapping the written tab later brings the line back under an eighth.
        assertTrue(lineAfterScroll(activity, pager) > pager.getWidth() * 3 / 8);
        assertEquals(1, pager.getCurrentItem());
        received.performItemClick(null, 0, 0);
        assertEquals(post, My.next(activity, CommentActivity.class).getStringExtra("id"));
        activity.findViewById(R.id.comment_my_publish_layout).performClick();
        assertTrue(lineAfterScroll(activity, pager) < pager.getWidth() / 8);
    }

    @Test
    public void emptyTabsShowTheirOwnEmptyText() {
        ViewPager pager = (ViewPager) start(MyCommentActivity.class, new Intent()).findViewById(R.id.comment_my_viewpager);
        // The user from setUp has no comments, so both tabs stay empty and each shows its own
        // empty text.
        TestSupport.waitFor(() -> shows(page(pager, 0), "还没有发表过任何评价哦~") && shows(page(pager, 1), "没有收到任何评价哦~"));
    }
}
