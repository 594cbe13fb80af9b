package com.lanrera.oyoo.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.lanrera.oyoo.TestSupport;
import com.lanrera.oyoo.api.HttpCallback;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.bean.LoginBean;
import com.lanrera.oyoo.db.UserDb;
import com.lanrera.oyoo.utils.PreferenceHelper;

import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.util.List;
import java.util.Random;

/** Small helpers the login tests share: typing, clicking as a user can, following started screens. */
final class LoginKit {
    private static long next = 100000000L + new Random().nextInt(800000000);

    /** A phone number no earlier test has used. */
    static String newPhone() {
        return "13" + (next++);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the screen the given one opened last. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + type.getSimpleName() + " but got " + intent,
                intent != null && intent.getComponent().getClassName().equals(type.getName()));
        return start(type, intent);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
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
        return PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).getString("userid");
    }

    static UserDb userRow(String userId) {
        List<UserDb> rows = DataSupport.where("userId = ?", userId).find(UserDb.class);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Logs in through the API alone; the user id, or null when the server refuses. */
    static String apiLogin(String phone, String password) {
        Reply reply = new Reply();
        MyApplication.getUserApi().phoneLogin(9, phone, password, LoginBean.class, reply);
        TestSupport.waitFor(() -> reply.done);
        return reply.result == null ? null : ((LoginBean) reply.result).getUserId();
    }

    /** Asks for the profile as the my tab does; true when the server answers it. */
    static boolean profileAnswered() {
        Reply reply = new Reply();
        MyApplication.getUserApi().getPersonalInformation(9, com.lanrera.oyoo.bean.UserBean.class, reply);
        TestSupport.waitFor(() -> reply.done);
        return reply.result != null;
    }

    private static class Reply implements HttpCallback {
        boolean done;
        Object result;

        @Override
        public <T> void HttpSucceed(int what, String msg, T data) {
            if (what == 9) {
                result = data;
                done = true;
            }
        }

        @Override
        public void HttpFail(int what) {
            done = true;
        }
    }
}
