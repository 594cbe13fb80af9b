/*
 * Covers two behaviours. First, the shared title bar's back arrow and the hardware Back key both
 * close a screen, entering with slide-in-from-left and leaving with slide-out-from-right. Second,
 * the lifecycle probe switches the window's fullscreen flag on and off at fixed delays after it
 * starts. The timing test brackets the probe's start between two uptime readings and steps the
 * main looper's clock just before and just after each delay.
 */
package com.lanrera.oyoo.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.activity.SuggestActivity;
import com.lanrera.oyoo.activity.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Job d: the shared title bar closes a screen with the slide; job e: the lifecycle probe toggles fullscreen. */
@RunWith(RobolectricTestRunner.class)
public class TitleBarAndProbeTest {

    @Test
    public void titleBackAndHardwareBackCloseWithSlideFromLeft() {
        SuggestActivity byArrow = Robolectric.buildActivity(SuggestActivity.class).setup().get();
        // The shared title bar shows this screen's title, so it is the bar under test.
        assertEquals("反馈建议", ((TextView) byArrow.findViewById(R.id.title_base_title)).getText().toString());
        byArrow.findViewById(R.id.title_base_back).performClick();
        assertTrue(byArrow.isFinishing());
        // Closing pairs slide-in-from-left for the entering screen with slide-out-from-right for
        // the leaving one.
        assertEquals(R.anim.umeng_fb_slide_in_from_left, shadowOf(byArrow).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.umeng_fb_slide_out_from_right, shadowOf(byArrow).getPendingTransitionExitAnimationResourceId());

        SuggestActivity byKey = Robolectric.buildActivity(SuggestActivity.class).setup().get();
        // The hardware key leads to the same closing and the same entering slide as the arrow.
        byKey.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(byKey.isFinishing());
        assertEquals(R.anim.umeng_fb_slide_in_from_left, shadowOf(byKey).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void probeTogglesFullscreenAt2And5And8And12Seconds() {
        // The moment the probe schedules its delays lies somewhere between before and after. Each
        // delay t is checked at before + t - 1, when the old state must still hold, and at after +
        // t, when the new one must be set. For t = 2000, fullscreen is still off at before + 1999
        // and on by after + 2000.
        long before = SystemClock.uptimeMillis();
        TestActivity probe = Robolectric.buildActivity(TestActivity.class).setup().get();
        long after = SystemClock.uptimeMillis();
        // The probe alternates: fullscreen on at 2 s, off at 5 s, on at 8 s and off at 12 s.
        boolean[] expected = {true, false, true, false};
        long[] at = {2000, 5000, 8000, 12000};
        for (int i = 0; i < at.length; i++) {
            idleUntil(before + at[i] - 1);
            assertEquals("before " + at[i], !expected[i], fullscreen(probe));
            idleUntil(after + at[i]);
            assertEquals("at " + at[i], expected[i], fullscreen(probe));
        }
    }

    private static void idleUntil(long uptime) {
        // Advances the main looper's clock by the gap from now to the target uptime and runs
        // whatever falls due on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(uptime - SystemClock.uptimeMillis()));
    }

    private static boolean fullscreen(TestActivity activity) {
        // Only the fullscreen bit of the window's flags is checked; other flags are ignored.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}
