/*
 * Displays a single layout full screen in portrait, with no title bar and no interaction.
 */
package com.dorletra.slidemenu;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import com.cash.champ.R;

/**
 * Shows the achievers plan image (opened from AchieversPlan).
 */
public class Achievers_Image extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.achievers_image);
    }
}
