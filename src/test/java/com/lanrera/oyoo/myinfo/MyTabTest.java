package com.lanrera.oyoo.myinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.TestSupport;
import com.lanrera.oyoo.activity.LoginActivity;
import com.lanrera.oyoo.activity.MainActivity;
import com.lanrera.oyoo.activity.MyDataActivity;
import com.lanrera.oyoo.activity.SetActivity;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/** Issue 7, jobs 2, 3, 4 and 9: the my tab logged out, logged in, signing in and after logout. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.server();
    }

    private View openMyTab(boolean wait) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.main_btn_myInfo).performClick();
        View tab = tab();
        if (wait) waitForProfile(tab);
        return tab;
    }

    private View tab() {
        My.settle();
        return main.getSupportFragmentManager().findFragmentByTag("mainMyInfo").getView();
    }

    /** The tab asks twice on first display (view made, then resumed): waits for both answers. */
    private static void waitForProfile(View tab) {
        TestSupport.waitFor(() -> tab.findViewById(R.id.myinfo_safe).getVisibility() == View.VISIBLE);
        My.quiet();
    }

    @Test
    public void loggedOutTapOpensLoginAndTheProfileShowsAfterLogin() {
        View tab = openMyTab(false);
        tab.findViewById(R.id.myinfo_check).performClick();
        Intent login = My.nextForResult(main, LoginActivity.class);
        My.phoneUser();
        shadowOf(main).receiveResult(login, 6, new Intent());
        controller.pause().resume();
        waitForProfile(tab);
        assertEquals("用户" + My.phone.substring(7), My.text(tab, R.id.myinfo_nickname));
    }

    @Test
    public void profileShowsCountsDotsAndRowsByUserType() {
        String me = My.phoneUser();
        My.call(cb -> MyApplication.getGoodsDetialApi().careUser(0, "", "天府商场", cb));
        My.call(cb -> MyApplication.getGoodsDetialApi().praiseComment(0, "1", cb));
        String post = My.publish("我的爆料");
        My.phoneUser();
        My.comment(post, "路过看看");
        My.switchTo(me);

        View tab = openMyTab(true);
        TestSupport.waitFor(() -> tab.findViewById(R.id.myinfo_reddot_comment).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.myinfo_reddot_message).getVisibility());
        assertEquals("1 1 1", My.text(tab, R.id.myinfo_count_like) + " " + My.text(tab, R.id.myinfo_count_attention)
                + " " + My.text(tab, R.id.myinfo_count_saoba));
        assertEquals("我要爆料", My.text(tab, R.id.publish_text));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.myinfo_join).getVisibility());
        tab.findViewById(R.id.myinfo_pic_head).performClick();
        assertEquals(My.text(tab, R.id.myinfo_nickname), My.next(main, MyDataActivity.class).getStringExtra("nickname"));
        tab.findViewById(R.id.myinfo_setup).performClick();
        My.nextForResult(main, SetActivity.class);

        My.call(cb -> MyApplication.getUserApi().enterBrand(0, Collections.singletonMap("brandChineseName", "通过品牌"), cb));
        controller.pause().resume();
        TestSupport.waitFor(() -> "发布优惠".equals(My.text(tab, R.id.publish_text)));
        assertEquals(View.GONE, tab.findViewById(R.id.myinfo_join).getVisibility());
        assertEquals(1, ((ImageView) tab.findViewById(R.id.publish_img)).getDrawable().getLevel());
    }

    @Test
    public void signingInOnceShowsSignedAndStopsReacting() {
        My.phoneUser();
        CheckedTextView check = (CheckedTextView) openMyTab(true).findViewById(R.id.myinfo_check);
        assertEquals("签到+1", check.getText().toString());
        check.performClick();
        TestSupport.waitFor(() -> "已签到".equals(check.getText().toString()) && check.isChecked());
        assertFalse(check.isClickable());
    }

    @Test
    public void logoutInSettingsRebuildsTheTabLoggedOut() {
        My.phoneUser();
        View tab = openMyTab(true);
        tab.findViewById(R.id.myinfo_setup).performClick();
        Intent settings = My.nextForResult(main, SetActivity.class);
        SetActivity set = Robolectric.buildActivity(SetActivity.class, settings).setup().get();
        set.findViewById(R.id.set_exit_login).performClick();
        assertEquals(6, shadowOf(set).getResultCode());
        assertNull(PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).getString("userid"));

        shadowOf(main).receiveResult(settings, 6, shadowOf(set).getResultIntent());
        View rebuilt = tab();
        assertNotSame(tab, rebuilt);
        assertEquals(View.INVISIBLE, rebuilt.findViewById(R.id.myinfo_safe).getVisibility());
        rebuilt.findViewById(R.id.myinfo_guanzhu).performClick();
        My.nextForResult(main, LoginActivity.class);
    }
}
