/*
 * Pins down the rules that the other screens rely on. Every posted form carries fixed app fields,
 * a ten-digit random number, a timestamp in seconds, the user id and a keyCode derived from them,
 * and the server accepts a request signed this way. Preferences return empty text from get and
 * null from getString when a key is missing, store numbers as text and drive the login bean's user
 * id and the upload-rules flag. Date helpers turn day text into milliseconds and epoch seconds
 * back into text.
 */
package com.lanrera.oyoo.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanrera.oyoo.TestData;
import com.lanrera.oyoo.TestSupport;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.utils.DateUtils;
import com.lanrera.oyoo.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

/** The rules the start and shell rest on: common request fields and keyCode, preference defaults, times in seconds. */
@RunWith(RobolectricTestRunner.class)
public class StartRulesTest {

    private static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        // Lowercase hex padded to 32 digits, so leading zero bytes keep their digits.
        return String.format("%032x", new BigInteger(1, d));
    }

    /**
     * The timestamp must be within a minute of now, in seconds. keyCode is the MD5 of the decimal
     * sum of timestamp and random number, then "1", then "10000", then the user id or nothing. For
     * example, timestamp 100 and random number 23 give "123110000" before the user id.
     */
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
        TestData.Recorder recorder = TestData.Recorder.install();
        String userId = TestSupport.login("13900000021", "start123");
        // A non-null sign-in result shows that the server checked the keyCode and accepted the
        // request.
        assertNotNull("the server accepted the signed request", TestData.call(cb -> MyApplication.getUserApi().signIn(7, cb)));

        // The code request made while signing in has no user yet, so its user id is null and adds
        // nothing to the keyCode text.
        assertCommonFields(recorder.forms.get("sendCode.asp"), null);
        assertCommonFields(recorder.forms.get("singIn.asp"), userId);
    }

    @Test
    public void preferenceDefaultsAndValuesStoredAsText() {
        PreferenceHelper prefs = TestData.prefs();
        // A missing key gives empty text from get but null from getString.
        assertEquals("", prefs.get("pushSet"));
        assertNull(prefs.getString("pushSet"));
        assertNull(MyApplication.getLoginBean().getUserId());

        // A number is stored as text: 1 comes back as "1".
        prefs.put("pushSet", 1);
        assertEquals("1", prefs.get("pushSet"));
        prefs.putString("userid", "42");
        // The login bean's user id follows the "userid" preference, both when it is set and when
        // it is removed.
        assertEquals("42", MyApplication.getLoginBean().getUserId());
        prefs.remove("userid");
        assertNull(MyApplication.getLoginBean().getUserId());
        // The upload-rules dialog is due until "is_first_publish" is stored as false.
        assertTrue(prefs.needShowProtocol());
        prefs.putBoolean("is_first_publish", false);
        assertFalse(prefs.needShowProtocol());
    }

    @Test
    public void timesAreEpochSecondsAndDateTextPassesThrough() throws Exception {
        String day = "2016-05-01";
        // The day is parsed in the default time zone, so the expected text carries the hours and
        // minutes 00:00.
        long millis = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(day).getTime();
        // getLongTime returns milliseconds as text, while getRuleTime below takes seconds, hence
        // the division by 1000.
        assertEquals(String.valueOf(millis), DateUtils.getLongTime(day, "yyyy-MM-dd"));
        assertEquals(day, DateUtils.getRuleTime(String.valueOf(millis / 1000), "yyyy-MM-dd"));
        assertEquals("05-01 00:00", DateUtils.getRuleTime(String.valueOf(millis / 1000), "MM-dd HH:mm"));
        assertEquals(day + " 00:00", DateUtils.getRuleTime(String.valueOf(millis / 1000), "yyyy-MM-dd HH:mm"));
        // Text that is already a date is returned unchanged.
        assertEquals(day, DateUtils.getRuleTime(day, "yyyy-MM-dd"));
    }
}
