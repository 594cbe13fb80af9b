package com.lanrera.oyoo.myinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrera.oyoo.TestSupport;
import com.lanrera.oyoo.api.HttpCallback;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.bean.HistoryBean;
import com.lanrera.oyoo.bean.LoginBean;
import com.lanrera.oyoo.db.UserDb;
import com.lanrera.oyoo.http.OkHttpUtils;
import com.lanrera.oyoo.utils.PreferenceHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

/** Shared steps of the my-tab and settings tests: users on the stand-in server, screens and lists. */
final class My {
    private static final AtomicLong PHONE = new AtomicLong(13900000000L + System.nanoTime() % 9000000L);
    static String phone;

    private My() {
    }

    /** A new phone user, logged in, with its local row as the login screen keeps it; its number is kept in phone. */
    static String phoneUser() {
        phone = String.valueOf(PHONE.incrementAndGet());
        return row(TestSupport.login(phone, "pw123456"), phone);
    }

    /** Logs in the user who signed in with this platform account (creating it if need be). */
    static String platformUser(String type, String openId) {
        LoginBean bean = (LoginBean) call(cb -> MyApplication.getUserApi()
                .threeLogin(0, openId, type, "", "", "", LoginBean.class, cb));
        switchTo(bean.getUserId());
        return row(bean.getUserId(), null);
    }

    private static String row(String id, String phone) {
        UserDb row = new UserDb();
        row.setUserId(id);
        row.setPhone(phone);
        row.save();
        return id;
    }

    static void switchTo(String userId) {
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putString("userid", userId);
    }

    /** Publishes a post the stand-in approves at once; returns its id. */
    static String publish(String title) {
        Map<String, String> form = new HashMap<>();
        form.put("title", title + "通过");
        form.put("state", "正文");
        call(cb -> MyApplication.getUserApi().publishInfo(0, form, cb));
        return ((HistoryBean[]) call(cb -> MyApplication.getUserApi().getInfoList(0, "1", HistoryBean[].class, cb)))[0].getId();
    }

    static void comment(String postId, String text) {
        call(cb -> MyApplication.getGoodsDetialApi().publishComment(0, postId, "", "", text, cb));
    }

    /** Sends one request through the app's API; returns its result, its raw data, or null on failure. */
    static Object call(Consumer<HttpCallback> request) {
        Object[] reply = new Object[2];
        request.accept(new HttpCallback() {
            @Override
            public <T> void HttpSucceed(int what, String msg, T result) {
                reply[0] = result == null ? msg : result;
                reply[1] = true;
            }

            @Override
            public void HttpFail(int what) {
                reply[1] = false;
            }
        });
        TestSupport.waitFor(() -> reply[1] != null);
        return reply[0];
    }

    static <T extends Activity> T open(Class<T> screen, Intent extras) {
        return Robolectric.buildActivity(screen, extras.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Waits until no request of the app is on its way and their answers have been handled. */
    static void quiet() {
        TestSupport.waitFor(() -> OkHttpUtils.getInstance().getOkHttpClient().getDispatcher().getRunningCallCount() == 0);
        settle();
    }

    static void settle() {
        for (int i = 0; i < 5; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static ListAdapter items(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    static int count(ListView list) {
        return items(list) == null ? 0 : items(list).getCount();
    }

    /** Scrolls to the last item (the loading footer after it is not selectable): the list asks for the next page. */
    static void toBottom(ListView list) {
        list.setSelection(count(list) - 1);
        settle();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The intent of the activity started next, which must open screen. */
    static Intent next(Activity activity, Class<?> screen) {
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
