package com.lanrera.oyoo.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.TestSupport;

import java.time.Duration;

/** Small view helpers shared by the home-area tests. */
final class Screens {
    private Screens() {
    }

    /** Lets frames (layout) and posted work run. */
    static void settle() {
        for (int i = 0; i < 5; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.pullToRefresh_listView);
    }

    /** The list's own adapter, under its header and footer wrapper. */
    static ListAdapter items(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** Scrolls to the last post (the footer is not selectable), which asks for the next page. */
    static void toBottom(ListView list) {
        list.setSelection(list.getCount() - 2);
        settle();
    }

    static int count(ListView list) {
        ListAdapter a = items(list);
        return a == null ? 0 : a.getCount();
    }

    /** Waits until the list holds n items. */
    static void waitForCount(ListView list, int n) {
        TestSupport.waitFor(() -> count(list) == n);
    }

    /** Row i bound by the list's own adapter. */
    static View row(ListView list, int i) {
        return items(list).getView(i, null, list);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** True when some shown TextView under root reads exactly s. */
    static boolean shows(View root, String s) {
        if (root instanceof TextView && root.isShown() && s.equals(((TextView) root).getText().toString())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), s)) return true;
            }
        }
        return false;
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }
}
