/*
 * Activity that fills its layout's ImageView with one remote image through Picasso, showing a
 * bundled placeholder until the download arrives.
 */
package com.dorletra.UrlImages;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.cash.champ.R;

import com.squareup.picasso.Picasso;

/**
 * The image on earning levels and low payouts, from the server's dashboard images.
 */
public class Low_Payouts extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.low_payouts);
        ImageView image = (ImageView) findViewById(R.id.low_payouts_image);
        // Picasso loads asynchronously and binds the request to the ImageView, so onCreate returns
        // before the image is there.
        Picasso.with(this).load("http://rewards.example/img/dashboard/low_payouts.jpg")
                .placeholder(R.drawable.low_payouts_placeholder).into(image);
    }
}
