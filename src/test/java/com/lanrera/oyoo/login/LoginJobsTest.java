/*
 * Tests login, third-party login, registration, password reset, binding and rebinding a phone, and
 * logout, driving the real screens against the server from TestSupport. Verification codes are
 * read back with server.sentCode(phone, type), where the tests use type "0" for registration, "1"
 * for reset, "2" for binding and "3" for rebinding. Each screen's outcome is checked by its result
 * code and intent, the stored userid, the local user row and a direct API login. Where a screen
 * returns a result, the test delivers it with receiveResult so the caller reacts as it would on a
 * device.
 */
package com.lanrera.oyoo.login;

import static com.lanrera.oyoo.TestData.newPhone;
import static com.lanrera.oyoo.TestData.prefs;
import static com.lanrera.oyoo.TestData.userRow;
import static com.lanrera.oyoo.TestViews.start;
import static com.lanrera.oyoo.TestViews.text;
import static com.lanrera.oyoo.TestViews.type;
import static com.lanrera.oyoo.login.LoginKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.TestSupport;
import com.lanrera.oyoo.activity.AccountAndSafe;
import com.lanrera.oyoo.activity.FogetPassWordActivity;
import com.lanrera.oyoo.activity.LoginActivity;
import com.lanrera.oyoo.activity.MainActivity;
import com.lanrera.oyoo.activity.ReBindPhone;
import com.lanrera.oyoo.activity.RegisterActivity;
import com.lanrera.oyoo.activity.SetActivity;
import com.lanrera.oyoo.activity.SetPassWordActivity;
import com.lanrera.oyoo.db.UserDb;
import com.lanrera.oyoo.sina.WeiboTokenStore;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import shopserver.ShopServer;

/** Login, registration, password and logout, one test each, through the real screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Set fresh in setUp for each test; typeCode and the code lookups read from it.
     */
    private ShopServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /** Types a phone on the registration screen, taps the code button and types the code texted for that type. */
    private void typeCode(RegisterActivity register, String phone, String type) {
        type(register, R.id.register_phone, phone);
        click(register, R.id.register_btn_sendCode);
        // The code is sent asynchronously, so this waits until the server has recorded one for
        // this phone and type before typing it.
        TestSupport.waitFor(() -> server.sentCode(phone, type) != null);
        type(register, R.id.register_code, server.sentCode(phone, type));
    }

    /** The logged-out my tab: a tap there opens login, which returns 6 with the stored id; the profile shows. */
    @Test
    public void phoneLoginFromMyTabShowsProfile() {
        String phone = newPhone();
        TestSupport.login(phone, "secret1");
        // The account exists, but with no stored userid the app starts logged out.
        prefs().remove("userid");

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.main_btn_myInfo);
        click(main.get(), R.id.myinfo_pic_head);
        ShadowActivity.IntentForResult opened = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), opened.intent.getComponent().getClassName());
        // Main is paused while login is on top, and resumed only after the result arrives, so
        // resume runs with the new userid in place.
        main.pause();

        LoginActivity login = start(LoginActivity.class, opened.intent);
        type(login, R.id.login_phone_number, phone);
        type(login, R.id.login_password, "secret1");
        click(login, R.id.login_btn_login);
        TestSupport.waitFor(login::isFinishing);

        assertEquals(6, shadowOf(login).getResultCode());
        String id = shadowOf(login).getResultIntent().getStringExtra("id");
        assertEquals(id, userId());
        assertEquals(phone, userRow(id).getPhone());
        assertFalse(dialogShowing());

        shadowOf(main.get()).receiveResult(opened.intent, 6, shadowOf(login).getResultIntent());
        main.resume();
        TextView nickname = (TextView) main.get().findViewById(R.id.myinfo_nickname);
        // The default nickname is 用户 followed by the phone from index 7; for an 11-digit phone
        // that is its last four digits.
        TestSupport.waitFor(() -> ("用户" + phone.substring(7)).contentEquals(nickname.getText()));
    }

    /** WeChat, QQ and Weibo each log in through threeLogin and flag the local row. */
    @Test
    public void thirdPartyLoginsFlagTheirPlatform() {
        int[] buttons = {R.id.login_loginbywechat, R.id.login_loginbyqq, R.id.login_loginbyweibo};
        String[] ids = new String[3];
        for (int i = 0; i < 3; i++) {
            LoginActivity login = signInWith(buttons[i]);
            assertEquals(6, shadowOf(login).getResultCode());
            ids[i] = userId();
            assertEquals(ids[i], shadowOf(login).getResultIntent().getStringExtra("id"));
            assertFalse(dialogShowing());
        }
        assertEquals("1", userRow(ids[0]).getWeChat());
        assertEquals("1", userRow(ids[1]).getQq());
        assertEquals("1", userRow(ids[2]).getWeibo());
        assertFalse(WeiboTokenStore.readAccessToken(RuntimeEnvironment.getApplication()).getToken().isEmpty());

        // a later login leaves the stored row and its flags as they are
        UserDb unbound = userRow(ids[1]);
        unbound.setQq("0");
        // The QQ flag is reset locally and saved. After another QQ login it is still "0", so a
        // repeat login does not overwrite an existing row.
        unbound.save();
        signInWith(R.id.login_loginbyqq);
        assertEquals("0", userRow(ids[1]).getQq());
    }

    /** Register from login: send code with countdown, password eye, complete, back to login. */
    @Test
    public void registerThenLogIn() {
        String phone = newPhone();
        LoginActivity login = login();
        click(login, R.id.login_register);
        RegisterActivity register = follow(login, RegisterActivity.class);
        assertEquals("新用户注册", text(register, R.id.title_base_title));

        type(register, R.id.register_phone, phone);
        click(register, R.id.register_btn_sendCode);
        TestSupport.waitFor(() -> toasted("验证码已发出"));
        // The code button stays disabled while its countdown runs after sending.
        assertFalse(enabled(register, R.id.register_btn_sendCode));
        String code = server.sentCode(phone, "0");
        assertNotNull(code);

        EditText password = (EditText) register.findViewById(R.id.register_password);
        Drawable eye = ((ImageView) register.findViewById(R.id.register_password_visible)).getDrawable();
        // The eye drawable's level tracks password visibility: 0 keeps
        // PasswordTransformationMethod, and 1 removes it.
        assertEquals(0, eye.getLevel());
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(register, R.id.register_password_visible);
        assertEquals(1, eye.getLevel());
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        type(register, R.id.register_code, code);
        type(register, R.id.register_password, "secret1");
        click(register, R.id.register_complete);
        TestSupport.waitFor(register::isFinishing);
        assertTrue(toasted("注册成功"));
        // Registering does not log the user in: no userid is stored, yet the new phone and
        // password pass a direct API login.
        assertNull(userId());
        assertNotNull(apiLogin(phone, "secret1"));
    }

    /** Forgotten password: code, next, new password; the new one logs in, the old one no longer. */
    @Test
    public void forgottenPasswordIsReset() {
        String phone = newPhone();
        TestSupport.login(phone, "oldpass1");
        LoginActivity login = login();
        type(login, R.id.login_phone_number, phone);
        click(login, R.id.login_forget_password);
        FogetPassWordActivity forget = follow(login, FogetPassWordActivity.class);
        // The phone typed on the login screen is passed on to the forgot-password screen.
        assertEquals(phone, text(forget, R.id.forget_phone));

        click(forget, R.id.forget_btn_sendCode);
        TestSupport.waitFor(() -> server.sentCode(phone, "1") != null);
        type(forget, R.id.forget_code_edittext, server.sentCode(phone, "1"));
        click(forget, R.id.forget_next);
        ShadowActivity.IntentForResult opened = shadowOf(forget).getNextStartedActivityForResult();
        // Request code 666 is used both for opening the new-password screen and as its result
        // code.
        assertEquals(666, opened.requestCode);

        SetPassWordActivity setpw = start(SetPassWordActivity.class, opened.intent);
        type(setpw, R.id.setpw_pw, "newpass1");
        type(setpw, R.id.setpw_pw_ok, "newpass1");
        click(setpw, R.id.setpw_complete);
        TestSupport.waitFor(setpw::isFinishing);
        assertTrue(toasted("密码修改成功"));
        assertEquals(666, shadowOf(setpw).getResultCode());
        shadowOf(forget).receiveResult(opened.intent, 666, shadowOf(setpw).getResultIntent());
        // The forgot-password screen finishes itself once the new-password result arrives.
        assertTrue(forget.isFinishing());

        assertNotNull(apiLogin(phone, "newpass1"));
        assertNull(apiLogin(phone, "oldpass1"));
    }

    /** The phone row in account and safety: bind a phone (type 2), then rebind it (type 3). */
    @Test
    public void bindAndRebindPhone() {
        // A QQ login gives an account with no phone yet, which is what the bind flow needs.
        signInWith(R.id.login_loginbyqq);
        String id = userId();
        String phone = newPhone(), phone2 = newPhone();

        AccountAndSafe safe = start(AccountAndSafe.class, new Intent());
        click(safe, R.id.safe_phone);
        ShadowActivity.IntentForResult opened = shadowOf(safe).getNextStartedActivityForResult();
        RegisterActivity bind = start(RegisterActivity.class, opened.intent);
        assertEquals("绑定手机", text(bind, R.id.title_base_title));
        typeCode(bind, phone, "2");
        type(bind, R.id.register_password, "bindpw1");
        click(bind, R.id.register_complete);
        TestSupport.waitFor(bind::isFinishing);
        assertTrue(toasted("绑定成功"));
        assertEquals(666, shadowOf(bind).getResultCode());
        assertEquals(phone, shadowOf(bind).getResultIntent().getStringExtra("phone"));
        assertFalse(safe.findViewById(R.id.safe_care).isShown());
        shadowOf(safe).receiveResult(opened.intent, 666, shadowOf(bind).getResultIntent());
        // The care view stays hidden until the bind result is delivered to the account screen.
        assertTrue(safe.findViewById(R.id.safe_care).isShown());
        assertEquals(phone, userRow(id).getPhone());
        // After binding, the phone and the password set during binding log in to the same user id.
        assertEquals(id, apiLogin(phone, "bindpw1"));

        click(safe, R.id.safe_phone);
        ReBindPhone rebindOld = follow(safe, ReBindPhone.class);
        type(rebindOld, R.id.rebind_phone, phone);
        click(rebindOld, R.id.rebind_btn_sendCode);
        TestSupport.waitFor(() -> server.sentCode(phone, "3") != null);
        type(rebindOld, R.id.rebind_code, server.sentCode(phone, "3"));
        click(rebindOld, R.id.rebind_next);
        RegisterActivity rebind = follow(rebindOld, RegisterActivity.class);
        assertEquals("更改绑定", text(rebind, R.id.title_base_title));
        // The second step sends a type "3" code to the new phone and sets no password, so the bind
        // password carries over to the new number.
        typeCode(rebind, phone2, "3");
        click(rebind, R.id.register_complete);
        TestSupport.waitFor(rebind::isFinishing);
        assertEquals(666, shadowOf(rebind).getResultCode());
        assertEquals(phone2, shadowOf(rebind).getResultIntent().getStringExtra("phone"));
        assertEquals(id, apiLogin(phone2, "bindpw1"));
        // The old phone no longer logs in once the number is rebound.
        assertNull(apiLogin(phone, "bindpw1"));
    }

    /** Logout removes the userid, signs out of WeChat and Weibo, and requests no longer carry the user. */
    @Test
    public void logoutSignsEverythingOut() {
        signInWith(R.id.login_loginbyweibo);
        signInWith(R.id.login_loginbywechat);
        // Before logout, a profile request still answers for the logged-in user.
        assertTrue(profileAnswered());

        SetActivity set = start(SetActivity.class, new Intent());
        click(set, R.id.set_exit_login);
        // Logout finishes the settings screen right away with result 6.
        assertTrue(set.isFinishing());
        assertEquals(6, shadowOf(set).getResultCode());
        assertNull(userId());
        assertFalse(ShareSDK.getPlatform(Wechat.NAME).isValid());
        assertTrue(WeiboTokenStore.readAccessToken(set).getToken().isEmpty());
        assertFalse(profileAnswered());
        // After logout a profile request gets no answer, and the app shows its not-logged-in
        // toast.
        assertTrue(toasted("请先登录"));
    }
}
