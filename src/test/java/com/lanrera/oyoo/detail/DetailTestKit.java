package com.lanrera.oyoo.detail;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lanrera.oyoo.TestSupport;
import com.lanrera.oyoo.api.HttpCallback;
import com.lanrera.oyoo.utils.PreferenceHelper;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.Consumer;

/** Shared by the detail and comment tests: users, direct server calls, list rows and scrolling. */
final class DetailTestKit {
    /** Starts the server; windows opened from now on are in touch mode, as on a tapped phone; nobody is logged in. */
    static void start() {
        TestSupport.server();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        prefs().remove("userid");
    }

    static PreferenceHelper prefs() {
        return PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /** A fresh user, registered and logged in; returns its userid. */
    static String newUser() {
        return TestSupport.login(String.format("137%08d", System.nanoTime() / 1000 % 100000000), "secret1");
    }

    /** One API call as the stored user; returns the parsed data, or the raw data when there is no bean. */
    static Object call(Consumer<HttpCallback> request) {
        Object[] result = new Object[2];
        request.accept(new HttpCallback() {
            public <T> void HttpSucceed(int what, String msg, T data) {
                result[0] = data != null ? data : msg;
                result[1] = true;
            }

            public void HttpFail(int what) {
                result[1] = false;
            }
        });
        TestSupport.waitFor(() -> result[1] != null);
        if (!(Boolean) result[1]) throw new AssertionError("request refused");
        return result[0];
    }

    /** Brings the position to the top of a short window onto the list; its scroll listeners run. */
    static void scrollTo(ListView list, int position) {
        layout(list);
        list.setSelection(position);
        layout(list);
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 100);
    }

    /** A view inside the list's header and footer views. */
    @SuppressWarnings("unchecked")
    static <V extends View> V inList(ListView list, int id) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItemViewType(i) != ListView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER) continue;
            View v = adapter.getView(i, null, list).findViewById(id);
            if (v != null) return (V) v;
        }
        throw new AssertionError("not in the list's headers or footers");
    }

    static ListAdapter rowAdapter(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static View row(ListView list, int position, View convertView) {
        return rowAdapter(list).getView(position, convertView, list);
    }

    static int rows(ListView list) {
        return rowAdapter(list).getCount();
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Shares the stand-in server has recorded for the user (it offers no query for them). */
    static int serverShares(String userId) {
        try {
            Object server = TestSupport.server();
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
