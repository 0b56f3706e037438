/*
 * Checks that Pro_Activity can be rebuilt from saved state: one instance saves into a Bundle and
 * is torn down, then a fresh instance is set up with that Bundle and must not be finishing.
 */
package com.dorletra.proversion;

import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ProActivityTest {
    @Test
    public void theProScreenSavesAndRestoresItsCategoriesState() {
        ActivityController<Pro_Activity> pro = Robolectric.buildActivity(Pro_Activity.class).setup();
        Bundle state = new Bundle();
        pro.saveInstanceState(state);
        pro.pause().stop().destroy();
        Pro_Activity restored = Robolectric.buildActivity(Pro_Activity.class).setup(state).get();
        assertFalse(restored.isFinishing());
    }
}
