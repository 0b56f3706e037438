package com.dorletra.slideview;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.cash.champ.R;
import com.dorletra.fragments.Challange_Tabs_frag;

import unnamed.AppUtils;

/**
 * The host for a user who has not finished the app-install challenge: the challenge tabs
 * (apps to install, shopping) in R.id.frame_container.
 */
public class InstallSlideView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.install_slide_view);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (savedInstanceState == null) {
            AppUtils.showFragment(this, new Challange_Tabs_frag(), 0);
        }
    }
}
