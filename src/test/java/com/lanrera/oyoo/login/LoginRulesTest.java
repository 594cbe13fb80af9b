/*
 * Robolectric tests that pin the form rules of the login, registration, forgotten-password and
 * set-password screens. They also cover how those screens react to server refusals and to
 * cancelled or failed third-party sign-in. Each test gets the shared server in setUp, drives views
 * through TestViews.type and LoginKit.click, and checks toasts, dialogs, enabled state and the
 * stored user id. Server-side outcomes are awaited with TestSupport.waitFor because answers arrive
 * after the click returns.
 */
package com.lanrera.oyoo.login;

import static com.lanrera.oyoo.TestData.newPhone;
import static com.lanrera.oyoo.TestData.prefs;
import static com.lanrera.oyoo.TestViews.start;
import static com.lanrera.oyoo.TestViews.text;
import static com.lanrera.oyoo.TestViews.type;
import static com.lanrera.oyoo.login.LoginKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.TestSupport;
import com.lanrera.oyoo.activity.FogetPassWordActivity;
import com.lanrera.oyoo.activity.LoginActivity;
import com.lanrera.oyoo.activity.RegisterActivity;
import com.lanrera.oyoo.activity.SetPassWordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/** The rules the login, registration and password jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

    /**
     * Kept so tests can read which verification code the server sent to a number, or null when
     * none was sent.
     */
    private ShopServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @Test
    public void loginButtonNeedsElevenDigitPhoneAndSixCharPassword() {
        LoginActivity login = login();
        // The button watches both fields: it enables only with an 11-digit phone and a password of
        // at least 6 characters, so 1380000000 (10 digits) or 12345 (5 characters) turn it off
        // again.
        assertFalse(enabled(login, R.id.login_btn_login));
        type(login, R.id.login_password, "secret1");
        assertFalse(enabled(login, R.id.login_btn_login));
        type(login, R.id.login_phone_number, "13800000000");
        assertTrue(enabled(login, R.id.login_btn_login));
        type(login, R.id.login_phone_number, "1380000000");
        assertFalse(enabled(login, R.id.login_btn_login));
        type(login, R.id.login_phone_number, "13800000000");
        type(login, R.id.login_password, "12345");
        assertFalse(enabled(login, R.id.login_btn_login));
    }

    @Test
    public void emptyFieldsToastAndSendNothing() {
        LoginActivity login = login();
        click(login, R.id.login_forget_password);
        assertTrue(toasted("请输入手机号"));
        // performClick is used here instead of click because the button is disabled, and click
        // fails on a disabled view; the toasts come from the screen's own empty-field checks.
        login.findViewById(R.id.login_btn_login).performClick();
        assertTrue(toasted("请输入账号"));
        type(login, R.id.login_phone_number, "13800000000");
        login.findViewById(R.id.login_btn_login).performClick();
        assertTrue(toasted("请输入密码"));
        // No dialog and no finish show the empty checks stopped before any request was made.
        assertFalse(dialogShowing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        String phone = newPhone();
        // TestSupport.login leaves an account with this number and password; removing the stored
        // user id then makes the screen start signed out, so the later null check proves the
        // failed login stored nothing.
        TestSupport.login(phone, "secret1");
        prefs().remove("userid");
        LoginActivity login = login();
        type(login, R.id.login_phone_number, phone);
        type(login, R.id.login_password, "wrong12");
        click(login, R.id.login_btn_login);
        // Waits for the first toast of the failed request, then checks that the server's
        // wrong-password message was shown as well.
        TestSupport.waitFor(() -> toasted("登录出错"));
        assertTrue(toasted("密码错误"));
        assertFalse(dialogShowing());
        assertFalse(login.isFinishing());
        assertNull(userId());
    }

    @Test
    public void cancelledOrFailedThirdPartySignInClosesDialog() {
        try {
            // These system properties select how third-party sign-in answers; the finally block
            // clears them so later tests in the same JVM get the default answer.
            System.setProperty("sharesdk.answer", "cancel");
            LoginActivity login = login();
            click(login, R.id.login_loginbyqq);
            assertFalse(dialogShowing());
            // The Weibo property is added on top of the shared one, so the second click takes the
            // error path and shows the authorization-error toast.
            System.setProperty("weibo.answer", "error");
            click(login, R.id.login_loginbyweibo);
            assertTrue(toasted("授权出错"));
            assertFalse(dialogShowing());
            assertFalse(login.isFinishing());
            assertNull(userId());
        } finally {
            System.clearProperty("sharesdk.answer");
            System.clearProperty("weibo.answer");
        }
    }

    @Test
    public void registrationChecksPhoneCodeAndPassword() {
        RegisterActivity register = start(RegisterActivity.class, new Intent().putExtra("type", "register"));
        type(register, R.id.register_phone, "1380000000");
        click(register, R.id.register_btn_sendCode);
        assertTrue(toasted("请输入正确的手机号~"));
        assertTrue(enabled(register, R.id.register_btn_sendCode));
        // A 10-digit number is refused on the device: the send button stays enabled and the server
        // records no code for it.
        assertNull(server.sentCode("1380000000", "0"));

        String phone = newPhone();
        type(register, R.id.register_phone, phone);
        type(register, R.id.register_password, "12345");
        assertFalse(enabled(register, R.id.register_complete));
        type(register, R.id.register_password, "123456");
        assertTrue(enabled(register, R.id.register_complete));
        type(register, R.id.register_code, "123");
        click(register, R.id.register_complete);
        assertTrue(toasted("请输入正确的验证码~"));

        click(register, R.id.register_btn_sendCode);
        TestSupport.waitFor(() -> server.sentCode(phone, "0") != null);
        // Picks whichever of 0000 and 1111 differs from the code actually sent, so the entered
        // code is certain to be wrong.
        String wrong = server.sentCode(phone, "0").equals("0000") ? "1111" : "0000";
        type(register, R.id.register_code, wrong);
        click(register, R.id.register_complete);
        TestSupport.waitFor(() -> toasted("验证码错误"));
        assertFalse(dialogShowing());
        assertFalse(register.isFinishing());

        String taken = newPhone();
        // Logging this number in first makes the later send-code request answer that it is already
        // registered.
        TestSupport.login(taken, "secret1");
        RegisterActivity again = start(RegisterActivity.class, new Intent().putExtra("type", "register"));
        type(again, R.id.register_phone, taken);
        click(again, R.id.register_btn_sendCode);
        TestSupport.waitFor(() -> toasted("该手机号已注册"));
    }

    @Test
    public void resetScreensEnableByLengthAndMismatchClears() {
        FogetPassWordActivity forget = start(FogetPassWordActivity.class, new Intent().putExtra("phone", "13800000000"));
        type(forget, R.id.forget_code_edittext, "123");
        assertFalse(enabled(forget, R.id.forget_next));
        type(forget, R.id.forget_code_edittext, "1234");
        assertTrue(enabled(forget, R.id.forget_next));

        SetPassWordActivity setpw = start(SetPassWordActivity.class,
                new Intent().putExtra("phone", "13800000000").putExtra("code", "1234"));
        type(setpw, R.id.setpw_pw_ok, "12345");
        assertFalse(enabled(setpw, R.id.setpw_complete));
        type(setpw, R.id.setpw_pw_ok, "123456");
        // setpw_pw is still empty, so Complete is enabled by the confirm field alone and the
        // empty-password toast follows.
        click(setpw, R.id.setpw_complete);
        assertTrue(toasted("请输入密码"));
        type(setpw, R.id.setpw_pw, "654321");
        click(setpw, R.id.setpw_complete);
        assertTrue(toasted("两次密码不一致，请重新输入"));
        // A mismatch clears both fields, which in turn disables Complete.
        assertEquals("", text(setpw, R.id.setpw_pw));
        assertEquals("", text(setpw, R.id.setpw_pw_ok));
        assertFalse(enabled(setpw, R.id.setpw_complete));
        assertFalse(setpw.isFinishing());
    }
}
