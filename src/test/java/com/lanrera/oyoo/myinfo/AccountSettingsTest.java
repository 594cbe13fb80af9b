/*
 * Robolectric tests of the account-and-safety, rebind-phone, settings, push and user-agreement
 * screens, checking what each tap stores and shows. Bound state is read from the level of an
 * ImageView's drawable, and the user's stored row through TestData.userRow. Platform accounts are
 * logged in through My.platformUser, and settings are read back through PreferenceHelper. Screens
 * a tap opens are checked with My.next and then started anew, since a started intent does not
 * create the activity.
 */
package com.lanrera.oyoo.myinfo;

import static com.lanrera.oyoo.TestData.prefs;
import static com.lanrera.oyoo.TestData.userRow;
import static com.lanrera.oyoo.TestViews.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.TestSupport;
import com.lanrera.oyoo.activity.AccountAndSafe;
import com.lanrera.oyoo.activity.ReBindPhone;
import com.lanrera.oyoo.activity.SetActivity;
import com.lanrera.oyoo.activity.SetPushActivity;
import com.lanrera.oyoo.activity.SuggestActivity;
import com.lanrera.oyoo.activity.UserProtocolActivity;
import com.lanrera.oyoo.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Account and safety, rebinding, settings, the user agreement (the phone row: LoginJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    private static int level(Activity activity, int id) {
        // Tests compare this level to 0 for unbound or off and to 1 for bound or on.
        return ((ImageView) activity.findViewById(id)).getDrawable().getLevel();
    }

    @Test
    public void unboundQqSignsInAndBindsThenATapOnlyFlipsTheLocalFlag() {
        // the stand-in's QQ account may belong to a user already: act as that user, whom the server lets bind it
        String me = My.platformUser("1", "qq-openid-1");
        AccountAndSafe safe = start(AccountAndSafe.class, new Intent());
        assertEquals(0, level(safe, R.id.safe_qq));
        safe.findViewById(R.id.safe_qq).performClick();
        // The first tap needs an authorization and a request, so the level is awaited; the second
        // tap is asserted at once, which shows that unbinding changes the icon and the row without
        // waiting on any answer.
        TestSupport.waitFor(() -> level(safe, R.id.safe_qq) == 1);
        assertEquals("1", userRow(me).getQq());
        safe.findViewById(R.id.safe_qq).performClick();
        assertEquals(0, level(safe, R.id.safe_qq));
        assertEquals("0", userRow(me).getQq());
    }

    @Test
    public void unboundWeiboAuthorizesAndBinds() {
        String me = My.platformUser("2", "1000000001");
        AccountAndSafe safe = start(AccountAndSafe.class, new Intent());
        safe.findViewById(R.id.safe_weibo).performClick();
        TestSupport.waitFor(() -> level(safe, R.id.safe_weibo) == 1);
        assertEquals("1", userRow(me).getWeibo());
        // Binding Weibo leaves the WeChat icon unbound.
        assertEquals(0, level(safe, R.id.safe_wechat));
    }

    /** The rebind screen's path runs in LoginJobsTest.bindAndRebindPhone; here its rule for Next. */
    @Test
    public void rebindNextNeedsElevenPhoneDigitsAndFourCodeDigits() {
        ReBindPhone rebind = start(ReBindPhone.class, new Intent());
        View next = rebind.findViewById(R.id.rebind_next);
        type(rebind, R.id.rebind_phone, "13812345678");
        type(rebind, R.id.rebind_code, "123");
        // An 11-digit phone is not enough: Next stays off until the code reaches 4 digits, and
        // cutting the phone to 10 digits turns it off again.
        assertFalse(next.isEnabled());
        type(rebind, R.id.rebind_code, "1234");
        assertTrue(next.isEnabled());
        type(rebind, R.id.rebind_phone, "1381234567");
        assertFalse(next.isEnabled());
    }

    @Test
    public void pictureQualityAndPushAreStoredAndShown() {
        PreferenceHelper prefs = prefs();
        SetActivity set = start(SetActivity.class, new Intent());
        assertFalse(set.findViewById(R.id.set_hd).isEnabled()); // the chosen box is the disabled one; HD until one is stored
        set.findViewById(R.id.set_sd).performClick();
        assertEquals("sd", prefs.get("ishd"));
        // Picking SD disables its box and stores sd under ishd; picking HD again re-enables SD, so
        // only the chosen box is ever disabled.
        assertFalse(set.findViewById(R.id.set_sd).isEnabled());
        set.findViewById(R.id.set_hd).performClick();
        assertEquals("hd", prefs.get("ishd"));
        assertTrue(set.findViewById(R.id.set_sd).isEnabled());

        set.findViewById(R.id.set_open_push).performClick();
        My.next(set, SetPushActivity.class);
        // My.next only checks the intent, so the push screen is started separately; it shows on
        // (level 1) until a value is stored, and one tap switches it off and stores 1 under
        // pushSet.
        SetPushActivity push = start(SetPushActivity.class, new Intent());
        assertEquals(1, level(push, R.id.push_open_push));
        push.findViewById(R.id.push_open_push).performClick();
        assertEquals(0, level(push, R.id.push_open_push));
        assertEquals("1", prefs.get("pushSet"));
        // A freshly started screen reads pushSet back and shows it off.
        assertEquals(0, level(start(SetPushActivity.class, new Intent()), R.id.push_open_push));
    }

    @Test
    public void cacheRatingFeedbackAndTheUserAgreement() throws IOException {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 2048 zero bytes in the cache directory are what the screen reports as 2.0KB;
            // clearing the cache brings the label to 0B.
            out.write(new byte[2048]);
        }
        SetActivity set = start(SetActivity.class, new Intent());
        assertEquals("2.0KB", text(set, R.id.set_cache_size));
        set.findViewById(R.id.set_clear_cache).performClick();
        assertEquals("0B", text(set, R.id.set_cache_size));

        set.findViewById(R.id.set_score).performClick();
        // With no handler registered for the market link, the rating tap falls back to an http
        // link.
        assertEquals("http", shadowOf(set).getNextStartedActivity().getData().getScheme());
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lanrera.oyoo"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.store";
        // Once a handler resolves the market intent, the same tap opens the market link instead,
        // so the screen checks for a store app before choosing.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, store);
        set.findViewById(R.id.set_score).performClick();
        assertEquals(market.getData(), shadowOf(set).getNextStartedActivity().getData());

        set.findViewById(R.id.set_suggets_layout).performClick();
        My.next(set, SuggestActivity.class);
        // The feedback screen's text must carry the contact address.
        assertTrue(text(start(SuggestActivity.class, new Intent()), R.id.suggest_tv).contains("user@contact.example"));
        set.findViewById(R.id.set_agreement).performClick();
        My.next(set, UserProtocolActivity.class);
        UserProtocolActivity protocol = start(UserProtocolActivity.class, new Intent());
        assertEquals("用户协议", text(protocol, R.id.title_base_title));
        assertEquals(6, ((ListView) protocol.findViewById(R.id.protocol_listview)).getAdapter().getCount());
    }
}
