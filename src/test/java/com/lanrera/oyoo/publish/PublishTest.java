/*
 * Drives the publish screen, its history list and the re-edit of a rejected post through real
 * clicks, typed text and dialog buttons, against the server that setUp starts. The helpers build
 * on one another: open starts the screen, filled adds a title, both dates, content and one album
 * picture, and publish presses the button and waits for the screen to finish. The recorder keeps
 * the form fields each endpoint received, and the tests check the sent title, dates, content and
 * picture fields there. Each test signs in with its own phone number, so every account's history
 * starts out empty.
 */
package com.lanrera.oyoo.publish;

import static com.lanrera.oyoo.TestMedia.picture;
import static com.lanrera.oyoo.TestViews.loadMoreAfterAFailure;
import static com.lanrera.oyoo.TestViews.text;
import static com.lanrera.oyoo.TestViews.type;
import static com.lanrera.oyoo.publish.Fixtures.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.TestData;
import com.lanrera.oyoo.TestSupport;
import com.lanrera.oyoo.activity.DetialActivity;
import com.lanrera.oyoo.activity.HistoryActivity;
import com.lanrera.oyoo.activity.MyAlbumActivity;
import com.lanrera.oyoo.activity.PublishActicity;
import com.lanrera.oyoo.dialog.DateTimeDialog;
import com.lanrera.oyoo.dialog.ProtocolDialog;
import com.lanrera.oyoo.utils.PreferenceHelper;
import com.lanrera.oyoo.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/** Publishing a post, the publish history and re-editing a rejected post. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    /**
     * Maps an endpoint name such as "publishInfo.asp" to the fields of the form sent to it. It is
     * installed anew in setUp and read after a publish.
     */
    private TestData.Recorder recorder;

    @Before
    public void setUp() {
        // Every test here needs all three: the server for requests, mounted storage so album and
        // camera files can be written and read, and the recorder.
        TestSupport.server();
        Fixtures.mountStorage();
        recorder = TestData.Recorder.install();
    }

    private static String today() {
        // Uses the default time zone, the same text the date fields show after pickToday. The
        // first test also parses it back to local midnight.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static PublishActicity open(String type) {
        // The "type" extra selects the screen's variant: "seller" shows 发布优惠 and "nomal" shows
        // 我要爆料, as the tests assert. setup() runs the activity through to resumed.
        return Robolectric.buildActivity(PublishActicity.class, new Intent().putExtra("type", type)).setup().get();
    }

    private static DateTimeDialog openDates(PublishActicity activity, int field) {
        click(activity, field);
        // Runs pending main-thread work so the date dialog opened by the click is the latest
        // dialog before it is cast. The cast fails if any other dialog was opened last.
        shadowOf(Looper.getMainLooper()).idle();
        return (DateTimeDialog) ShadowDialog.getLatestDialog();
    }

    private static void pickToday(PublishActicity activity, int field) {
        // Confirms without touching the wheels, so the date is the wheels' starting selection. The
        // date-wheel test shows that this is today's month and day.
        openDates(activity, field).findViewById(R.id.dialog_definiteTime_btn_ok).performClick();
    }

    /** Taps the picture button at the end of the content, agreeing to the upload rules when shown. */
    private static void pictureButton(PublishActicity activity, String source) {
        EditText content = activity.findViewById(R.id.publish_content);
        // Puts the cursor at the end so the picture goes after any typed text. That is why the
        // sent state below begins with the text and then the marker.
        content.setSelection(content.length());
        click(activity, R.id.publish_use_pic);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // On the first tap the upload-rules dialog opens instead of the source choice. After
        // agreeing, the tap is repeated. isShowing guards against an older, already dismissed
        // rules dialog still being the latest.
        if (dialog instanceof ProtocolDialog && dialog.isShowing()) {
            dialog.findViewById(R.id.protocol_sure).performClick();
            click(activity, R.id.publish_use_pic);
        }
        // "pic" leads to the album request and "camera" to an image-capture request; each caller
        // answers the request that follows.
        Fixtures.choosePhotoSource(source);
    }

    /** A publish screen with a title, today's dates and content text followed by an album picture. */
    private static PublishActicity filled(String type, String title, String content, String picture) {
        PublishActicity activity = open(type);
        type(activity, R.id.publish_title, title);
        pickToday(activity, R.id.publish_time_from);
        pickToday(activity, R.id.publish_time_to);
        type(activity, R.id.publish_content, content);
        pictureButton(activity, "pic");
        // The returned album request intent is not needed here; the first test inspects it
        // instead.
        Fixtures.answerAlbum(activity, picture);
        return activity;
    }

    private static boolean imageAt(EditText content, String path) {
        // True only when an ImageSpan covers exactly the first place where the path appears in the
        // text. For "满100减50\n" followed by the path, the start is 8, and the span must run from 8
        // to 8 plus the path's length. A missing path gives -1 and always returns false.
        Editable text = content.getText();
        int start = text.toString().indexOf(path);
        for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
            if (start >= 0 && text.getSpanStart(span) == start && text.getSpanEnd(span) == start + path.length()) {
                return true;
            }
        }
        return false;
    }

    private static void publish(PublishActicity activity) {
        // The success toast is the real check. Waiting for isFinishing first lets the history
        // intent that follows the publish be read afterwards.
        click(activity, R.id.publish_btn_publish);
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void publishUploadsPicturesAsMarkersAndOpensHistory() throws Exception {
        TestSupport.login("13900000101", "pass1234");
        String album = picture(Fixtures.STORAGE + "/DCIM/shop.JPEG"); // the extension in any case, and its long form
        PublishActicity activity = open("seller");
        assertEquals("发布优惠", text(activity, R.id.title_base_title));
        assertEquals("发布历史", text(activity, R.id.title_base_right));
        type(activity, R.id.publish_title, "周末特价");
        pickToday(activity, R.id.publish_time_from);
        pickToday(activity, R.id.publish_time_to);
        assertEquals(today(), text(activity, R.id.publish_time_from));
        type(activity, R.id.publish_content, "满100减50");

        // The first picture shows the upload rules once.
        click(activity, R.id.publish_use_pic);
        // The rules dialog is inspected here, before pictureButton taps 不得上传's sure button and
        // repeats the tap.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProtocolDialog);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.protocol_tv)).getText()
                .toString().contains("不得上传"));
        pictureButton(activity, "pic");
        Intent albumRequest = Fixtures.answerAlbum(activity, album);
        assertEquals(MyAlbumActivity.class.getName(), albumRequest.getComponent().getClassName());
        // The album is asked for with the multi-select flag as the string "1".
        assertEquals("1", albumRequest.getStringExtra("isMoreSelect"));
        EditText content = activity.findViewById(R.id.publish_content);
        // The chosen album path is inserted into the content as text and shown as an image over
        // exactly that text.
        assertTrue(imageAt(content, album));

        pictureButton(activity, "camera");
        // The capture request names its own output file. The test writes a picture at that Uri's
        // path and answers RESULT_OK with no data, so the screen must take the photo from the file
        // it named itself.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        String photo = picture(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(imageAt(content, photo));
        // Appended straight to the Editable, so the text lands after the camera picture's line.
        content.getText().append("仅限周末");

        publish(activity);
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("seller", history.getStringExtra("type"));
        Map<String, String> sent = recorder.forms.get("publishInfo.asp");
        assertEquals("周末特价", sent.get("title"));
        // In the sent state, each picture path is replaced by a marker numbered in insertion
        // order, and each picture sits on its own line. The result is
        // "满100减50\n<img0>\n…<img1>\n仅限周末".
        String state = content.getText().toString().replace(album, "<img0>").replace(photo, "<img1>");
        assertTrue(state.startsWith("满100减50\n<img0>\n") && state.endsWith("<img1>\n仅限周末"));
        assertEquals(state, sent.get("state"));
        // Each uploaded picture contributes one "/upload/<digits>.jpg" entry followed by a comma,
        // even though the album file ended in .JPEG. Two pictures therefore give two entries with
        // a trailing comma.
        assertTrue(sent.get("img"), sent.get("img").matches("/upload/\\d+\\.jpg,/upload/\\d+\\.jpg,"));
        // Both dates are sent as the epoch seconds of local midnight of the picked day: the millis
        // of today's date divided by 1000.
        long midnight = new SimpleDateFormat("yyyy-MM-dd").parse(today()).getTime() / 1000;
        assertEquals(String.valueOf(midnight), sent.get("starTime"));
        assertEquals(String.valueOf(midnight), sent.get("endTime"));
    }

    private static String row(View row, int... ids) {
        // Joins the text of the given views with single spaces. For example, the title, review
        // state, like count and comment count give "新品9 待审核 0 0".
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            text.append(text.length() > 0 ? " " : "").append(((TextView) row.findViewById(id)).getText());
        }
        return text.toString();
    }

    @Test
    public void historyListsPostsWithReviewStateLoadsMoreAndOpensThem() throws Exception {
        TestSupport.login("13900000102", "pass1234");
        HistoryActivity empty = Robolectric.buildActivity(HistoryActivity.class,
                new Intent().putExtra("type", "seller")).setup().get();
        // A new account has no posts, so the empty-state text is shown and nomal_tv1 stays hidden.
        TestSupport.waitFor(() -> empty.findViewById(R.id.nomal_tv2).isShown());
        assertEquals("发布历史 还没有发布过任何优惠~赶紧发布一个呗~", text(empty, R.id.title_base_title) + " "
                + text(empty, R.id.nomal_tv2));
        assertFalse(empty.findViewById(R.id.nomal_tv1).isShown());
        String picture = picture(Fixtures.STORAGE + "/DCIM/h.jpg");
        // Eleven posts, oldest first. The rows below show the 通过 post as approved and the 驳回 post
        // as rejected, while the nine 新品 posts stay 待审核.
        publish(filled("nomal", "通过 老店新开", "", picture));
        publish(filled("nomal", "驳回 清仓", "", picture));
        for (int i = 1; i <= 9; i++) {
            publish(filled("nomal", "新品" + i, "", picture));
        }
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class,
                new Intent().putExtra("type", "nomal")).setup().get();
        // The "nomal" history is titled 我的爆料, while the empty "seller" one above was titled 发布历史.
        assertEquals("我的爆料", text(history, R.id.title_base_title));
        ListView list = history.findViewById(R.id.nomal_listView);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        // Clears anything started while loading, so the getNextStartedActivity calls below see
        // only the item clicks.
        shadowOf(history).clearNextStartedActivities();
        assertEquals(View.GONE, history.findViewById(R.id.nomal_tv2).getVisibility());
        // Newest first: row 0 is 新品9 and row 9 is the 驳回 post. The first page therefore holds ten
        // rows, and the eleventh post comes on page 2.
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("新品9 待审核 0 0", row(newest, R.id.item_history_title, R.id.item_history_shenhe,
                R.id.item_history_like_number, R.id.item_history_comment_number));
        // Post times are shown as date plus hours and minutes.
        assertTrue(row(newest, R.id.item_history_time).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        View rejected = list.getAdapter().getView(9, null, list);
        assertEquals("驳回", row(rejected, R.id.item_history_shenhe));

        // Scrolling to the bottom loads page 2, which holds the oldest, approved post.
        loadMoreAfterAFailure(list);
        // The footer is left out of the count, so eleven means all posts from both pages are
        // loaded.
        TestSupport.waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 11);
        View approved = list.getAdapter().getView(10, null, list);
        assertEquals(View.GONE, approved.findViewById(R.id.item_history_shenhe).getVisibility());

        list.performItemClick(newest, 0, 0);
        // A post still awaiting review opens nothing.
        assertNull(shadowOf(history).getNextStartedActivity());
        list.performItemClick(approved, 10, 10);
        assertEquals(DetialActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());

        // Opened without a caller (as after publishing), a rejected post reopens the publish screen.
        list.performItemClick(rejected, 9, 9);
        Intent reEdit = shadowOf(history).getNextStartedActivity();
        assertEquals(PublishActicity.class.getName(), reEdit.getComponent().getClassName());
        assertEquals("nomal", reEdit.getStringExtra("type"));
        // With no caller, the history starts the publish screen itself and closes.
        assertTrue(history.isFinishing());
        PublishActicity publish = Robolectric.buildActivity(PublishActicity.class, reEdit).setup().get();
        // The title appears only after the post has loaded, hence the wait rather than a direct
        // read.
        TestSupport.waitFor(() -> text(publish, R.id.publish_title).equals("驳回 清仓"));
    }

    @Test
    public void rejectedPostComesBackWithItsPicturesAndIsSentAsAnUpdate() throws Exception {
        TestSupport.login("13900000104", "pass1234");
        publish(filled("nomal", "驳回 旧标题", "旧内容", picture(Fixtures.STORAGE + "/DCIM/old.jpg")));
        // The uploaded path with its trailing comma, for example "/upload/5.jpg,". It is compared
        // below with the downloaded file's name.
        String oldImg = recorder.forms.get("publishInfo.asp").get("img");

        PublishActicity activity = open("nomal");
        click(activity, R.id.title_base_right);
        // The history is opened for a result from the title bar's right button.
        Intent toHistory = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityController<HistoryActivity> controller = Robolectric.buildActivity(HistoryActivity.class, toHistory);
        HistoryActivity history = controller.get();
        // The calling activity is set before setup() runs onCreate. With a caller, the history
        // hands the picked post back as a result instead of starting a new publish screen.
        shadowOf(history).setCallingActivity(new ComponentName(activity, PublishActicity.class));
        controller.setup();
        ListView list = history.findViewById(R.id.nomal_listView);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // 666 is the result code the publish screen expects, and the history's result intent is
        // passed straight back to it.
        assertEquals(666, shadowOf(history).getResultCode());
        shadowOf(activity).receiveResult(toHistory, 666, shadowOf(history).getResultIntent());

        EditText content = activity.findViewById(R.id.publish_content);
        // Waits until the post's single picture has been downloaded and shown as an image.
        TestSupport.waitFor(() -> content.getText().getSpans(0, content.length(), ImageSpan.class).length == 1);
        assertEquals("驳回 旧标题", text(activity, R.id.publish_title));
        assertEquals(today() + today(), text(activity, R.id.publish_time_from) + text(activity, R.id.publish_time_to));
        // The text after "旧内容\n" is the local path of the downloaded file. Its name ends with the
        // server path without the trailing comma, so "/upload/5.jpg," becomes "/upload/5.jpg".
        String downloaded = content.getText().toString().substring("旧内容\n".length()).trim();
        assertTrue(downloaded, downloaded.endsWith(oldImg.substring(0, oldImg.length() - 1)));
        assertTrue(new File(downloaded).length() > 0 && imageAt(content, downloaded));

        type(activity, R.id.publish_title, "新标题");
        publish(activity);
        // A reopened post is sent to the edit endpoint with its id rather than to publishInfo.asp.
        Map<String, String> sent = recorder.forms.get("publishEditInfo.asp");
        assertFalse(sent.get("id").isEmpty());
        assertEquals("新标题", sent.get("title"));
        // The downloaded file's path is turned back into the <img0> marker, in the same state
        // format as a first publish.
        assertEquals("旧内容\n<img0>\n", sent.get("state"));
        assertTrue(sent.get("img").matches("/upload/\\d+\\.jpg,"));
    }

    @Test
    public void publishChecksTitleThenDatesThenContent() {
        TestSupport.login("13900000105", "pass1234");
        PublishActicity activity = open("nomal");
        assertEquals("我要爆料", text(activity, R.id.title_base_title));
        // The order of the checks is title, then dates, then content. A single picked date still
        // fails the date check, and no form is sent until all three pass.
        click(activity, R.id.publish_btn_publish);
        assertEquals("标题不能为空哦~", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.publish_title, "标题");
        pickToday(activity, R.id.publish_time_from);
        click(activity, R.id.publish_btn_publish);
        assertEquals("时间不对哦~", ShadowToast.getTextOfLatestToast());
        pickToday(activity, R.id.publish_time_to);
        click(activity, R.id.publish_btn_publish);
        assertEquals("内容不能为空哦~", ShadowToast.getTextOfLatestToast());
        assertNull(recorder.forms.get("publishInfo.asp"));
    }

    @Test
    public void dateWheelsOfferThisAndNextYearAndFitTheDaysToTheMonth() {
        PublishActicity activity = open("nomal");
        DateTimeDialog dialog = openDates(activity, R.id.publish_time_to);
        WheelView year = dialog.findViewById(R.id.dialog_definiteTime_wheel_year);
        WheelView month = dialog.findViewById(R.id.dialog_definiteTime_wheel_month);
        WheelView day = dialog.findViewById(R.id.dialog_definiteTime_wheel_day);
        Calendar now = Calendar.getInstance();
        // The month wheel is zero-based, and the day wheel's index is the day minus one.
        assertEquals(now.get(Calendar.MONTH), month.getCurrentItem());
        assertEquals(now.get(Calendar.DAY_OF_MONTH) - 1, day.getCurrentItem());

        // Dragging the year wheel up by one row selects next year; the day follows the month's end.
        float x = year.getWidth() / 2f;
        float y = year.getHeight() / 2f;
        // One row is taken as a fifth of the wheel's height. The drag goes up that far in four
        // moves 400 ms apart and then releases, and index 1 is next year.
        int row = year.getHeight() / 5;
        year.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            year.dispatchTouchEvent(MotionEvent.obtain(0, 400 * i, MotionEvent.ACTION_MOVE, x, y - row * i / 4f, 0));
        }
        year.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, x, y - row, 0));
        assertEquals(1, year.getCurrentItem());
        // January 31 is selected first. Switching to February pulls the day back to the month's
        // last day instead of keeping index 30.
        month.setCurrentItem(0);
        day.setCurrentItem(30);
        month.setCurrentItem(1);
        int next = now.get(Calendar.YEAR) + 1;
        // The Gregorian leap-year rule: 2100 gives 28 and 2028 gives 29.
        int lastOfFebruary = next % 4 == 0 && (next % 100 != 0 || next % 400 == 0) ? 29 : 28;
        assertEquals(lastOfFebruary - 1, day.getCurrentItem());
        dialog.findViewById(R.id.dialog_definiteTime_btn_ok).performClick();
        assertFalse(dialog.isShowing());
        // The chosen date is written as year, "-02-" and the day.
        assertEquals(next + "-02-" + lastOfFebruary, text(activity, R.id.publish_time_to));
    }

    @Test
    public void publishingAgainAfterAFailureSendsEachPictureOnce() throws Exception {
        TestSupport.login("13900000106", "pass1234");
        PublishActicity activity = filled("nomal", "再试一次", "", picture(Fixtures.STORAGE + "/DCIM/retry.jpg"));
        // Signed out, the picture uploads but the post is refused; signed in again, it goes through.
        PreferenceHelper preferences = PreferenceHelper.getInstance(activity);
        String userId = preferences.getString("userid");
        // Without the stored user id, the picture upload still goes through but the post is
        // refused, as the comment above says.
        preferences.remove("userid");
        click(activity, R.id.publish_btn_publish);
        Dialog loading = ShadowDialog.getLatestDialog();
        // Waits for the refused form to be recorded and the loading dialog to close. The screen
        // must then still be open.
        TestSupport.waitFor(() -> recorder.forms.containsKey("publishInfo.asp") && !loading.isShowing());
        assertFalse(activity.isFinishing());
        preferences.putString("userid", userId);
        publish(activity);
        // The retry sends one marker and one uploaded path, so the first attempt's upload is not
        // added a second time.
        assertEquals("<img0>\n", recorder.forms.get("publishInfo.asp").get("state"));
        assertTrue(recorder.forms.get("publishInfo.asp").get("img").matches("/upload/\\d+\\.jpg,"));
    }
}
