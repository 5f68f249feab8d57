/*
 * Robolectric test of MainActivity's tab bar: home is checked at start, tapping the route tab
 * shows its fragment and hides home, and tapping home reverses that.
 */
package com.zalrelio.happymoments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensOnHomeAndSwitchesTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.main_rg_tab);
        assertEquals(R.id.main_rb_home, tabs.getCheckedRadioButtonId());
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.main_fl_content);

        activity.findViewById(R.id.main_rb_route).performClick();
        // The route fragment is found under the tag "tab" plus the button id, so this test relies
        // on MainActivity adding its tab fragments under that tag.
        Fragment route = activity.getSupportFragmentManager().findFragmentByTag("tab" + R.id.main_rb_route);
        assertFalse(route.isHidden());
        assertTrue(home.isHidden());

        activity.findViewById(R.id.main_rb_home).performClick();
        assertFalse(home.isHidden());
        assertTrue(route.isHidden());
    }
}
