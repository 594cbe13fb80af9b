package com.lanrera.oyoo.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanrera.oyoo.TestSupport;
import com.lanrera.oyoo.api.HttpCallback;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.http.OkHttpUtils;
import com.lanrera.oyoo.utils.DateUtils;
import com.lanrera.oyoo.utils.PreferenceHelper;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okio.Buffer;

/** The rules the start and shell rest on: common request fields and keyCode, preference defaults, times in seconds. */
@RunWith(RobolectricTestRunner.class)
public class StartRulesTest {

    private static Map<String, String> form(Request request) throws Exception {
        Buffer buffer = new Buffer();
        request.body().writeTo(buffer);
        Map<String, String> fields = new HashMap<>();
        for (String pair : buffer.readUtf8().split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return fields;
    }

    private static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, d));
    }

    private static void assertCommonFields(Map<String, String> f, String userId) throws Exception {
        assertEquals("1", f.get("appType"));
        assertEquals("10000", f.get("insideCode"));
        assertEquals(10, f.get("randomNum").length());
        assertTrue(Math.abs(Long.parseLong(f.get("timeStamp")) - System.currentTimeMillis() / 1000) < 60);
        assertEquals(userId, f.get("userId"));
        long sum = Long.parseLong(f.get("timeStamp")) + Long.parseLong(f.get("randomNum"));
        assertEquals(md5(sum + "1" + "10000" + (userId == null ? "" : userId)), f.get("keyCode"));
    }

    @Test
    public void everyPostCarriesCommonFieldsAndAKeyCodeTheServerAccepts() throws Exception {
        TestSupport.server();
        List<Request> sent = new CopyOnWriteArrayList<>();
        Interceptor recorder = chain -> {
            sent.add(chain.request());
            return chain.proceed(chain.request());
        };
        List<Interceptor> interceptors = OkHttpUtils.getInstance().getOkHttpClient().interceptors();
        interceptors.add(recorder);
        try {
            String userId = TestSupport.login("13900000021", "start123");
            boolean[] result = new boolean[2];
            MyApplication.getUserApi().signIn(7, new HttpCallback() {
                @Override
                public <T> void HttpSucceed(int what, String msg, T data) {
                    result[0] = result[1] = true;
                }

                @Override
                public void HttpFail(int what) {
                    result[1] = true;
                }
            });
            TestSupport.waitFor(() -> result[1]);
            assertTrue("the server accepted the signed request", result[0]);

            assertCommonFields(form(sent.get(0)), null);
            assertCommonFields(form(sent.get(sent.size() - 1)), userId);
        } finally {
            interceptors.remove(recorder);
        }
    }

    @Test
    public void preferenceDefaultsAndValuesStoredAsText() {
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("", prefs.get("pushSet"));
        assertNull(prefs.getString("pushSet"));
        assertNull(MyApplication.getLoginBean().getUserId());

        prefs.put("pushSet", 1);
        assertEquals("1", prefs.get("pushSet"));
        prefs.putString("userid", "42");
        assertEquals("42", MyApplication.getLoginBean().getUserId());
        prefs.remove("userid");
        assertNull(MyApplication.getLoginBean().getUserId());
        assertTrue(prefs.needShowProtocol());
        prefs.putBoolean("is_first_publish", false);
        assertFalse(prefs.needShowProtocol());
    }

    @Test
    public void timesAreEpochSecondsAndDateTextPassesThrough() throws Exception {
        String day = "2016-05-01";
        long millis = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(day).getTime();
        assertEquals(String.valueOf(millis), DateUtils.getLongTime(day, "yyyy-MM-dd"));
        assertEquals(day, DateUtils.getRuleTime(String.valueOf(millis / 1000), "yyyy-MM-dd"));
        assertEquals("05-01 00:00", DateUtils.getRuleTime(String.valueOf(millis / 1000), "MM-dd HH:mm"));
        assertEquals(day + " 00:00", DateUtils.formatTime(String.valueOf(millis / 1000), "yyyy-MM-dd HH:mm"));
        assertEquals(day, DateUtils.getRuleTime(day, "yyyy-MM-dd"));
    }
}
