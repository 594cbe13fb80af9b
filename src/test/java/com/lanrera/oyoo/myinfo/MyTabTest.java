/*
 * Drives MainActivity under Robolectric against the test server and checks what the my tab shows
 * for a logged-in user, during sign-in and after logout. showMyTab builds the activity and clicks
 * the tab button. tab() settles the looper and looks up the fragment's view by its tag. openMyTab
 * also waits for the tab's first user-info answers. The controller and main fields are set by
 * showMyTab and used by later steps of the same test, so every test calls showMyTab or openMyTab
 * before touching them.
 */
package com.lanrera.oyoo.myinfo;

import static com.lanrera.oyoo.TestData.*;
import static com.lanrera.oyoo.TestViews.*;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The my tab logged in, signing in and after logout (logged out: LoginJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    /**
     * Kept so a test can pause and resume the same activity, which makes the tab ask the server
     * again after the user's type changes.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        // Runs before every test; each test creates its own users and data through calls, so
        // nothing depends on an earlier test.
        TestSupport.server();
    }

    private View openMyTab() {
        View tab = showMyTab();
        // the tab asks twice on first display (view made, then resumed): wait for both answers
        TestSupport.waitFor(() -> tab.findViewById(R.id.myinfo_safe).getVisibility() == View.VISIBLE);
        My.quiet();
        return tab;
    }

    private View showMyTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.main_btn_myInfo).performClick();
        return tab();
    }

    /**
     * Settles pending work first, so a fragment that the last click or result added or replaced is
     * attached. After logout this returns the rebuilt fragment's view, which is why the logout
     * test compares it with the old one.
     */
    private View tab() {
        settle();
        return main.getSupportFragmentManager().findFragmentByTag("mainMyInfo").getView();
    }

    @Test
    public void profileShowsCountsDotsAndRowsByUserType() {
        // The first phone user is remembered as me. The three calls that follow, made as me, each
        // give one of the counts of 1 checked below.
        String me = My.phoneUser();
        call(cb -> MyApplication.getGoodsDetialApi().careUser(0, "", "天府商场", cb));
        call(cb -> MyApplication.getGoodsDetialApi().praiseComment(0, "1", cb));
        String post = publish("我的爆料通过", "正文");
        // A second phone user comments on my post, so the comment red dot has something to show
        // once me is switched back.
        My.phoneUser();
        comment(post, "", "", "路过看看");
        My.switchTo(me);

        View tab = openMyTab();
        // The comment red dot can arrive after the answers openMyTab waits for, so it is waited
        // for separately.
        TestSupport.waitFor(() -> tab.findViewById(R.id.myinfo_reddot_comment).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.myinfo_reddot_message).getVisibility());
        assertEquals("1 1 1", text(tab, R.id.myinfo_count_like) + " " + text(tab, R.id.myinfo_count_attention)
                + " " + text(tab, R.id.myinfo_count_saoba));
        assertEquals("我要爆料", text(tab, R.id.publish_text));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.myinfo_join).getVisibility());
        // The avatar opens MyDataActivity with the nickname the tab shows as an extra, and the
        // settings button starts SetActivity for a result.
        tab.findViewById(R.id.myinfo_pic_head).performClick();
        assertEquals(text(tab, R.id.myinfo_nickname), My.next(main, MyDataActivity.class).getStringExtra("nickname"));
        tab.findViewById(R.id.myinfo_setup).performClick();
        My.nextForResult(main, SetActivity.class);

        // Entering a brand changes the user type, but the tab only sees it after pause and resume
        // make it ask again. Then the publish row switches to the other label, the join row is
        // gone and the publish icon's drawable level is 1.
        call(cb -> MyApplication.getUserApi().enterBrand(0, Collections.singletonMap("brandChineseName", "通过品牌"), cb));
        controller.pause().resume();
        TestSupport.waitFor(() -> "发布优惠".equals(text(tab, R.id.publish_text)));
        assertEquals(View.GONE, tab.findViewById(R.id.myinfo_join).getVisibility());
        assertEquals(1, ((ImageView) tab.findViewById(R.id.publish_img)).getDrawable().getLevel());
    }

    @Test
    public void joinBeforeTheUserInfoArrivesToastsAndOpensNothing() {
        // With the network down the user info never arrives, so showing the tab toasts the no-data
        // message. The toast is reset so the next assertion sees a toast raised by the join click
        // itself, and that click starts no activity.
        My.phoneUser();
        TestSupport.networkDown(true);
        View tab = showMyTab();
        TestSupport.waitFor(() -> ShadowToast.showedToast("没有获取到数据~"));
        ShadowToast.reset();
        tab.findViewById(R.id.myinfo_join).performClick();
        assertEquals("没有获取到数据~", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void signingInOnceShowsSignedAndStopsReacting() {
        // Sign-in is one-way: after one click the view shows the signed label, is checked and no
        // longer clickable.
        My.phoneUser();
        CheckedTextView check = (CheckedTextView) openMyTab().findViewById(R.id.myinfo_check);
        assertEquals("签到+1", check.getText().toString());
        check.performClick();
        TestSupport.waitFor(() -> "已签到".equals(check.getText().toString()) && check.isChecked());
        assertFalse(check.isClickable());
    }

    @Test
    public void logoutInSettingsRebuildsTheTabLoggedOut() {
        My.phoneUser();
        View tab = openMyTab();
        tab.findViewById(R.id.myinfo_setup).performClick();
        // SetActivity is built from the exact intent the tab started. Its result code and intent
        // are handed back to main as a real return would deliver them.
        Intent settings = My.nextForResult(main, SetActivity.class);
        SetActivity set = Robolectric.buildActivity(SetActivity.class, settings).setup().get();
        set.findViewById(R.id.set_exit_login).performClick();
        // Logging out returns result code 6 and removes userid from the preferences before main is
        // told.
        assertEquals(6, shadowOf(set).getResultCode());
        assertNull(prefs().getString("userid"));

        // Receiving that result replaces the tab with a new view in the logged-out state:
        // myinfo_safe is invisible, and the follow row sends the user to LoginActivity.
        shadowOf(main).receiveResult(settings, 6, shadowOf(set).getResultIntent());
        View rebuilt = tab();
        assertNotSame(tab, rebuilt);
        assertEquals(View.INVISIBLE, rebuilt.findViewById(R.id.myinfo_safe).getVisibility());
        rebuilt.findViewById(R.id.myinfo_guanzhu).performClick();
        My.nextForResult(main, LoginActivity.class);
    }
}
