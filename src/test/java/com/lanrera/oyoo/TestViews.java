/*
 * Holds view-level helpers that the screen tests reuse: starting a screen, advancing the main
 * looper's clock, reading a ListView's items through its own adapter, triggering paging and
 * finding texts.
 */
package com.lanrera.oyoo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrera.oyoo.ViewGroup.LoadMoreListView;

import org.robolectric.Robolectric;

import java.time.Duration;

/** Small steps the tests of several areas share: screens, frames, list items, texts. */
public final class TestViews {
    private TestViews() {
    }

    /** Starts the screen with the intent and brings it up to resumed. */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Lets frames (layout) and posted work run. */
    public static void settle() {
        // Five 50 ms steps move the paused looper clock 250 ms in total, running any work posted
        // with a delay that falls inside that window.
        for (int i = 0; i < 5; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The list's own adapter, under its header and footer wrapper. */
    public static ListAdapter items(ListView list) {
        ListAdapter a = list.getAdapter();
        // Unwrapping keeps header and footer views out of counts and positions, so index 0 is
        // always the first real item.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    public static int count(ListView list) {
        ListAdapter a = items(list);
        // A list with no adapter yet counts as 0, which lets waitFor poll before the first page
        // arrives.
        return a == null ? 0 : a.getCount();
    }

    /** Row i as the list's own adapter binds it, into convertView when one is given. */
    public static View row(ListView list, int i, View convertView) {
        // Binding through the adapter directly needs no layout pass. Passing an earlier row as
        // convertView exercises the adapter's view recycling.
        return items(list).getView(i, convertView, list);
    }

    /** Scrolls to the last item (the loading footer after it is not selectable): the list asks for the next page. */
    public static void toBottom(ListView list) {
        // ListView counts include headers and footers. With one header, ten items and one footer,
        // getCount() is 12, so 12 - 1 - 1 = 10 is the position of the last item.
        list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
        settle();
    }

    /** A load-more fails with the network down; back up and at the bottom again, the list asks for that page anew. */
    public static void loadMoreAfterAFailure(ListView list) {
        int before = count(list);
        TestSupport.networkDown(true);
        toBottom(list);
        // The failed load is over once the list no longer reports a load in progress.
        TestSupport.waitFor(() -> !((LoadMoreListView) list).isNowLoadMore());
        TestSupport.networkDown(false);
        // The list has to leave the bottom first, because it asks for a page again only on
        // reaching the bottom anew.
        list.setSelection(0);
        settle();
        toBottom(list);
        TestSupport.waitFor(() -> count(list) > before);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** True when some shown TextView under root reads exactly s. */
    public static boolean shows(View root, String s) {
        // isShown() also requires every ancestor to be visible. The search is depth-first and
        // stops at the first match.
        if (root instanceof TextView && root.isShown() && s.equals(((TextView) root).getText().toString())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), s)) return true;
            }
        }
        return false;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
