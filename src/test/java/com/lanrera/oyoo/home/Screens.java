/*
 * Static helpers for the home-area tests: find the pull-to-refresh list, wait for it to reach an
 * exact item count, take the next activity an activity started from its shadow, and read an
 * intent's target class name.
 */
package com.lanrera.oyoo.home;

import static com.lanrera.oyoo.TestViews.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.view.*;
import android.widget.*;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.TestSupport;

/** Small view helpers shared by the home-area tests. */
final class Screens {
    private Screens() {
    }

    static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.pullToRefresh_listView);
    }

    /** Waits until the list holds n items. */
    static void waitForCount(ListView list, int n) {
        // The count must equal n exactly. A list that passes n while loading keeps the wait going
        // until TestSupport.waitFor gives up.
        TestSupport.waitFor(() -> count(list) == n);
    }

    static Intent next(Activity activity) {
        // Returns null when nothing was started. Each started intent is returned only once, so
        // successive calls walk through them in order.
        return shadowOf(activity).getNextStartedActivity();
    }

    static String target(Intent intent) {
        // Needs an explicit component; an implicit intent has none, and this throws a
        // NullPointerException.
        return intent.getComponent().getClassName();
    }
}
