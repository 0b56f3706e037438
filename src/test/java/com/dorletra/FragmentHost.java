package com.dorletra;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.cash.champ.R;

import org.robolectric.Robolectric;

/** Test-only host for every test that shows a fragment: an AppCompatActivity with a frame_container, as the slide-menu host has. */
public class FragmentHost extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(R.id.frame_container);
        setContentView(frame);
    }

    /** Starts a host showing the fragment in its frame_container. */
    public static FragmentHost show(Fragment fragment) {
        FragmentHost host = Robolectric.buildActivity(FragmentHost.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commitNow();
        return host;
    }

    /** The fragment shown in the frame_container now. */
    public Fragment current() {
        return getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    public <T extends android.view.View> T view(int id) {
        return current().getView().findViewById(id);
    }

    public void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }
}
