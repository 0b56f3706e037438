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
 * The image on how earnings work, from the server's dashboard images.
 */
public class NewClass extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_class);
        ImageView image = (ImageView) findViewById(R.id.new_class_image);
        // The load runs off the main thread and binds to the ImageView, so onCreate finishes
        // before the picture shows.
        Picasso.with(this).load("http://rewards.example/img/dashboard/how_earning.jpg")
                .placeholder(R.drawable.new_class_placeholder).into(image);
    }
}
