/*
 * Runs two activities under Robolectric in one test. MaintenanceMode must answer a first Back
 * press with a toast and stay open, and finish only on the second press. SampleTest's view pager
 * must then report ten pages.
 */
package com.dorletra.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.cash.champ.R;
import com.dorletra.activity.SampleTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MaintenanceModeTest {
    @Test
    public void backTwiceLeavesMaintenanceAndTheSamplePagerHasTenPages() {
        MaintenanceMode maintenance = Robolectric.buildActivity(MaintenanceMode.class).setup().get();
        // The first press only warns, and ShadowToast keeps the latest toast's text so its exact
        // wording can be compared.
        maintenance.onBackPressed();
        assertEquals("Press Back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(maintenance.isFinishing());
        maintenance.onBackPressed();
        assertTrue(maintenance.isFinishing());

        SampleTest sample = Robolectric.buildActivity(SampleTest.class).setup().get();
        assertEquals(10, ((ViewPager) sample.findViewById(R.id.viewpager_test)).getAdapter().getCount());
    }
}
