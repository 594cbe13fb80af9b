/*
 * Drives the comment screen against the local server. Tests seed comments and replies through the
 * API, open the screen for a post id, and wait for the expected number of rows. They then compare
 * the bound rows with what the server returns for the same post. Long-press actions go through the
 * row's popup and the report dialog, and outcomes are read from the latest toast.
 */
package com.lanrera.oyoo.detail;

import static com.lanrera.oyoo.TestData.call;
import static com.lanrera.oyoo.TestData.comment;
import static com.lanrera.oyoo.TestData.prefs;
import static com.lanrera.oyoo.TestViews.count;
import static com.lanrera.oyoo.TestViews.row;
import static com.lanrera.oyoo.TestViews.text;
import static com.lanrera.oyoo.detail.DetailTestKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.TestSupport;
import com.lanrera.oyoo.ViewGroup.BlankLayout;
import com.lanrera.oyoo.activity.CommentActivity;
import com.lanrera.oyoo.activity.DetialActivity;
import com.lanrera.oyoo.activity.LoginActivity;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.bean.CommentBean;
import com.lanrera.oyoo.bean.MyCommentBean;
import com.lanrera.oyoo.utils.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The comments of a post against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {
    private CommentActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        start();
    }

    private void open(String postId, int rows) {
        activity = Robolectric.buildActivity(CommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("id", postId)).setup().get();
        list = activity.findViewById(R.id.pullToRefresh_listView);
        // Waiting for the exact row count means the first page has been bound before the test
        // reads rows by index.
        TestSupport.waitFor(() -> list.getAdapter() != null && count(list) == rows);
    }

    private static CommentBean[] comments(String postId) {
        // Reads page "1" straight from the server, apart from the screen, to get the ids, names
        // and dates that rows are compared with.
        return (CommentBean[]) call(cb -> MyApplication.getGoodsDetialApi().requestCommentList(0, postId, "1", CommentBean[].class, cb));
    }

    private static ViewGroup replies(View row) {
        return row.findViewById(R.id.comment_listview_layout_at_reply);
    }

    private String input() {
        return ((EditText) activity.findViewById(R.id.cmment_insert)).getText().toString();
    }

    private void send(String text) {
        ((EditText) activity.findViewById(R.id.cmment_insert)).setText(text);
        activity.findViewById(R.id.comment_send).performClick();
    }

    /** Long-presses row 0 and taps one item of the popup. */
    private void popup(int item) {
        // Laying out the list first gives it a child at position 0 to pass to the long-click
        // listener, which is called directly rather than through a touch.
        layout(list);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        // The items are taken from the most recent popup window the application shadow recorded,
        // so the long press must come just before this lookup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    @Test
    public void commentsNeedLoginThenPageRefreshAndLoadMore() {
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), DetialActivity.class).putExtra("id", "11");
        DetialActivity post = Robolectric.buildActivity(DetialActivity.class, detail).setup().get();
        // With no stored user, tapping the comment count opens the login screen instead of the
        // comments.
        post.findViewById(R.id.detial_foot_comment_count).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());
        newUser();
        post.findViewById(R.id.detial_foot_comment_count).performClick();
        Intent started = shadowOf(post).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("11", started.getStringExtra("id"));

        // Post 11 starts with no comments, so the blank layout's first child shows the empty-state
        // text.
        open("11", 0);
        TextView blankText = (TextView) ((BlankLayout) activity.findViewById(R.id.pullToRefresh_blankLayout)).getChildAt(0);
        assertEquals(View.VISIBLE, blankText.getVisibility());
        assertEquals(activity.getString(R.string.comment_empty), blankText.getText().toString());

        // Eleven comments are seeded: the refresh shows ten, and the eleventh arrives only after
        // scrolling to the end, so the first page holds ten.
        for (int i = 1; i <= 11; i++) comment("11", "", "", "评论" + i);
        activity.onRefresh();
        TestSupport.waitFor(() -> count(list) == 10);
        assertEquals(View.INVISIBLE, blankText.getVisibility());
        // Row 0 is the oldest comment, shown as floor 1 with its date in month-day hour:minute
        // form.
        CommentBean first = comments("11")[0];
        View row = row(list, 0, null);
        assertEquals("评论1", text(row, R.id.comment_listview_content));
        assertEquals(first.getUserName(), text(row, R.id.comment_listview_nickname));
        assertEquals("1楼", text(row, R.id.comment_listview_floor));
        assertEquals(DateUtils.getRuleTime(first.getDate(), "MM-dd HH:mm"), text(row, R.id.comment_listview_time));
        // The avatar loads asynchronously, so the test waits for a drawable instead of asserting
        // one at once.
        TestSupport.waitFor(() -> ((ImageView) row.findViewById(R.id.comment_listview_headpic)).getDrawable() != null);

        scrollTo(list, list.getCount() - 1);
        TestSupport.waitFor(() -> count(list) == 11);
        assertEquals("评论11", text(row(list, 10, null), R.id.comment_listview_content));
    }

    @Test
    public void writeCommentAndActOnALongPressedOne() {
        String author = newUser();
        comment("12", "", "", "第一条评论");
        newUser();
        open("12", 1);

        // Tapping the bottom bar reveals the second bottom layout, which holds the input.
        activity.findViewById(R.id.comment_bottom_layout).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.comment_bottom_layout2).getVisibility());
        // An empty message is answered with a toast.
        send("");
        assertEquals("消息不能为空哦~", ShadowToast.getTextOfLatestToast());
        send("新的评论");
        // A sent comment is appended as the last row, and the input is cleared.
        TestSupport.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()) && count(list) == 2);
        assertEquals("", input());
        assertEquals("新的评论", text(row(list, 1, null), R.id.comment_listview_content));

        popup(R.id.comment_pop_copy); // the box takes the text, and sending replies to that comment
        assertEquals("第一条评论", input());
        // Resetting toasts keeps the earlier success toast from satisfying the next wait.
        ShadowToast.reset();
        send(input() + "+1");
        TestSupport.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // The reply shows under row 0 rather than as a new row, and its text ends with a fullwidth
        // colon followed by the reply.
        TestSupport.waitFor(() -> replies(row(list, 0, null)).getChildCount() == 1);
        assertTrue(text(replies(row(list, 0, null)).getChildAt(0), R.id.reply_at_tv).endsWith("：第一条评论+1"));

        popup(R.id.comment_pop_reply);
        // The reply action clears the text that the copy action had put in the box.
        assertEquals("", input());

        popup(R.id.comment_pop_at); // @ the author: a new comment that reaches the author
        send("看这里");
        TestSupport.waitFor(() -> count(list) == 3);
        // Switching the stored userid to the author makes the next request run as that user, whose
        // received list then starts with the @ comment's text.
        prefs().putString("userid", author);
        MyCommentBean[] received = (MyCommentBean[]) call(cb -> MyApplication.getUserApi().getMyCommentList(0, "1", "1", MyCommentBean[].class, cb));
        assertEquals("看这里", received[0].getState());

        popup(R.id.comment_pop_report);
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_report_content);
        // The report dialog names the first comment's author as the server returns it.
        assertEquals("举报 " + comments("12")[0].getUserName() + " 的评论: 第一条评论", content.getText().toString());
        // Choosing one report reason sends the report, and the test passes once the result toast
        // appears.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_report_ad).performClick();
        TestSupport.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void upToThreeRepliesShowThenMoreExpandsTheRest() {
        newUser();
        // Two comments are seeded: made[0] gets three replies and made[1] gets five. This relies
        // on the server returning comments in the order they were made.
        comment("13", "", "", "三条回复");
        comment("13", "", "", "五条回复");
        CommentBean[] made = comments("13");
        for (int i = 1; i <= 3; i++) comment("13", made[0].getId(), "", "回复" + i);
        for (int i = 1; i <= 5; i++) comment("13", made[1].getId(), "", "答" + i);
        open("13", 2);
        assertEquals(3, replies(row(list, 0, null)).getChildCount());
        ViewGroup five = replies(row(list, 1, null));
        assertEquals(4, five.getChildCount()); // the first, "more replies", the last two
        assertTrue(text(five.getChildAt(0), R.id.reply_at_tv).endsWith("：答1"));
        assertTrue(text(five.getChildAt(3), R.id.reply_at_tv).endsWith("：答5"));
        // Tapping the "more" entry inserts the two hidden replies in place, giving all five in
        // order.
        five.getChildAt(1).performClick();
        assertEquals(5, five.getChildCount());
        assertTrue(text(five.getChildAt(1), R.id.reply_at_tv).endsWith("：答2"));
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnReplies() {
        newUser();
        for (String text : new String[]{"甲", "乙", "丙"}) comment("14", "", "", text);
        CommentBean[] made = comments("14");
        comment("14", made[0].getId(), "", "给甲的回复");
        comment("14", made[1].getId(), "", "给乙的回复一");
        comment("14", made[1].getId(), "", "给乙的回复二");
        open("14", 3);
        View row = row(list, 0, null);
        // The row bound for item 0 is handed back as convertView for item 1 and must be reused.
        // Its reply container must then hold only item 1's two replies, not three.
        assertEquals(row, row(list, 1, row));
        assertEquals(2, replies(row).getChildCount());
        assertTrue(text(replies(row).getChildAt(0), R.id.reply_at_tv).endsWith("：给乙的回复一"));
        // Item 2 has no replies, so reusing the same row hides the container entirely.
        row(list, 2, row);
        assertEquals(View.GONE, replies(row).getVisibility());
    }
}
