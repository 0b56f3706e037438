package com.dorletra;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.cash.champ.R;

/** Test-only host: an AppCompatActivity with a frame_container, showing the fragment it is given. */
public class ShopFragmentHost extends AppCompatActivity {
    public static Fragment next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(R.id.frame_container);
        setContentView(frame);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, next).commitNow();
    }
}
