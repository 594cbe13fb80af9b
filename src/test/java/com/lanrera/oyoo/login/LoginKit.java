/*
 * Static helpers the login tests share: they open the login screen, press views through
 * Robolectric's click path, check toasts and dialogs, read the stored user id and call the user
 * API directly. Screens come from TestViews.start. signInWith chains login and click, then waits
 * on TestSupport until the screen finishes. follow reads the intent the previous screen queued, so
 * a test can walk from one screen to the next. The API helpers block in TestData.call and turn its
 * result into a plain value.
 */
package com.lanrera.oyoo.login;

import static com.lanrera.oyoo.TestViews.start;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.lanrera.oyoo.TestData;
import com.lanrera.oyoo.TestSupport;
import com.lanrera.oyoo.activity.LoginActivity;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.bean.LoginBean;
import com.lanrera.oyoo.bean.UserBean;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;


/** Small helpers the login tests share: clicking as a user can, following started screens, the user's state. */
final class LoginKit {
    /** The login screen, opened by itself. */
    static LoginActivity login() {
        return start(LoginActivity.class, new Intent());
    }

    /** Signs in with a third-party button on a new login screen; returns that screen once it has finished. */
    static LoginActivity signInWith(int button) {
        LoginActivity login = login();
        click(login, button);
        // Third-party sign-in answers asynchronously, so returning before isFinishing turns true
        // would hand the caller a screen still waiting on that answer.
        TestSupport.waitFor(login::isFinishing);
        return login;
    }

    /** Starts the screen the given one opened last. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails both when nothing was started and when another screen was; getNextStartedActivity
        // removes the intent it returns, so a second follow needs a second start.
        assertTrue("expected " + type.getSimpleName() + " but got " + intent,
                intent != null && intent.getComponent().getClassName().equals(type.getName()));
        return start(type, intent);
    }

    /** Clicks as a finger would: fails on a hidden or disabled view. */
    static void click(Activity a, int id) {
        ShadowView.clickOn(a.findViewById(id));
        TestSupport.waitFor(() -> true);
    }

    static boolean enabled(Activity a, int id) {
        return a.findViewById(id).isEnabled();
    }

    static boolean toasted(String text) {
        return ShadowToast.showedToast(text);
    }

    static boolean dialogShowing() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing();
    }

    static String userId() {
        return TestData.prefs().getString("userid");
    }

    /** Logs in through the API alone; the user id, or null when the server refuses. */
    static String apiLogin(String phone, String password) {
        LoginBean bean = (LoginBean) TestData.call(cb -> MyApplication.getUserApi().phoneLogin(0, phone, password, LoginBean.class, cb));
        // A refused login comes back from TestData.call as a null bean, which becomes a null id
        // rather than an exception.
        return bean == null ? null : bean.getUserId();
    }

    /** Asks for the profile as the my tab does; true when the server answers it. */
    static boolean profileAnswered() {
        // Only whether an answer came matters; the UserBean itself is dropped.
        return TestData.call(cb -> MyApplication.getUserApi().getPersonalInformation(0, UserBean.class, cb)) != null;
    }
}
