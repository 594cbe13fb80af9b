/*
 * Exercises the domain picker: each domain view toggles when clicked, and the Enter button is
 * shown only while at least one domain is checked. Enter stores the checked labels as one
 * comma-separated text under "preference" and opens the main screen. Skip stores nothing. Both
 * close the picker.
 */
package com.lanrera.oyoo.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.TestData;
import com.lanrera.oyoo.activity.MainActivity;
import com.lanrera.oyoo.activity.SelectDomainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job b: the domain picker's toggles, Enter and Skip. */
@RunWith(RobolectricTestRunner.class)
public class SelectDomainActivityTest {

    /**
     * JUnit makes a new instance for every test method, so each test gets its own freshly created
     * picker.
     */
    private final SelectDomainActivity activity = Robolectric.buildActivity(SelectDomainActivity.class).setup().get();

    private String preference() {
        // Reads the labels that Enter stored, or null when nothing was stored.
        return TestData.prefs().getString("preference");
    }

    @Test
    public void enterShowsWhileOneIsCheckedAndStoresLabelsInOrderChecked() {
        View enter = activity.findViewById(R.id.select_domain_enter);
        assertEquals(View.GONE, enter.getVisibility());

        activity.findViewById(R.id.select_domain_sport).performClick();
        assertEquals(View.VISIBLE, enter.getVisibility());
        // A second click unchecks, and with nothing checked Enter is hidden again.
        activity.findViewById(R.id.select_domain_sport).performClick();
        assertEquals(View.GONE, enter.getVisibility());

        activity.findViewById(R.id.select_domain_food).performClick();
        activity.findViewById(R.id.select_domain_man).performClick();
        activity.findViewById(R.id.select_domain_baby).performClick();
        // Unchecking 男 drops it from the list. The stored text keeps the remaining labels in the
        // order they were checked, joined by commas with no trailing comma.
        activity.findViewById(R.id.select_domain_man).performClick();
        enter.performClick();

        assertEquals("食品保健,母婴", preference());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void skipStoresNothingAndOpensMain() {
        activity.findViewById(R.id.select_domain_car).performClick();
        // A checked domain is ignored when the user skips.
        activity.findViewById(R.id.select_domain_pass).performClick();

        assertNull(preference());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
