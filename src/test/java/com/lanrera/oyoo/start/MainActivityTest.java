/*
 * Checks the main screen's three tabs and its Back handling in one flow. The tab fragments are
 * looked up by tag after the main looper is idled, and assertSame shows that returning to a tab
 * reuses the same fragment. Back first returns to home and checks its radio button; after that,
 * one press only shows a toast and a second press finishes the activity.
 */
package com.lanrera.oyoo.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.TestSupport;
import com.lanrera.oyoo.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job c: the three tabs keep their fragments; Back returns home, then needs a second press to exit. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Set once in the single test before any helper runs. The helpers read the activity's views
     * and fragments through it.
     */
    private MainActivity activity;

    private Fragment tab(String tag) {
        // Idles first so that fragment transactions started by a click have run before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager manager = activity.getSupportFragmentManager();
        return manager.findFragmentByTag(tag);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void back() {
        // Only a key-down is sent, which is enough to trigger the Back handling checked here.
        // Idling afterwards lets any fragment switch finish.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsAreKeptAndBackGoesHomeThenExitsOnSecondPress() {
        TestSupport.server();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment home = tab("mainHome");
        assertTrue(home.isVisible());
        assertTrue(((RadioButton) activity.findViewById(R.id.main_btn_home)).isChecked());

        click(R.id.main_btn_side);
        Fragment side = tab("mainSide");
        assertTrue(side.isVisible());
        assertTrue(home.isHidden());
        click(R.id.main_btn_myInfo);
        assertTrue(tab("mainMyInfo").isVisible());
        assertTrue(side.isHidden());
        click(R.id.main_btn_side);
        // Coming back to a tab does not create a new fragment.
        assertSame(side, tab("mainSide"));
        assertTrue(side.isVisible());

        // Back on a tab other than home switches to home and keeps the activity open.
        back();
        assertSame(home, tab("mainHome"));
        assertTrue(home.isVisible());
        assertTrue(((RadioButton) activity.findViewById(R.id.main_btn_home)).isChecked());
        assertFalse(activity.isFinishing());

        // On home, the first Back only shows the exit hint and the second one finishes.
        back();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());
    }
}
