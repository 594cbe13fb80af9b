/*
 * Walks JoinActivity, the three-page merchant application, under Robolectric. It covers filling
 * steps one and two, picking pictures for step three, the checks on each step, the draft kept when
 * the screen is left, and JoinProgressActivity's view of the application's state. Each test logs
 * in a different user, so drafts and applications do not mix. The Recorder installed in setUp
 * captures the forms the app posts, so assertSent can compare the enteringBrand.asp form with
 * FORM. The pager animates, so page() must run before any assertion on the current page or any
 * click on a later page's views.
 */
package com.lanrera.oyoo.publish;

import static com.lanrera.oyoo.TestMedia.picture;
import static com.lanrera.oyoo.TestViews.text;
import static com.lanrera.oyoo.TestViews.type;
import static com.lanrera.oyoo.publish.Fixtures.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.TestData;
import com.lanrera.oyoo.TestSupport;
import com.lanrera.oyoo.activity.BusinessTypeActivity;
import com.lanrera.oyoo.activity.CitySelectActivity;
import com.lanrera.oyoo.activity.JoinActivity;
import com.lanrera.oyoo.activity.JoinProgressActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Map;

/** The merchant join application, its local draft and its progress. */
@RunWith(RobolectricTestRunner.class)
public class JoinTest {
    /** Step 1 and step 2 fields with what fillSteps enters, as the application sends them. */
    private static final String FORM = "name=王小明 job=店长 email=wang@shop.example phone=13912345678 tel=028-88886666 "
            + "city=成都市 mall=太古里 brandEnglishName=Brand brandWeb=www.brand.example manageType=服饰,餐饮 sellType=直营";
    /**
     * Holds the forms the app sends, keyed by endpoint name, for tests to read after a submit.
     */
    private TestData.Recorder recorder;
    /**
     * A new temp directory per test instance, named with nanoTime, so pictures written by one test
     * do not collide with another's files.
     */
    private final File pictures = new File(System.getProperty("java.io.tmpdir"), "oyoo-join-" + System.nanoTime());

    @Before
    public void setUp() {
        TestSupport.server();
        recorder = TestData.Recorder.install();
    }

    private static ActivityController<JoinActivity> join(String type) {
        // Type "0" opens the editable form; the progress screen opens it with "1" to view it
        // read-only.
        return Robolectric.buildActivity(JoinActivity.class, new Intent().putExtra("type", type)).setup();
    }

    /** Lets the pager finish its scroll, drawing frames as the display would, and gives its page. */
    private static int page(JoinActivity activity) {
        // Drawing the decor view into a bitmap-backed canvas after each idle step lets the pager
        // run its scroll. The assertions rely on three rounds of 500 ms of main-looper time being
        // enough for a page change.
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            root.draw(canvas);
        }
        return ((ViewPager) activity.findViewById(R.id.join_viewpager)).getCurrentItem();
    }

    private static void toPage(JoinActivity activity, int page) {
        // goToPage does not check the steps, so a test can reach step three without filling step
        // two.
        activity.goToPage(page);
        page(activity);
    }

    private static boolean checked(Activity activity, int id) {
        return ((CheckedTextView) activity.findViewById(id)).isChecked();
    }

    private static void fillStep1(JoinActivity activity) {
        type(activity, R.id.step1_name, "王小明");
        type(activity, R.id.step1_post, "店长");
        type(activity, R.id.step1_email, "wang@shop.example");
        type(activity, R.id.step1_phone, "13912345678");
    }

    /** Fills step 2 through its fields, the city and business-type screens and the sales-type dialog. */
    private static void fillStep2(JoinActivity activity, String brand) {
        type(activity, R.id.step2_code, "028");
        type(activity, R.id.step2_telephone, "88886666");
        type(activity, R.id.step2_name_shop, "太古里");
        type(activity, R.id.step2_name_brand_cn, brand);
        type(activity, R.id.step2_name_brand_eu, "Brand");
        type(activity, R.id.step2_wap, "www.brand.example");
        // The city and business type come from other screens. The test answers each started intent
        // with result code 6 and the chosen value; the business-type screen is asked with type
        // join.
        click(activity, R.id.step2_choose_city);
        Intent city = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CitySelectActivity.class.getName(), city.getComponent().getClassName());
        shadowOf(activity).receiveResult(city, 6, new Intent().putExtra("currcity", "成都市"));
        click(activity, R.id.step2_type_product);
        Intent business = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BusinessTypeActivity.class.getName(), business.getComponent().getClassName());
        assertEquals("join", business.getStringExtra("type"));
        shadowOf(activity).receiveResult(business, 6, new Intent().putExtra("type", "服饰,餐饮"));
        click(activity, R.id.step2_type_auth);
        // The sales type is picked in a dialog with three entries; choosing the first fills the
        // field and closes the dialog.
        Dialog sales = ShadowDialog.getLatestDialog();
        ListView items = sales.findViewById(R.id.dialog_string_listview);
        assertEquals(3, items.getAdapter().getCount());
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        assertFalse(sales.isShowing());
    }

    private void pickPicture(JoinActivity activity, int button, String name) throws Exception {
        click(activity, button);
        Fixtures.choosePhotoSource("pic");
        // Each picture is a real file in the per-test temp directory, handed back as the album's
        // answer.
        Fixtures.answerAlbum(activity, picture(new File(pictures, name).getPath()));
    }

    private void assertSent(String brand, boolean idCard) {
        // Every FORM field must be sent with the same value. The brand and the upload paths differ
        // per test and are checked apart; the ID card is optional, so idCard says whether the test
        // picked one.
        Map<String, String> sent = recorder.forms.get("enteringBrand.asp");
        for (String field : FORM.split(" ")) {
            String[] kv = field.split("=");
            // kv[0] as the message names the field that failed.
            assertEquals(kv[0], kv[1], sent.get(kv[0]));
        }
        assertEquals(brand, sent.get("brandChineseName"));
        assertTrue(sent.get("businessLicense").matches("/upload/\\d+\\.jpg"));
        assertTrue(sent.get("brandLicensing").matches("/upload/\\d+\\.jpg"));
        assertEquals(idCard, sent.get("legalPersonIDCard").matches("/upload/\\d+\\.jpg"));
    }

    private static JoinProgressActivity progress() {
        JoinProgressActivity activity = Robolectric.buildActivity(JoinProgressActivity.class).setup().get();
        // The progress screen loads its state from the server; the second time field being filled
        // marks that the answer has arrived.
        TestSupport.waitFor(() -> !text(activity, R.id.join_progress_time2).isEmpty());
        return activity;
    }

    /** Submits a complete application with the given brand through the three steps. */
    private void apply(String brand) throws Exception {
        // Used by the progress test to create applications. Each call ends with the activity
        // finishing after a successful submit.
        JoinActivity activity = join("0").get();
        fillStep1(activity);
        click(activity, R.id.step1_next);
        fillStep2(activity, brand);
        click(activity, R.id.step2_next);
        page(activity);
        pickPicture(activity, R.id.step3_license_btn, "license.jpg");
        pickPicture(activity, R.id.step3_brand_btn, "brand.jpg");
        click(activity, R.id.step3_complete);
        TestSupport.waitFor(activity::isFinishing);
    }

    @Test
    public void applicationGoesThroughThreeStepsAndOpensTheProgress() throws Exception {
        TestSupport.login("13900000201", "pass1234");
        // The next buttons move the pager and the step indicator together. Submitting with licence
        // and brand pictures but no ID card toasts success, opens the progress screen and sends
        // the form without an ID card.
        JoinActivity activity = join("0").get();
        assertEquals("申请成为商家", text(activity, R.id.title_base_title));
        assertTrue(checked(activity, R.id.join_step1_dot) && checked(activity, R.id.join_step1_text));
        fillStep1(activity);
        click(activity, R.id.step1_next);
        assertEquals(1, page(activity));
        assertTrue(checked(activity, R.id.join_step2_dot) && !checked(activity, R.id.join_step1_dot));
        fillStep2(activity, "测试品牌");
        assertEquals("成都市 服饰,餐饮 直营", text(activity, R.id.step2_city_tv) + " "
                + text(activity, R.id.step2_type_product_tv) + " " + text(activity, R.id.step2_type_auth_tv));
        click(activity, R.id.step2_next);
        assertEquals(2, page(activity));
        assertTrue(checked(activity, R.id.join_step3_text));
        pickPicture(activity, R.id.step3_license_btn, "license.jpg");
        pickPicture(activity, R.id.step3_brand_btn, "brand.jpg");
        click(activity, R.id.step3_complete);
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("申请成功，请耐心等待~", ShadowToast.getTextOfLatestToast());
        assertEquals(JoinProgressActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertSent("测试品牌", false);
    }

    @Test
    public void leavingAndComingBackRestoresTheDraft() throws Exception {
        TestSupport.login("13900000202", "pass1234");
        // The first activity goes through pause, stop and destroy, the path that leaves the
        // screen. The activity built afterwards must show the same fields, enabled next buttons
        // and picked pictures.
        ActivityController<JoinActivity> first = join("0");
        fillStep1(first.get());
        fillStep2(first.get(), "草稿品牌");
        toPage(first.get(), 2);
        pickPicture(first.get(), R.id.step3_license_btn, "license.jpg");
        pickPicture(first.get(), R.id.step3_id_btn, "id.jpg");
        first.pause().stop().destroy();

        JoinActivity again = join("0").get();
        assertEquals("王小明 店长 13912345678 028 88886666 成都市 草稿品牌 www.brand.example 直营",
                String.join(" ", text(again, R.id.step1_name), text(again, R.id.step1_post),
                        text(again, R.id.step1_phone), text(again, R.id.step2_code), text(again, R.id.step2_telephone),
                        text(again, R.id.step2_city_tv), text(again, R.id.step2_name_brand_cn),
                        text(again, R.id.step2_wap), text(again, R.id.step2_type_auth_tv)));
        assertTrue(again.findViewById(R.id.step1_next).isEnabled() && again.findViewById(R.id.step2_next).isEnabled());
        // The pictures are back too: only the brand licence is missing, and with it everything is sent.
        toPage(again, 2);
        // Completing before the brand licence is picked toasts that it is missing, which shows the
        // restored licence and ID card passed their checks.
        click(again, R.id.step3_complete);
        assertEquals("品牌授权书还没上传~", ShadowToast.getTextOfLatestToast());
        pickPicture(again, R.id.step3_brand_btn, "brand.jpg");
        click(again, R.id.step3_complete);
        TestSupport.waitFor(again::isFinishing);
        assertSent("草稿品牌", true);
    }

    @Test
    public void progressShowsWaitingOrRejectedAndOpensTheFormAccordingly() throws Exception {
        TestSupport.login("13900000203", "pass1234");
        apply("等待品牌");
        // The first application is waiting. Only the second time row is shown, as yyyy-MM-dd
        // HH:mm, and the table button opens the form with type 1.
        JoinProgressActivity waiting = progress();
        assertEquals("您的表单已提交成功，稍后工作人员会进行审核，请耐心等待", text(waiting, R.id.join_progress_tv2));
        assertTrue(text(waiting, R.id.join_progress_time2).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        assertFalse(waiting.findViewById(R.id.join_progress_layout1).isShown());
        assertEquals("查看申请表", text(waiting, R.id.progress_to_table));
        click(waiting, R.id.progress_to_table);
        Intent view = shadowOf(waiting).getNextStartedActivity();
        assertEquals("1", view.getStringExtra("type"));
        // Built from the intent the progress screen started, the form is filled from the
        // application. Its inputs, city picker and picture buttons are disabled, and the complete
        // button is hidden.
        JoinActivity readOnly = Robolectric.buildActivity(JoinActivity.class, view).setup().get();
        assertEquals("王小明", text(readOnly, R.id.step1_name));
        assertFalse(readOnly.findViewById(R.id.step1_name).isEnabled());
        assertFalse(readOnly.findViewById(R.id.step2_choose_city).isEnabled());
        toPage(readOnly, 2);
        assertFalse(readOnly.findViewById(R.id.step3_license_btn).isEnabled());
        assertFalse(readOnly.findViewById(R.id.step3_complete).isShown());

        // Rejected meanwhile: a pull to refresh shows both times and offers to fix the form.
        JoinProgressActivity again = progress();
        apply("驳回品牌");
        again.onRefresh();
        TestSupport.waitFor(() -> text(again, R.id.progress_to_table).equals("修改申请表"));
        assertTrue(again.findViewById(R.id.join_progress_layout1).isShown());
        assertFalse(text(again, R.id.join_progress_time1).isEmpty());
        assertEquals("不好意思，您填写的表单不符合OYOO的要求，请修改后重新提交", text(again, R.id.join_progress_tv2));
        click(again, R.id.progress_to_table);
        Intent edit = shadowOf(again).getNextStartedActivity();
        // For the rejected application the table button opens the editable form with type 0.
        assertEquals("0", edit.getStringExtra("type"));
        assertTrue(Robolectric.buildActivity(JoinActivity.class, edit).setup().get().findViewById(R.id.step1_name).isEnabled());
    }

    @Test
    public void stepOneNeedsAllFourFieldsAndAValidEmailAndPhoneAndBackGoesBackAStep() {
        TestSupport.login("13900000204", "pass1234");
        // Next is enabled once all four fields hold text, whatever their format. The format checks
        // run on click, email before phone, and each failure keeps the pager on page 0.
        JoinActivity activity = join("0").get();
        View next = activity.findViewById(R.id.step1_next);
        type(activity, R.id.step1_name, "王小明");
        type(activity, R.id.step1_post, "店长");
        type(activity, R.id.step1_email, "wang@");
        assertFalse(next.isEnabled());
        type(activity, R.id.step1_phone, "139123");
        assertTrue(next.isEnabled());
        next.performClick();
        assertEquals("邮箱格式不对哦~", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.step1_email, "wang@shop.example");
        next.performClick();
        assertEquals("手机号码格式不对哦~", ShadowToast.getTextOfLatestToast());
        assertEquals(0, page(activity));
        type(activity, R.id.step1_phone, "13912345678");
        next.performClick();
        assertEquals(1, page(activity));

        // The back key on step two goes back a step instead of finishing; the title back button
        // finishes.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, page(activity));
        assertTrue(checked(activity, R.id.join_step1_dot) && !activity.isFinishing());
        click(activity, R.id.title_base_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void completeChecksThePicturesThenEveryStep() throws Exception {
        TestSupport.login("13900000205", "pass1234");
        // Complete checks the pictures first, so with none it reports the business licence. With
        // both pictures but step two empty, it toasts that data is incomplete, moves the pager to
        // step two and sends nothing.
        JoinActivity activity = join("0").get();
        fillStep1(activity);
        toPage(activity, 2);
        click(activity, R.id.step3_complete);
        assertEquals("工商营业扫描件还没上传~", ShadowToast.getTextOfLatestToast());
        pickPicture(activity, R.id.step3_license_btn, "license.jpg");
        pickPicture(activity, R.id.step3_brand_btn, "brand.jpg");
        click(activity, R.id.step3_complete);
        assertEquals("资料不全哦~", ShadowToast.getTextOfLatestToast());
        assertEquals(1, page(activity));
        assertFalse(recorder.forms.containsKey("enteringBrand.asp"));
        // Next does not need the tel code and number.
        fillStep2(activity, "品牌");
        // Clearing the code and number after filling step two leaves next enabled, so next does
        // not require those two fields.
        type(activity, R.id.step2_code, "");
        type(activity, R.id.step2_telephone, "");
        assertTrue(activity.findViewById(R.id.step2_next).isEnabled());
    }
}
