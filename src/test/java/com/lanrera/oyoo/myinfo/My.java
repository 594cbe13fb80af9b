/*
 * Shared steps for the my-tab tests: they create and log in users and make one current by writing
 * the stored user id. They also wait for the app's HTTP calls to drain and check which screen an
 * activity started next. Each user also gets a local UserDb row holding its id and phone.
 * phoneUser keeps the last number in the static phone field, so each later phoneUser call replaces
 * it.
 */
package com.lanrera.oyoo.myinfo;

import static com.lanrera.oyoo.TestData.call;
import static com.lanrera.oyoo.TestViews.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lanrera.oyoo.TestData;
import com.lanrera.oyoo.TestSupport;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.bean.LoginBean;
import com.lanrera.oyoo.db.UserDb;
import com.lanrera.oyoo.http.OkHttpUtils;



/** Shared steps of the my-tab and settings tests: users on the stand-in server, the screens started next, quiet. */
final class My {
    /**
     * Static, so it holds whatever the most recent phoneUser wrote until the next one overwrites
     * it.
     */
    static String phone;

    private My() {
    }

    /** A new phone user, logged in, with its local row as the login screen keeps it; its number is kept in phone. */
    static String phoneUser() {
        phone = TestData.newPhone();
        return row(TestSupport.login(phone, "pw123456"), phone);
    }

    /** Logs in the user who signed in with this platform account (creating it if need be). */
    static String platformUser(String type, String openId) {
        LoginBean bean = (LoginBean) call(cb -> MyApplication.getUserApi()
                .threeLogin(0, openId, type, "", "", "", LoginBean.class, cb));
        // Makes this platform user the current one before its row is saved.
        switchTo(bean.getUserId());
        return row(bean.getUserId(), null);
    }

    private static String row(String id, String phone) {
        UserDb row = new UserDb();
        row.setUserId(id);
        row.setPhone(phone);
        // The phone column stays null for platform users.
        row.save();
        return id;
    }

    static void switchTo(String userId) {
        TestData.prefs().putString("userid", userId);
    }

    /** Waits until no request of the app is on its way and their answers have been handled. */
    static void quiet() {
        // Polls the OkHttp dispatcher until it runs no call, then settles the views so the
        // answers' effects can be checked.
        TestSupport.waitFor(() -> OkHttpUtils.getInstance().getOkHttpClient().getDispatcher().getRunningCallCount() == 0);
        settle();
    }

    /** The intent of the activity started next, which must open screen. */
    static Intent next(Activity activity, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so each call checks the following
        // start; when nothing was started, check fails on the null intent.
        return check(shadowOf(activity).getNextStartedActivity(), screen);
    }

    /** The same for an activity started for a result. */
    static Intent nextForResult(Activity activity, Class<?> screen) {
        return check(shadowOf(activity).getNextStartedActivityForResult().intent, screen);
    }

    private static Intent check(Intent intent, Class<?> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
