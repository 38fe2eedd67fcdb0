/*
 * Checks that MainActivity opens on the converter with three titled tabs. It also checks that
 * selecting each tab leaves only that fragment's root view in the layout.
 */
package com.seltatia.gasconverter;

import android.app.ActionBar;
import android.os.Looper;

import com.seltatia.gasconverter.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchShowsThreeTabsAndEachTabItsFragment() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ActionBar bar = activity.getActionBar();
        assertEquals(3, bar.getTabCount());
        assertEquals("Converter", bar.getTabAt(0).getText());
        assertEquals("Gas table", bar.getTabAt(1).getText());
        assertEquals("Contact", bar.getTabAt(2).getText());
        assertEquals(0, bar.getSelectedNavigationIndex());
        assertNotNull(activity.findViewById(R.id.converter_fragment));

        int[] roots = {R.id.converter_fragment, R.id.gastable_fragment, R.id.contact_fragment};
        // Walks the tabs from last to first, so every selection, including the return to the
        // converter, is a real change of tab.
        for (int tab = 2; tab >= 0; tab--) {
            bar.selectTab(bar.getTabAt(tab));
            shadowOf(Looper.getMainLooper()).idle();
            // Every other fragment's root must be absent, which shows that replace removes the
            // previous fragment rather than stacking it.
            for (int other = 0; other < 3; other++) {
                if (other == tab) {
                    assertNotNull(activity.findViewById(roots[other]));
                } else {
                    assertNull(activity.findViewById(roots[other]));
                }
            }
        }
    }
}
