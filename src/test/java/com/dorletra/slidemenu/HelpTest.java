/*
 * Opens the Help fragment and clicks each image link, checking which activity starts. It also
 * checks that the video link starts a view intent for a web host and that the problems link shows
 * a titled dialog. Finally it builds an image screen directly to check that it shows a picture.
 */
package com.dorletra.slidemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ImageView;

import com.cash.champ.R;
import com.dorletra.FragmentHost;
import com.dorletra.UrlImages.Challenge_Image;
import com.dorletra.UrlImages.HelpLine_Image;
import com.dorletra.UrlImages.Low_Payouts;
import com.dorletra.UrlImages.NewClass;
import com.dorletra.UrlImages.Problem_Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    @Test
    public void linksOpenTheImageScreensTheVideoAndTheDialogs() {
        FragmentHost host = FragmentHost.show(Help.newInstance());
        // Pairs each link's view id with the activity class it should start; each click consumes
        // exactly one started intent, in order.
        Object[][] links = {
                {R.id.img_help_challenge_pblm, Challenge_Image.class}, {R.id.img_help_all_tips, Problem_Image.class},
                {R.id.img_help_low_payouts, Low_Payouts.class}, {R.id.how_much_earn, NewClass.class},
                {R.id.customer_whatsapp, HelpLine_Image.class}};
        for (Object[] link : links) {
            host.findViewById((Integer) link[0]).performClick();
            assertEquals(((Class<?>) link[1]).getName(),
                    shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }
        host.findViewById(R.id.img_video).performClick();
        // getNextStartedActivity removes intents from the queue, so the loop has already consumed
        // the image-link intents and this one belongs to the video click.
        Intent video = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("www.youtube.com", video.getData().getHost());

        host.findViewById(R.id.facing_pblm).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Facing Problems?", shadowOf(dialog).getTitle().toString());

        // Built directly rather than from a click's intent, this shows the image screen sets its
        // drawable without any extras.
        Challenge_Image image = Robolectric.buildActivity(Challenge_Image.class).setup().get();
        assertNotNull(((ImageView) image.findViewById(R.id.challenge_image_view)).getDrawable());
    }
}
