/*
 * Reads the message text from the launching intent, shows it, and on tap sends that same text as
 * plain text through the system share chooser.
 */
package com.dorletra.slidemenu;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cash.champ.R;

/**
 * Shows the invite message chosen in the list (extra "list_Data") and shares it through the
 * system chooser.
 */
public class Invite_Send extends Activity {
    /**
     * Kept as a field so the click handler shares exactly the text that was displayed.
     */
    String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.invite_send);
        message = getIntent().getStringExtra("list_Data");
        ((TextView) findViewById(R.id.txt_invite_send)).setText(message);
        findViewById(R.id.btn_invite_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, message);
                // The chooser lets the user pick an app that accepts text/plain each time.
                startActivity(Intent.createChooser(intent, "Share via"));
            }
        });
    }
}
