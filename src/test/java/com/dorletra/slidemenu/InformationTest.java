/*
 * Shows three information screens. About's text must match its string resource. The crown link on
 * the achievers plan starts Achievers_Image, which shows a drawable when built from that same
 * intent. The income plan's shopping link opens a web page whose address ends in "/shopplan.html".
 */
package com.dorletra.slidemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.cash.champ.R;
import com.dorletra.FragmentHost;
import com.dorletra.fragments.IncomePlan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InformationTest {
    @Test
    public void aboutAchieversAndIncomePlanShowAndLeadOn() {
        FragmentHost about = FragmentHost.show(About_Us.newInstance());
        TextView aboutText = (TextView) about.findViewById(R.id.about_text);
        assertEquals(about.getString(R.string.about_text), aboutText.getText().toString());

        FragmentHost achievers = FragmentHost.show(AchieversPlan.newInstance());
        achievers.findViewById(R.id.text_crown_diamond).performClick();
        Intent plan = shadowOf(achievers).getNextStartedActivity();
        assertEquals(Achievers_Image.class.getName(), plan.getComponent().getClassName());
        // Built from the exact intent the click produced, so any extras it carries reach the image
        // screen.
        Achievers_Image image = Robolectric.buildActivity(Achievers_Image.class, plan).setup().get();
        assertNotNull(((ImageView) image.findViewById(R.id.achievers_image_view)).getDrawable());

        FragmentHost income = FragmentHost.show(new IncomePlan());
        income.findViewById(R.id.income_plan_shopping_plan).performClick();
        Intent page = shadowOf(income).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // Only the path ending is checked, not the host.
        assertTrue(page.getDataString().endsWith("/shopplan.html"));
    }
}
