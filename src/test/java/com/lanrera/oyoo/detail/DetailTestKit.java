/*
 * Provides helpers for the detail and comment tests. It starts the server in touch mode and
 * creates a logged-in user. It lays out a ListView at a fixed 480×100 px and scrolls it with
 * setSelection, finds a view by id among the list's header and footer rows, and registers an
 * installed package with Robolectric's shadow package manager. It also reads a user's share count
 * straight out of the server object by reflection. scrollTo depends on layout; the other helpers
 * stand alone and hold no state between calls.
 */
package com.lanrera.oyoo.detail;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lanrera.oyoo.TestData;
import com.lanrera.oyoo.TestSupport;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/** Shared by the detail and comment tests: users, the list's headers and footers, scrolling, installed apps. */
final class DetailTestKit {
    /** Starts the server; windows opened from now on are in touch mode, as on a tapped phone. */
    static void start() {
        TestSupport.server();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /** A fresh user, registered and logged in; returns its userid. */
    static String newUser() {
        return TestSupport.login(TestData.newPhone(), "secret1");
    }

    /** Brings the position to the top of a short window onto the list; its scroll listeners run. */
    static void scrollTo(ListView list, int position) {
        // Lays the list out first so it has a height and child rows for setSelection to act on.
        // The second layout pass applies the selection; without it the first visible position
        // would not move.
        layout(list);
        list.setSelection(position);
        layout(list);
    }

    static void layout(View view) {
        // Both dimensions are EXACTLY, so the list is always 480 px wide and 100 px tall whatever
        // its layout params say. At 100 px only a few rows fit, so a later position really has to
        // scroll into view.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 100);
    }

    /** A view inside the list's header and footer views. */
    @SuppressWarnings("unchecked")
    static <V extends View> V inList(ListView list, int id) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Data rows are skipped. For a header or footer position,
            // HeaderViewListAdapter.getView returns the fixed view that was added, so findViewById
            // searches the real header and footer views rather than copies.
            if (adapter.getItemViewType(i) != ListView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER) continue;
            View v = adapter.getView(i, null, list).findViewById(id);
            if (v != null) return (V) v;
        }
        // Throws instead of returning null, so a missing id fails at this call and not later as a
        // NullPointerException in the test.
        throw new AssertionError("not in the list's headers or footers");
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Only packageName is filled in. That is enough for the shadow package manager to report
        // the package as installed to later queries in the same test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Shares the stand-in server has recorded for the user (it offers no query for them). */
    static int serverShares(String userId) {
        try {
            Object server = TestSupport.server();
            // This relies on the server class having a field "users" holding a Map keyed by
            // userid, whose values have an int field "shares". If a field is renamed, the
            // resulting NoSuchFieldException becomes an AssertionError. An unknown userId gives a
            // null user and a NullPointerException at getClass.
            Field users = server.getClass().getDeclaredField("users");
            users.setAccessible(true);
            Object user = ((Map<?, ?>) users.get(server)).get(userId);
            Field shares = user.getClass().getDeclaredField("shares");
            shares.setAccessible(true);
            return shares.getInt(user);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
