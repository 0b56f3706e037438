/*
 * Shows a full-screen, untitled, transparent popup for one shop offer, filled from the launching
 * intent's extras. When an image name is given, the offer image is loaded from the remote
 * offer-image folder. The close button and the back key both just finish the popup. Tapping the
 * image passes the same extras to ShopingDetails and then closes the popup.
 */
package com.dorletra.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.cash.champ.R;

import com.squareup.picasso.Picasso;

public class Dialog_shop extends Activity{
	String offerId = "";
	ImageView offerImageView;
	String title,image = "",offerVideo = "",offerImageName = "",link = "";
	String imageDynamic = "",buttonText = "",description = "",urlLink = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or Android throws,
		// so this call has to stay ahead of the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().getDecorView().setBackgroundColor(getResources().getColor(android.R.color.transparent));
		setContentView(R.layout.dialog_shop);
		// The intent must carry extras, because getExtras() is dereferenced directly. A key that
		// is absent makes getString return null, which replaces the "" default of that field.
		title=getIntent().getExtras().getString("title");
		image=getIntent().getExtras().getString("image");
		offerId = getIntent().getExtras().getString("ofer_id");
		imageDynamic =getIntent().getExtras().getString("img_dynmic");
		buttonText = getIntent().getExtras().getString("button");
		description =getIntent().getExtras().getString("desc"); 
		urlLink = getIntent().getExtras().getString("url_link");
		offerVideo = getIntent().getExtras().getString("ofer_video");
		offerImageName =getIntent().getExtras().getString("ofer_image");
		link = getIntent().getExtras().getString("link");
		offerImageView = (ImageView) findViewById(R.id.iv_random_offer);
	
		// The image is loaded only for a non-null, non-empty name, so a missing "image" extra
		// leaves the view as the layout drew it.
		if(image != null && image.length() > 0) {
		 	Picasso.with(this).load("http://apps.rewards.example/offerimg/"+image).into(offerImageView);
		}		

		Button endChallange = (Button) findViewById(R.id.shop_close);
		endChallange.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();				
			}
		});
		Button installApp = (Button) findViewById(R.id.shop_install);
		offerImageView.setOnClickListener(new View.OnClickListener() {					
			public void onClick(View v) {
					// Adds "prv_link" and "oframount" as empty strings because this popup never
					// receives them.
					Intent i = new Intent(Dialog_shop.this, ShopingDetails.class);
					i.putExtra("title", title);
					i.putExtra("desc", description);
					i.putExtra("button", buttonText);
					i.putExtra("img_dynmic", imageDynamic);
					i.putExtra("url_link", urlLink);
					i.putExtra("prv_link", "");
					i.putExtra("oframount", "");
					i.putExtra("ofer_id", offerId);
					i.putExtra("ofer_video", offerVideo);
					i.putExtra("ofer_image", offerImageName);
					i.putExtra("link", link);						
					startActivity(i);
					finish();
				}
			});
	}

	@Override
	public void onBackPressed() {
		finish();
	}	

}
