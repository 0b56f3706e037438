/*
 * Runs as a started service after a tracked package is installed. It bumps a stored install count
 * and reports an offer status to the server in the background. It then adds a small red overlay
 * text at the top of the screen and shows a system-alert dialog describing the task. Pressing the
 * dialog's button launches the package, reports status "3" and starts a countdown; each tick
 * refreshes the overlay and checks which package is on top. When the countdown finishes, the
 * stored offer fields in CashPrefs are cleared and the service stops itself. The fields are shared
 * by onStartCommand, the timer callbacks, the click listeners and OfferStatusTask, so
 * onStartCommand must run before any of them.
 */
package com.dorletra.services;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cash.champ.R;
import com.dorletra.ui.SplashScreen;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import unnamed.ApiConfig;
import unnamed.ApiPayload;
import unnamed.CashPrefs;
import unnamed.CountdownTimer;
import unnamed.HttpClient;
import unnamed.LoadingDialog;
import unnamed.ReversibleCodec;

/**
 * This is most important class of services as it use to set Alert dialog and countdown timer when apps get installed.
 *
 */

public class ServiceDailog extends Service {

    /**
     * Task dialog built in each onStartCommand; checkForegroundApp and the proceed button dismiss
     * it.
     */
    Dialog dialog;
    Dialog pendingDialog = null;
    /**
     * Overlay view added to the window manager; removeTimerView needs both this and windowManager
     * set before it can detach it.
     */
    TextView timerText;
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;

    /**
     * Recreated on every onStartCommand but started only by the dialog's proceed button, so ticks
     * and the foreground checks begin only after that click.
     */
    CountdownTimer timer;
    /**
     * Set false when the user proceeds and true again when a tick finds the tracked package on
     * top.
     */
    boolean appInForeground = true;

    /** Initial offer status. */
    String initialStatus = "1";

    /** Offer status sent to the server. */
    String offerStatus = "2";

    /**
     * Reassigned on each start command; the timer, the dialogs and OfferStatusTask all read
     * through this instance.
     */
    CashPrefs prefs;
    /**
     * Written on the background thread by OfferStatusTask with the decoded server reply.
     */
    String serverResponse;
    /**
     * Package from the "pkg" extra; stays "" until an intent carrying it arrives and decides
     * whether the task dialog is shown.
     */
    String pkgName = "";
    @Override
    public IBinder onBind(final Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Detaches the overlay first, so the window manager does not keep a view belonging to a
        // destroyed service.
        removeTimerView();
        super.onDestroy();
    }

    /**
     * A non-null parent means the view is currently attached; WindowManager.removeView throws for
     * a view that is not attached, so each check is needed.
     */
    private void removeTimerView() {
        if (windowManager != null && timerText != null && timerText.getParent() != null) {
            windowManager.removeView(timerText);
        }
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        super.onStartCommand(intent, flags, startId);
        // Shared preference

        prefs = new CashPrefs(getApplicationContext());

        // Increase the count of installed apps

        if (intent != null) {
        // With START_STICKY the system may restart the service with a null intent; that path skips
        // the count and the server report and only rebuilds the overlay.
        int count = prefs.getInstalledAppCount();
        count++;
        prefs.setInstalledAppCount(count);

        //To update status of app after being installed.
        try {
            // Sends the current offerStatus, which is "2" unless an earlier proceed click in this
            // same service instance set it to "3".
            new OfferStatusTask().execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
        }

        // Clears the overlay from any previous start, so repeated starts do not stack views on
        // screen.
        removeTimerView();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        timerText = new TextView(this);
        timerText.setTextColor(Color.RED);
        timerText.setTextSize(18);
        // Overlay of 200 by 200 pixels; FLAG_NOT_FOCUSABLE keeps key input with the app
        // underneath, and the other flags keep the screen on and show it over the lock screen.
        layoutParams = new WindowManager.LayoutParams(200, 200, WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED, PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER;
        windowManager.addView(timerText, layoutParams);
        long timerTime;
        // Type 1 resumes from the time saved when the user last left the app (see
        // checkForegroundApp). Any other type always gets 30000 ms, that is 30 s, and resets the
        // stored time to 0.
        if(prefs.getAppTypeStatus() == 1 ){

            timerTime = prefs.getAppTimeLeft();
            prefs.setAppTimeLeft(timerTime);

        }else {
            timerTime = 30000;
            prefs.setAppTimeLeft(0);

        }
        // A null intent keeps the previous pkgName; an intent without extras would throw on
        // getExtras().
        if(intent !=null)
        pkgName = intent.getExtras().getString("pkg");



        timer = new CountdownTimer(timerTime, 1000, true) {
            @Override
            public void onTick(long millis) {

                // Example: millis 95000 gives 95 s, which becomes minutes 1 and seconds 35, shown
                // as "01:35".
                int seconds = (int) (millis / 1000);
                int minutes = seconds / 60;
                seconds = seconds % 60;
                    // Type 1 shows the countdown and type 2 shows the offer description; for any
                    // other type the text keeps its previous content.
                    if(prefs.getAppTypeStatus() == 1)
                    timerText.setText(String.format("%02d", minutes) + ":"
                            + String.format("%02d", seconds));
                    else if(prefs.getAppTypeStatus() == 2){
                        timerText.setText(prefs.getOfferTypeDesc());
                    }


                // Called on every tick, so leaving the tracked app is noticed within about one
                // tick.
                checkForegroundApp(getApplicationContext());
                Log.e("Remaining Time",String.format("%02d", minutes) + ":"
                        + String.format("%02d", seconds));
            }

            // Only type 1 shows the completion dialog. Both branches then clear the same stored
            // offer fields, hide the overlay and stop the service.
            @Override
            public void onFinish() {
                // Dailog for successfull completion
                   if(prefs.getAppTypeStatus() == 1){
                        showCompletionDialog();

                    prefs.setAppTimeLeft(0);
                    prefs.setAmountNone("0");
                    prefs.setAppName("");

                       prefs.setAppPackage("");
                       prefs.setAppChallengeTime(0);


                       // status according to Skip App.
                       prefs.setSkipApp(false);
                       timerText.setVisibility(View.GONE);
                       stopSelf();

                   }
                   else {
                       prefs.setAppTimeLeft(0);
                       prefs.setAmountNone("0");
                       prefs.setAppName("");

                       prefs.setAppPackage("");
                       prefs.setAppChallengeTime(0);


                       // status according to Skip App.
                       prefs.setSkipApp(false);
                       timerText.setVisibility(View.GONE);
                       stopSelf();

                   }



            }
        };
        // Built on the application context; the TYPE_SYSTEM_ALERT window type below lets it appear
        // even though a service has no activity window.
        dialog = new Dialog(getApplicationContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.important_dialog, null);

        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        TextView tick_txt = (TextView) view.findViewById(R.id.earn_imp_txt);
        TextView earn_details  = (TextView)view.findViewById(R.id.earnimp_details_text);
        Button proceedBtn = (Button) view.findViewById(R.id.earnimp_proceed_click);
        tick_txt.setText("You Installed " + prefs.getAppName() + "App. To Get credit you must do following task.");

        earn_details.setText(prefs.getOfferDesc2());
        // The order is: launch the tracked package, report status "3", close the dialog, and only
        // then start the countdown.
        proceedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                PackageManager pm = getPackageManager();
                Intent intent = pm.getLaunchIntentForPackage(prefs.getAppPackage());
                startActivity(intent);

                // To update the offer status
                offerStatus = "3";

                try {
                    new OfferStatusTask().execute();

                } catch (Exception e) {
                    e.printStackTrace();
                }


                dialog.dismiss();
                appInForeground = false;
                timer.start();
            }
        });

        // The package comparison ignores case. On a mismatch, or when the skip flag is set, the
        // service stops at once and the timer is never started.
        if(pkgName.equalsIgnoreCase(prefs.getAppPackage()) && !prefs.isSkipApp())
            dialog.show();
        else
            stopSelf();
        // Asks the system to recreate the service after it is killed; that restart delivers a null
        // intent, which the null checks above allow for.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(final Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    /**
     *
     * @param context
     *            Context of this app
     * @return always true.
     */
    private boolean checkForegroundApp(final Context context) {
        // Acts only on SDK 20 and lower and otherwise just returns true. While the tracked package
        // is on top, a paused timer resumes. When another package is on top, the timer pauses; for
        // type 1 the remaining time is saved so the next start resumes from it, and the service
        // shuts down. For type 2 the timer stays paused.
        if (Build.VERSION.SDK_INT <= 20) {
            String foregroudProcess;
            if (Build.VERSION.SDK_INT <= 20) {
                foregroudProcess = getTopPackage(context)[0];
            } else {
                // use custom method
                foregroudProcess = getForegroundPackages(context)[2];
            }
            if (foregroudProcess.equalsIgnoreCase(prefs.getAppPackage())) {
                appInForeground = true;
                if (timer.isPaused()) {
                    timer.resume();
                }

            } else {

                timer.pause();
                if(prefs.getAppTypeStatus() == 1) {
                    prefs.setAppTimeLeft(timer.getRemainingTime());
                    if (appInForeground) {
                    }

                    timerText.setVisibility(View.GONE);
                    dialog.dismiss();
                    stopSelf();
                }
            }

        }

        return true;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    String[] getTopPackage(final Context context) {
        // getRunningTasks(1) returns the foreground task first; its top activity's package is
        // returned as a one-element array.
        ActivityManager am = (ActivityManager) context.getSystemService("activity");
        // The first in the list of RunningTasks is always the foreground task.
        ActivityManager.RunningTaskInfo foregroundTaskInfo = am.getRunningTasks(1).get(0);
        return new String[] {foregroundTaskInfo.topActivity.getPackageName()};

    }

    /**
     *
     * @param context
     *            Context of the app using systemService for
     * @return Packages of the foreground processes.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    String[] getForegroundPackages(final Context context) {
        // Gathers the packages of every process at IMPORTANCE_FOREGROUND into a set, so duplicates
        // collapse and the array order follows the HashSet.
        ActivityManager am = (ActivityManager) context.getSystemService("activity");

        Set<String> fPkg = new HashSet<String>();
        for (ActivityManager.RunningAppProcessInfo appProcess : am.getRunningAppProcesses()) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                fPkg.addAll(Arrays.asList(appProcess.pkgList));
            }
        }

        return fPkg.toArray(new String[fPkg.size()]);
    }

    void showCompletionDialog(){
        // A separate local dialog, so it does not disturb the task dialog held in the field.
        Dialog dialog = new Dialog(getApplicationContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_alert, null);
        final Dialog dialog1 = dialog;
        dialog1.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog1.setCanceledOnTouchOutside(false);
        dialog1.setContentView(view);
        TextView tick_txt = (TextView) view.findViewById(R.id.earn_tick_dynmic_text);
        Button proceedBtn = (Button) view.findViewById(R.id.earncustom_proceed_click);
        tick_txt.setText("Your Task of '" +prefs.getAppName()+ "' App is Completed Successfully");
        proceedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                timerText.setVisibility(View.GONE);

                dialog1.dismiss();
                stopSelf();
                // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a service
                // context.
                Intent intent1 = new Intent(getApplicationContext(), SplashScreen.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
            }
        });
        dialog1.show();

    }



    /**
     * Builds the query from the method name, imei, uniqueid, the current offerStatus, offerid and
     * output=xml. It encodes the query, wraps it in the request template, posts it to the offer
     * service URL, then unwraps the reply with the response template and decodes it into
     * serverResponse.
     */
    public class OfferStatusTask extends AsyncTask<String, String, String> {
        LoadingDialog loader;
        protected OfferStatusTask(){
            loader = new LoadingDialog(ServiceDailog.this);
        }



        @Override
        protected String doInBackground(String... params) {
            try {

                // offerStatus is read when the task actually runs, so a change made before
                // execution is what gets sent.
                String src = ReversibleCodec.encode("method=em_update_offer_status&imei=" + prefs.getImei()
                        + "&uniqueid=" + prefs.getUserId() + "&status=" + offerStatus + "&offerid=" + prefs.getOfferId()
                        + "&output=xml");
                // ApiPayload keeps its template statically: the request template must be set
                // before the request data, and the response template before the response data.
                ApiPayload.setTemplate(ApiConfig.getRequestTemplate());
                ApiPayload.setRequestData(src.trim());
                String strResult = HttpClient.post(ApiConfig.getOfferServiceUrl(), ApiPayload.getRequestData());
                ApiPayload.setTemplate(ApiConfig.getResponseTemplate());
                ApiPayload.setResponseData(strResult.trim());
                serverResponse = ReversibleCodec.decode(ApiPayload.getResponseData());

            } catch (Exception e) {
                // Any network or codec failure is only printed; serverResponse keeps its previous
                // value and the task always returns null.
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPreExecute() {

        }

        protected void handleResult(String result) {

        }

        @Override
        protected void onPostExecute(String result) {

            handleResult(result);

        }
    }


}
