/*
 * Shows one shopping offer passed in through intent extras: a title, a description, a header
 * image, a shop button and a referral line, plus icons that open a video or image link in another
 * app. Tapping the shop button runs OfferStatusTask, which posts an offer-status update off the
 * main thread and then opens the offer URL. Tapping the referral line runs the same task with
 * shareMode set, so the task skips the loading dialog and the URL, and the share chooser opens at
 * once. A long press copies the referral text instead. ShopWebClient hands store links from the
 * web view to the system and reschedules a timer for other pages.
 */
package com.dorletra.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cash.champ.R;
import com.dorletra.ChampApplication;

import unnamed.ApiConfig;
import unnamed.ApiPayload;
import unnamed.AppUtils;
import unnamed.CashPrefs;
import unnamed.HttpClient;
import com.squareup.picasso.Picasso;
import unnamed.LoadingDialog;
import unnamed.ReversibleCodec;

public class ShopingDetails extends AppCompatActivity {

    WebView detailWebView;
    ImageView imagesIcon;
    ImageView videoIcon;
    Button shopButton;
    TextView descText;
    TextView titleText;
    TextView referralText;
    ImageView headerIcon;
    CashPrefs deviceInfo;
    String offerId;
    String imageLink;
    String buttonLabel;
    String title;
    String description;
    String videoUrl;
    String imageUrl;
    String urlLink;
    /**
     * Sent as the status parameter of every update; nothing in this activity changes it.
     */
    String offerStatus = "1";
    /**
     * Set by the referral tap before the task starts, and read on the main thread by onPreExecute
     * and openOfferUrl; openOfferUrl clears it, so the next shop tap opens the URL again.
     */
    boolean shareMode = false;
    String referralLink = "";

    String subtitle = "";
    String note = "";
    /**
     * Starts true and stays false only after a store link was intercepted; onPageFinished
     * reschedules the timer only while it is true.
     */
    boolean redirectPending = true;

    Handler handler = new Handler();
    Runnable loadTimeout = new Runnable() {
        @Override
        public void run() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.shopping_details);
        // Reports this screen to the application's tracker under the class's full name.
        AppUtils.trackScreen(((ChampApplication)this.getApplication()).getTracker(), getClass().getName());
        this.deviceInfo = new CashPrefs(getApplicationContext());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The up arrow takes the same path as the back key, which only finishes the
                    // activity.
                    onBackPressed();
                }
            });
        }

        headerIcon = (ImageView) findViewById(R.id.online_shopping_icon_header);

        detailWebView = (WebView) findViewById(R.id.webView_online_shopping_detail);
        detailWebView.getSettings();

        detailWebView.setWebViewClient(new ShopWebClient());
        videoIcon = (ImageView) findViewById(R.id.online_shopping_video_link);
        imagesIcon = (ImageView) findViewById(R.id.online_shopping_images_link);
        descText = (TextView) findViewById(R.id.txt_online_shopping_desc);
        referralText = (TextView) findViewById(R.id.shop_unique_referal_link);
        titleText = (TextView) findViewById(R.id.ofrdetail_title);
        shopButton = (Button) findViewById(R.id.btn_shop);

        // Every field below comes from the launching intent's extras, so the bundle must be
        // present or these calls throw; a missing key yields null, which the checks on imageUrl,
        // videoUrl and imageLink guard against.
        title = getIntent().getExtras().getString("title");
        offerId = getIntent().getExtras().getString("ofer_id");
        imageUrl = getIntent().getExtras().getString("img_dynmic");
        buttonLabel = getIntent().getExtras().getString("button");
        description = getIntent().getExtras().getString("desc");
        urlLink = getIntent().getExtras().getString("url_link");
        videoUrl = getIntent().getExtras().getString("ofer_video");
        imageLink = getIntent().getExtras().getString("ofer_image");
        referralLink = getIntent().getExtras().getString("link");


        // The header image is fetched only for a non-empty name, appended to a fixed server path;
        // otherwise headerIcon is left as it is.
        if (imageUrl != null && imageUrl.length() > 0) {
            Picasso.with(this).load("http://apps.dorletra.com/offerimg/"
                    + imageUrl).into(headerIcon);
        }

        descText.setText(description);
        shopButton.setText(buttonLabel);
        // The referral line shows the offer URL, so its text equals urlLink when the share and
        // copy handlers read it back.
        referralText.setText(urlLink);
        titleText.setText(title);

        shopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Without a connection, both the status update and the URL opening are skipped and
                // only a dialog is shown.
                if (AppUtils.isNetworkConnected(ShopingDetails.this)) {

                    try {

                        new OfferStatusTask().execute();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } else
                    AppUtils.showNoConnectionDialog(ShopingDetails.this);

            }
        });


        videoIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (videoUrl != null && videoUrl.length() > 0) {

                    if (videoUrl.startsWith("http://") || videoUrl.startsWith("https://")) {
                        // A failure to start a viewer, such as no app handling the link, is only
                        // logged.
                        try {

                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl));
                            startActivity(intent);

                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }

                    } else {

                        try {

                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + videoUrl));
                            startActivity(intent);

                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }

                    }
                }

            }
        });

        imagesIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (imageLink != null && imageLink.length() > 0) {

                    if (imageLink.startsWith("http://") || imageLink.startsWith("https://")) {
                        try {

                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(imageLink));
                            startActivity(intent);

                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }

                    } else {

                        try {

                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + imageLink));
                            startActivity(intent);

                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }

                    }


                }
            }
        });
        referralText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (AppUtils.isNetworkConnected(ShopingDetails.this)) {

                    try {

                        // Set before execute because onPreExecute runs synchronously inside
                        // execute on this thread, and it must already see share mode to skip the
                        // loading dialog.
                        shareMode = true;
                        new OfferStatusTask().execute();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } else
                    AppUtils.showNoConnectionDialog(ShopingDetails.this);

                // The share chooser opens right away, without waiting for the status update, and
                // even when the device is offline.
                try {
                    shareText(referralLink + "\n" + referralText.getText().toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        referralText.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                // Returning true consumes the long press, so lifting the finger does not also run
                // the click listener, which starts the status update and the share chooser.
                copyToClipboard(referralLink, referralText.getText().toString());
                return true;
            }
        });

    }


    @Override
    public void onBackPressed() {
        finish();

    }


    private void shareText(String message) {

        // A plain-text send intent wrapped in a chooser, so the user picks the target app each
        // time.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);

        startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    /**
     * The first argument becomes both the clip label and the first line of the copied text; with
     * referralLink R and shown URL U, the clipboard holds R, a newline, then U, the same text
     * shareText sends.
     */
    private void copyToClipboard(String title, String link) {

        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(title, title + "\n" + link);
        clipboard.setPrimaryClip(clip);

        Toast.makeText(this, "Copied", Toast.LENGTH_SHORT).show();
    }

    class ShopWebClient extends WebViewClient {

        private ShopWebClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning true keeps the web view from loading the URL itself; false lets it
            // continue.
            boolean result = false;

            // Cleared first so that only the store-link branch leaves it false; every other URL
            // sets it back to true below.
            redirectPending = false;

            // Store links are handed to the system instead of the web view
            if (url.startsWith("market")
                    || url.startsWith("https://play.google.com")
                    || url.startsWith("http://play.google.com")) {

                handler.removeCallbacks(loadTimeout);
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);

                result = true;

            } else {

                redirectPending = true;

                handler.removeCallbacks(loadTimeout);
                // The earlier timer is removed before reposting, so at most one is queued; a
                // redirect chain keeps pushing it 5000 ms past the latest hop.
                handler.postDelayed(loadTimeout, 5000);
            }

            return result;

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            if (redirectPending) {

                handler.removeCallbacks(loadTimeout);
                // After a page finishes, the timer is reset to 3000 ms from now; after a store
                // link, no new timer is posted.
                handler.postDelayed(loadTimeout, 3000);
            }

            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

            AlertDialog.Builder builder = new AlertDialog.Builder(ShopingDetails.this);
            builder.setMessage(R.string.notification_error_ssl_cert_invalid);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();

                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();

                }
            });

            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

    }

    /**
     * Runs one status update per execute; callers create a new instance each time, since an
     * AsyncTask runs only once, and the constructor builds that instance's loading dialog on the
     * main thread.
     */
    public class OfferStatusTask extends AsyncTask<String, String, String> {

        LoadingDialog progressDialog;

        protected OfferStatusTask() {
            this.progressDialog = new LoadingDialog(ShopingDetails.this);
        }

        @Override
        protected String doInBackground(String... params) {

            return updateOfferStatus(params);

        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the main thread after the post, whatever its outcome, so the URL opens even
            // when the update failed.
            openOfferUrl(result);

        }

        protected String updateOfferStatus(String... params) {

            try {

                // Builds the query from the device IMEI, user id, fixed status, offer id and an
                // XML output flag, then encodes it with ReversibleCodec before sending.
                String request = ReversibleCodec.encode("method=sp_update_offer_status&imei=" + deviceInfo.getImei() + "&uniqueid=" + deviceInfo.getUserId()
                        + "&status=" + offerStatus + "&offerid=" + offerId + "&output=xml");

                ReversibleCodec.decode(request);

                // The payload key is set to the configured key before the request is stored and to
                // the secret before the response is stored; the logged value is whatever getKey
                // returns after that.
                ApiPayload.setKey(ApiConfig.getKey());
                ApiPayload.setRequest(request.trim());
                // The post runs on the task's worker thread; any exception, such as a null
                // response reaching trim, is caught and only logged.
                String response = HttpClient.post(ApiConfig.getBaseUrl(), ApiPayload.getRequest());
                ApiPayload.setKey(ApiConfig.getSecret());
                ApiPayload.setResponse(response.trim());

                String returnVal = ApiPayload.getKey();

                Log.d("Shopping", ReversibleCodec.decode(returnVal));

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Always null, so openOfferUrl never depends on the response.
            return null;

        }

        protected void openOfferUrl(String result) {

            // In share mode the click handler has already opened the chooser, so this branch only
            // clears the flag for the next tap.
            if (!shareMode) {

                // The dialog exists from the constructor but is shown only when onPreExecute saw
                // share mode off, hence the isShowing check.
                if (progressDialog != null) {

                    if (progressDialog.isShowing())
                        progressDialog.dismiss();

                }

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlLink));
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else
                shareMode = false;
        }

        @Override
        protected void onPreExecute() {

            if (!shareMode) {

                this.progressDialog.setMessage("Loading...\nPlease wait");
                this.progressDialog.show();
                // Not cancelable, so back cannot dismiss it while the update runs; openOfferUrl
                // dismisses it.
                this.progressDialog.setCancelable(false);

            }
        }

    }

}
