/*
 * Runs the splash screen with a location fix supplied through the "baidu.location" system property
 * in the form "lat,lng,city". runSplash waits until the splash finishes and checks that it started
 * exactly one screen, using the slide-in-from-right animation. The fix is stored as city text and
 * coordinates. The first run goes to the domain picker and a later run goes to the main screen;
 * without a fix the splash still moves on and stores nothing.
 */
package com.lanrera.oyoo.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.TestData;
import com.lanrera.oyoo.TestSupport;
import com.lanrera.oyoo.activity.MainActivity;
import com.lanrera.oyoo.activity.SelectDomainActivity;
import com.lanrera.oyoo.activity.StartActivity;
import com.lanrera.oyoo.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Job a: the splash takes one fix, stores it and moves on to the picker (first run) or the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @After
    public void clearFix() {
        // Cleared after every test so that a fix set in one test is not seen by the next test in
        // the same JVM.
        System.clearProperty("baidu.location");
    }

    private static Intent runSplash() {
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        // The splash may finish only after work that does not run straight away, so it is waited
        // for.
        TestSupport.waitFor(splash::isFinishing);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(R.anim.umeng_fb_slide_in_from_right, shadow.getPendingTransitionEnterAnimationResourceId());
        // A second started activity would mean the splash moved on more than once.
        assertNull("moves on once", shadow.getNextStartedActivity());
        return next;
    }

    @Test
    public void fixIsStoredAndFirstRunOpensPickerLaterRunsMain() {
        System.setProperty("baidu.location", "30.6586,104.0647,成都市");
        Intent next = runSplash();
        assertEquals(SelectDomainActivity.class.getName(), next.getComponent().getClassName());

        PreferenceHelper prefs = TestData.prefs();
        // "city" drops the final 市 of the fixed city name, while "city2" keeps it whole.
        assertEquals("成都", prefs.getString("city"));
        assertEquals("成都市", prefs.getString("city2"));
        assertEquals("30.6586", prefs.getString("lat"));
        assertEquals("104.0647", prefs.getString("lng"));

        // A second splash in the same test sees the earlier run and opens the main screen.
        assertEquals(MainActivity.class.getName(), runSplash().getComponent().getClassName());
    }

    @Test
    public void withoutFixItStillMovesOnAndStoresNothing() {
        Intent next = runSplash();
        assertEquals(SelectDomainActivity.class.getName(), next.getComponent().getClassName());
        PreferenceHelper prefs = TestData.prefs();
        // With no fix, getString returns null for the unset keys, while get returns empty text for
        // the same missing value.
        assertNull(prefs.getString("city"));
        assertNull(prefs.getString("lat"));
        assertTrue(prefs.get("city2").isEmpty());
    }
}
