/*
 * Helpers the tests share for the app's data and network traffic. call turns the app's callback
 * API into a blocking call, and publish and comment build on it. newPhone hands out increasing
 * numbers, and prefs and userRow read what the app has stored. Recorder sits in the app's OkHttp
 * client and keeps the last form body sent to each endpoint.
 */
package com.lanrera.oyoo;

import com.lanrera.oyoo.api.HttpCallback;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.bean.HistoryBean;
import com.lanrera.oyoo.db.UserDb;
import com.lanrera.oyoo.http.OkHttpUtils;
import com.lanrera.oyoo.utils.PreferenceHelper;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;

import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import okio.Buffer;

/** The app's data in the tests: requests of their own to the stand-in server, new phone numbers, the stored
 * preferences and the local user row, and the forms the app posts. */
public final class TestData {
    /**
     * Next number to hand out; newPhone is synchronized, so concurrent callers never receive the
     * same one.
     */
    private static long nextPhone = 13700000000L;

    private TestData() {
    }

    /** A phone number that no earlier call gave. */
    public static synchronized String newPhone() {
        return String.valueOf(nextPhone++);
    }

    public static PreferenceHelper prefs() {
        return PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The user's row in the local database, or null when there is none. */
    public static UserDb userRow(String userId) {
        // Only the first matching row is returned when there are several.
        List<UserDb> rows = DataSupport.where("userId = ?", userId).find(UserDb.class);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Sends one request through the app's API as the stored user; returns its result, its raw data, or null on failure. */
    public static Object call(Consumer<HttpCallback> request) {
        // Slot 0 holds the result and slot 1 whether the call has ended. Array slots are used
        // because the anonymous callback cannot assign to local variables.
        Object[] reply = new Object[2];
        request.accept(new HttpCallback() {
            @Override
            public <T> void HttpSucceed(int what, String msg, T result) {
                // A success with no result gives back its message instead.
                reply[0] = result == null ? msg : result;
                reply[1] = true;
            }

            @Override
            public void HttpFail(int what) {
                // A failure leaves slot 0 null, which is what call then returns.
                reply[1] = false;
            }
        });
        // Blocks until one of the callbacks has run; how long it will wait is up to
        // TestSupport.waitFor.
        TestSupport.waitFor(() -> reply[1] != null);
        return reply[0];
    }

    /** Publishes a post as the stored user (the stand-in approves a title with 通过 at once); returns its id. */
    public static String publish(String title, String content) {
        Map<String, String> form = new HashMap<>();
        form.put("title", title);
        // The body text is sent under the form key state.
        form.put("state", content);
        call(cb -> MyApplication.getUserApi().publishInfo(0, form, cb));
        // The id is read from the first entry of page 1 of the info list, fetched right after
        // publishing.
        return ((HistoryBean[]) call(cb -> MyApplication.getUserApi().getInfoList(0, "1", HistoryBean[].class, cb)))[0].getId();
    }

    /** Comments on a post as the stored user, as a reply when commentId is not empty. */
    public static void comment(String postId, String commentId, String otherUserId, String text) {
        call(cb -> MyApplication.getGoodsDetialApi().publishComment(0, postId, commentId, otherUserId, text, cb));
    }

    /** Records the form of every form post the app's HTTP client sends, the last one by endpoint name. */
    public static final class Recorder implements Interceptor {
        /**
         * Synchronized because interception may run on OkHttp's threads while the test reads the
         * map.
         */
        public final Map<String, Map<String, String>> forms = Collections.synchronizedMap(new HashMap<>());

        /** Puts a new recorder in place of any earlier one. */
        public static Recorder install() {
            Recorder recorder = new Recorder();
            // Any earlier recorder is removed first, so repeated installs leave exactly one in the
            // client.
            OkHttpUtils.getInstance().getOkHttpClient().interceptors().removeIf(i -> i instanceof Recorder);
            OkHttpUtils.getInstance().getOkHttpClient().interceptors().add(recorder);
            return recorder;
        }

        @Override
        public com.squareup.okhttp.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Only url-encoded form bodies are recorded; other bodies and bodyless requests pass
            // through unchanged.
            if (request.body() != null && "x-www-form-urlencoded".equals(request.body().contentType().subtype())) {
                Buffer buffer = new Buffer();
                // A form body can be written more than once, so copying it here still lets the
                // request be sent below.
                request.body().writeTo(buffer);
                Map<String, String> form = new HashMap<>();
                for (String pair : buffer.readUtf8().split("&")) {
                    String[] kv = pair.split("=", 2);
                    // Each pair is split at its first '=', and a key without one maps to an empty
                    // value. Example: a=1&b=x%3Dy gives a → 1 and b → x=y.
                    form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
                // Keyed by the last path segment, so a post to .../user/login is stored under
                // login and replaces any earlier login form.
                forms.put(request.httpUrl().pathSegments().get(request.httpUrl().pathSize() - 1), form);
            }
            return chain.proceed(request);
        }
    }
}
