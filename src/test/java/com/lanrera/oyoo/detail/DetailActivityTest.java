/*
 * Exercises the post detail screen against the local server. Each test first puts the server into
 * a known state through the API, then opens the screen for a post id and waits until the header
 * title is filled in. It then checks views, started intents, toasts and dialogs. Views are looked
 * up on the activity first and then inside the list, and server state is read back through the
 * same API to confirm what a click changed. Sharing tests also use a local per-user row holding a
 * share count and a last share time. Results from the login and comment screens are fed back by
 * hand.
 */
package com.lanrera.oyoo.detail;

import static com.lanrera.oyoo.TestData.call;
import static com.lanrera.oyoo.TestData.prefs;
import static com.lanrera.oyoo.TestData.userRow;
import static com.lanrera.oyoo.TestViews.count;
import static com.lanrera.oyoo.TestViews.row;
import static com.lanrera.oyoo.detail.DetailTestKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.TestData;
import com.lanrera.oyoo.TestSupport;
import com.lanrera.oyoo.TestViews;
import com.lanrera.oyoo.activity.CommentActivity;
import com.lanrera.oyoo.activity.ContentActivity;
import com.lanrera.oyoo.activity.DetialActivity;
import com.lanrera.oyoo.activity.LoginActivity;
import com.lanrera.oyoo.api.GoodsCommentApi;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.bean.GoodsDetialBean;
import com.lanrera.oyoo.db.UserDb;
import com.lanrera.oyoo.utils.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;

/** The post detail screen. Seeded post 1 is a merchant's in a mall, post 3 one without a mall. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    /**
     * This is taken once when the class loads and used by every test.
     */
    private static final GoodsCommentApi API = MyApplication.getGoodsDetialApi();
    private DetialActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        start();
    }

    private void open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetialActivity.class).putExtra("id", id);
        activity = Robolectric.buildActivity(DetialActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.detial_listview);
        // A non-empty title marks the detail as loaded, and later checks read the rest of the
        // screen from that point on.
        TestSupport.waitFor(() -> text(R.id.detial_head_title).length() > 0);
    }

    private static GoodsDetialBean post(String id) {
        // Reads the post from the server, so assertions compare against its current stored state
        // rather than what the screen shows.
        return (GoodsDetialBean) call(cb -> API.requestGoodsDetail(0, id, GoodsDetialBean.class, cb));
    }

    private <V extends View> V view(int id) {
        V v = activity.findViewById(id);
        // Ids missing from the activity's tree are looked up inside the list through inList.
        return v != null ? v : inList(list, id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        view(id).performClick();
    }

    private int likeLevel() {
        // The like icon's drawable level carries the state: the tests read 1 after a like and 0
        // after an unlike.
        return ((ImageView) view(R.id.detial_foot_like_pic)).getDrawable().getLevel();
    }

    private boolean followed(int id) {
        CheckedTextView v = view(id);
        // The text must match the checked state on every read. A waitFor on followed therefore
        // fails at once if the two ever disagree, instead of waiting.
        assertEquals(v.isChecked() ? "已关注" : "关注", v.getText().toString());
        return v.isChecked();
    }

    private boolean loading() {
        // Only the newest dialog is checked, so after a click this tells whether the loading
        // dialog that click raised is still up.
        return ShadowDialog.getLatestDialog().isShowing();
    }

    private void share(int platform) {
        click(R.id.detial_share);
        // The platform buttons live in the share dialog, which is the latest dialog right after
        // the click.
        ShadowDialog.getLatestDialog().findViewById(platform).performClick();
    }

    private static Intent started() {
        // Taking the next started activity removes it from the queue, so each call sees a
        // different start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void saveUserDb(String userId, long lastTime, int shareCount) {
        UserDb db = new UserDb();
        db.setUserId(userId);
        db.setLastTime(lastTime);
        db.setShareCount(shareCount);
        // The row is saved before the screen opens, so sharing starts from the given count and
        // time.
        db.save();
    }

    @Test
    public void opensAPostWithHeaderBodyCountsAndTheUsersStates() {
        newUser();
        // The like and the mall follow are made through the API before opening, so the screen must
        // show them as the user's state.
        call(cb -> API.praiseComment(1, "1", cb));
        GoodsDetialBean bean = post("1");
        call(cb -> API.careUser(2, bean.getMallId(), bean.getMallOrBrand(), cb));
        open("1");
        assertFalse(loading());
        assertEquals(bean.getTitle(), text(R.id.detial_head_title));
        assertEquals(DateUtils.getRuleTime(bean.getDate(), "yyyy-MM-dd HH:mm"), text(R.id.detial_head_time));
        assertEquals(bean.getMallOrBrand(), text(R.id.detial_head_name));
        assertEquals(bean.getBranch(), text(R.id.detial_foot_name));
        assertEquals(bean.getCommentNum(), text(R.id.detial_foot_comment_count));
        assertEquals(bean.getPraiseNum(), text(R.id.detial_foot_like_count));
        // Level 1 reflects the like made above.
        assertEquals(1, likeLevel());
        assertTrue(followed(R.id.detial_head_attention));
        ImageView header = view(R.id.detial_head_img);
        TestSupport.waitFor(() -> header.getDrawable() instanceof BitmapDrawable);

        // body rows: paragraph i above picture i, sized to the row width; the last paragraph has none
        assertEquals(bean.getContent().length, count(list));
        View first = row(list, 0, null);
        assertEquals(bean.getContent()[0], ((TextView) first.findViewById(R.id.detial_listview_content)).getText().toString());
        ImageView pic = first.findViewById(R.id.detial_listview_img);
        TestSupport.waitFor(() -> pic.getDrawable() instanceof BitmapDrawable);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        BitmapDrawable picture = (BitmapDrawable) pic.getDrawable();
        assertEquals(width, pic.getLayoutParams().width);
        // The height keeps the bitmap's aspect ratio using integer division. For example, a
        // 480-pixel-wide screen and a 200 by 100 bitmap give 480 * 100 / 200 = 240.
        assertEquals(width * picture.getBitmap().getHeight() / picture.getBitmap().getWidth(), pic.getLayoutParams().height);
        // The last paragraph's row has no picture, so its image view is gone.
        assertEquals(View.GONE, row(list, count(list) - 1, null).findViewById(R.id.detial_listview_img).getVisibility());
    }

    @Test
    public void scrollingPastTheHeaderGoesFullscreenBackToTopAndBackSlidesOut() {
        open("1");
        // Scrolling to position 2 takes the header off screen, which switches the window to
        // fullscreen and swaps the title bars.
        scrollTo(list, 2);
        assertNotEquals(0, activity.getWindow().getAttributes().flags & FLAG_FULLSCREEN);
        assertEquals(View.VISIBLE, view(R.id.detial_fullscreen_title).getVisibility());
        assertEquals(View.GONE, view(R.id.detial_default_title).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.back_to_top).getVisibility());

        click(R.id.back_to_top);
        // A layout pass applies the jump so that the first visible position can be read.
        layout(list);
        assertEquals(0, list.getFirstVisiblePosition());
        assertEquals(0, activity.getWindow().getAttributes().flags & FLAG_FULLSCREEN);
        assertEquals(View.VISIBLE, view(R.id.detial_default_title).getVisibility());
        assertEquals(View.GONE, view(R.id.back_to_top).getVisibility());

        click(R.id.detial_back_fullscreen);
        assertTrue(activity.isFinishing());
        // The fullscreen back button finishes the screen with the slide-out exit transition.
        assertEquals(R.anim.umeng_fb_slide_out_from_right, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void likeNeedsLoginThenTogglesIconCountAndServerState() {
        open("5");
        click(R.id.detial_foot_like_layout);
        // With no stored user, the like opens the login screen.
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

        newUser();
        // The count before the like is the base for both the increment and the later decrement.
        int count = Integer.parseInt(text(R.id.detial_foot_like_count));
        click(R.id.detial_foot_like_layout);
        TestSupport.waitFor(() -> likeLevel() == 1);
        assertEquals(String.valueOf(count + 1), text(R.id.detial_foot_like_count));
        // A new screen for the same post reads the like back from the server.
        open("5");
        assertEquals(1, likeLevel());
        click(R.id.detial_foot_like_layout);
        TestSupport.waitFor(() -> likeLevel() == 0);
        assertEquals(String.valueOf(count), text(R.id.detial_foot_like_count));
        // The server's isPraise value confirms that the unlike reached the server, not only the
        // view.
        assertEquals("0", post("5").getIsPraise());
    }

    @Test
    public void backOnALoadingDialogClosesTheScreenItBelongsTo() {
        newUser();
        open("5");
        DetialActivity first = activity;
        open("5"); // a later screen makes a loading dialog of its own
        // The like on the first screen raises that screen's loading dialog, which is then the
        // latest dialog. Back on that dialog must finish its owning screen and leave the later one
        // open.
        first.findViewById(R.id.detial_foot_like_layout).performClick();
        ShadowDialog.getLatestDialog().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(first.isFinishing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void followInHeaderAndFooterIsMirroredOnlyWhereTheTargetIsTheSame() {
        newUser();
        open("3"); // header and footer follow the same brand
        click(R.id.detial_head_attention);
        TestSupport.waitFor(() -> followed(R.id.detial_head_attention));
        // The header follow also checks the footer, because both follow the same target.
        assertTrue(followed(R.id.detial_foot_attention));
        click(R.id.detial_foot_attention);
        TestSupport.waitFor(() -> !followed(R.id.detial_foot_attention));
        assertFalse(followed(R.id.detial_head_attention));

        open("1"); // the header follows the mall, the footer the branch
        click(R.id.detial_head_attention);
        TestSupport.waitFor(() -> followed(R.id.detial_head_attention));
        // The targets differ here, so the footer stays unfollowed after the header follow.
        assertFalse(followed(R.id.detial_foot_attention));
        click(R.id.detial_foot_attention);
        TestSupport.waitFor(() -> followed(R.id.detial_foot_attention));
        // After both requests the loading dialog is gone, and the server has both care types set.
        assertFalse(loading());
        assertEquals("1", post("1").getMallOrBrandCareType());
        assertEquals("1", post("1").getBranchCareType());
    }

    @Test
    public void merchantIsRefusedFollowingABrandWithNoRequestAndNoStuckDialog() {
        newUser();
        // A stored usertype of "1" makes the current user a merchant for the screen.
        prefs().putString("usertype", "1");
        open("1"); // header, with a mall id
        click(R.id.detial_head_attention);
        assertEquals("商家不能关注品牌哦~", ShadowToast.getTextOfLatestToast());
        assertFalse(loading());
        open("3"); // footer, without a mall id
        // Resetting toasts makes the second check see a toast from the footer click, not the one
        // left by the header click.
        ShadowToast.reset();
        click(R.id.detial_foot_attention);
        assertEquals("商家不能关注品牌哦~", ShadowToast.getTextOfLatestToast());
        assertFalse(loading());
        // Care types of "0" on the server confirm that no follow went through.
        assertEquals("0", post("1").getMallOrBrandCareType());
        assertEquals("0", post("3").getMallOrBrandCareType());
    }

    @Test
    public void callTheShopOpensTheDialerAndAUserPostShowsItsAuthorWithNoPhone() {
        open("1");
        click(R.id.detial_foot_connention_tv);
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the shop phone from the server as a tel: URI.
        assertEquals("tel:" + post("1").getShopsPhone(), dial.getDataString());

        newUser(); // a user's own post: no phone; its footer follows the author
        // A freshly published post belongs to the current user and has no shop phone.
        String id = TestData.publish("我的新发现", "今天在店里看到的好物");
        GoodsDetialBean bean = post(id);
        // Following the post's brand id beforehand makes the footer show as followed.
        call(cb -> API.careUser(2, bean.getBrandId(), bean.getMallOrBrand(), cb));
        open(id);
        assertEquals("来自: " + bean.getPostUserName(), text(R.id.detial_head_username));
        assertEquals(View.GONE, view(R.id.detial_head_name).getVisibility());
        assertEquals(bean.getMallOrBrand(), text(R.id.detial_foot_name));
        assertEquals(View.VISIBLE, view(R.id.detial_foot_attention).getVisibility());
        assertTrue(followed(R.id.detial_foot_attention));
        click(R.id.detial_foot_connention_img);
        assertEquals("没得电话，╮(╯_╰)╭", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goThereOpensTheBaiduRouteFromTheStoredLocationOrToastsWithoutTheMapApp() {
        // The stored location becomes the route's origin.
        prefs().putString("lat", "30.6586");
        prefs().putString("lng", "104.0647");
        open("1");
        click(R.id.detial_foot_go_now);
        // With nothing installed to handle the map intent, the screen shows its opening toast and
        // then ends on the failure toast.
        assertTrue(ShadowToast.showedToast("正在打开百度地图"));
        assertEquals("调用地图失败了~", ShadowToast.getTextOfLatestToast());

        ComponentName map = new ComponentName("com.baidu.BaiduMap", "com.baidu.BaiduMap.Route");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("baidumap");
        // Registering an activity with a VIEW filter for the map scheme makes the route intent
        // resolve, so the screen starts it.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(map);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(map, filter);
        click(R.id.detial_foot_go_now);
        Uri route = started().getData();
        GoodsDetialBean bean = post("1");
        assertEquals("baidumap", route.getScheme());
        assertEquals("latlng:30.6586,104.0647|name:我的位置", route.getQueryParameter("origin"));
        // The destination uses the numeric form of the post's coordinates: a string such as
        // "30.650" appears as 30.65.
        assertEquals("latlng:" + Double.valueOf(bean.getLat()) + "," + Double.valueOf(bean.getLng()) + "|name:" + bean.getBranch(),
                route.getQueryParameter("destination"));
    }

    @Test
    public void mallAndBranchNamesOpenTheirContentLists() {
        GoodsDetialBean bean = post("1");
        open("1");
        // The mall name opens the content list with the mall in its name extra, and the branch
        // name does the same with the branch.
        click(R.id.detial_head_name);
        Intent mall = started();
        assertEquals(ContentActivity.class.getName(), mall.getComponent().getClassName());
        assertEquals(bean.getMallOrBrand(), mall.getStringExtra("name"));
        click(R.id.detial_foot_name);
        assertEquals(bean.getBranch(), started().getStringExtra("name"));
    }

    @Test
    public void sharesCompleteOnEachPlatformAndAreReportedToTheServer() {
        String user = newUser();
        // The stored row starts with a share count of 0 and a last share time of 0.
        saveUserDb(user, 0, 0);
        install("com.tencent.mobileqq");
        open("2");
        ImageView header = view(R.id.detial_head_img);
        // The header bitmap is in place before the first share starts.
        TestSupport.waitFor(() -> header.getDrawable() instanceof BitmapDrawable);

        share(R.id.dialog_share_qq);
        // Each completed share that is reported raises the server's count for the user by one.
        TestSupport.waitFor(() -> serverShares(user) == 1);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        share(R.id.dialog_share_wechat);
        // Without the chat client installed, the share is refused with a toast and nothing is
        // counted. The next step installs the client.
        assertEquals("没有安装微信客户端或者微信客户端版本过低~", ShadowToast.getTextOfLatestToast());
        install("com.tencent.mm");
        share(R.id.dialog_share_wechat_circle);
        TestSupport.waitFor(() -> serverShares(user) == 2);
        share(R.id.dialog_share_weibo); // no Weibo client: web authorization, then a status upload
        TestSupport.waitFor(() -> serverShares(user) == 3);
        install("com.sina.weibo");
        share(R.id.dialog_share_weibo); // through the client, whose reply comes back to the screen
        TestSupport.waitFor(() -> serverShares(user) == 4);
        // The local row counted the same four shares.
        assertEquals(4, userRow(user).getShareCount());
        assertFalse(loading());

        prefs().remove("userid"); // sharing needs no login; nothing is counted then
        ShadowToast.reset();
        share(R.id.dialog_share_qq);
        TestSupport.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // Without a userid the share still completes, but the server count stays at 4.
        assertEquals(4, serverShares(user));
    }

    @Test
    public void atMostTenSharesADayAreReported() {
        String user = newUser();
        // This is today's midnight with the current milliseconds left in. The row's last time is
        // set to it, and the test later moves it an hour earlier.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        saveUserDb(user, midnight.getTimeInMillis(), 9); // nine shares so far today
        install("com.tencent.mobileqq");
        open("2");
        share(R.id.dialog_share_qq);
        TestSupport.waitFor(() -> serverShares(user) == 1);
        // The tenth share of the day is still reported, bringing the local count to 10 and
        // updating the last time.
        assertEquals(10, userRow(user).getShareCount());
        long tenth = userRow(user).getLastTime();

        ShadowToast.reset();
        share(R.id.dialog_share_qq);
        TestSupport.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // The eleventh share completes but is neither reported nor recorded locally.
        assertEquals(1, serverShares(user));
        assertEquals(tenth, userRow(user).getLastTime());

        UserDb db = userRow(user); // the last share was yesterday: the count starts again
        db.setLastTime(midnight.getTimeInMillis() - 3600 * 1000L);
        db.save();
        share(R.id.dialog_share_qq);
        TestSupport.waitFor(() -> serverShares(user) == 2);
        // The last share is now on the previous day, so the count restarts at 1 with this share.
        assertEquals(1, userRow(user).getShareCount());
    }

    /** As Android does, a finished screen's result reaches the detail only when it was started for one. */
    private void returnFrom(ShadowActivity.IntentForResult started, int resultCode, Intent data) {
        if (started.requestCode >= 0) shadowOf(activity).receiveResult(started.intent, resultCode, data);
    }

    /** Logging in from the detail, or leaving its comments, reloads it on return. */
    @Test
    public void loggingInFromTheDetailOrLeavingItsCommentsReloadsIt() {
        String phone = TestData.newPhone();
        // The account is created and logged in so that server state can be set up for it. The
        // userid is then removed so the screen opens logged out.
        TestSupport.login(phone, "secret1");
        call(cb -> API.praiseComment(1, "1", cb));
        call(cb -> API.careUser(2, post("1").getMallId(), post("1").getMallOrBrand(), cb));
        prefs().remove("userid");
        open("1");
        click(R.id.detial_foot_like_layout);
        // The like without a user starts the login screen for a result, and its intent is used to
        // run the real login screen.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        LoginActivity screen = TestViews.start(LoginActivity.class, login.intent);
        TestViews.type(screen, R.id.login_phone_number, phone);
        TestViews.type(screen, R.id.login_password, "secret1");
        screen.findViewById(R.id.login_btn_login).performClick();
        // The login screen finishes once the server accepts the login.
        TestSupport.waitFor(screen::isFinishing);
        returnFrom(login, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // The reload on return shows the like and the follow made before opening.
        TestSupport.waitFor(() -> likeLevel() == 1);
        assertTrue(followed(R.id.detial_head_attention));
        click(R.id.detial_foot_like_layout);
        // After the reload, a second like acts as an unlike, which the server confirms.
        TestSupport.waitFor(() -> "0".equals(post("1").getIsPraise()));

        String count = text(R.id.detial_foot_comment_count);
        click(R.id.detial_foot_comment_count);
        ShadowActivity.IntentForResult comments = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CommentActivity.class.getName(), comments.intent.getComponent().getClassName());
        // A comment added while the comments screen is away must show up after the reload.
        TestData.comment("1", "", "", "很划算");
        // Even a canceled result with no data triggers the reload.
        returnFrom(comments, Activity.RESULT_CANCELED, null);
        TestSupport.waitFor(() -> text(R.id.detial_foot_comment_count).equals(String.valueOf(Integer.parseInt(count) + 1)));
    }
}
