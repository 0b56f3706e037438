/*
 * Handles incoming Firebase messages. It saves each data message through NotificationDao and then
 * either forwards it to the running app or posts a system notification. When the top task belongs
 * to the app, the message goes out as a local broadcast. Otherwise, type "I" messages first
 * download an image on an AsyncTask and post a big-picture notification from its callback, and
 * other types post a plain notification at once. Both notification paths use id 0 and the "champ"
 * channel and open SplashScreen with the message extras.
 */
package com.dorletra.gcm;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.cash.champ.R;
import com.dorletra.ui.SplashScreen;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import unnamed.ChampDatabaseHelper;
import unnamed.CashPrefs;
import unnamed.NotificationDao;
import unnamed.NotificationItem;
import unnamed.NotificationReceiver;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    /**
     * These three fields carry an image message's text, type and title from showNotification to
     * the download callback; a newer image message overwrites them before an older download
     * finishes.
     */
    String messageText = "";
    String messageType = "";
    String messageTitle = "";
    /**
     * Both handles are re-fetched on every message from their getInstance methods rather than kept
     * from an earlier call.
     */
    ChampDatabaseHelper notificationDb;
    NotificationDao notificationStore;
    CashPrefs settings;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {


        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());
        notificationDb = ChampDatabaseHelper.getInstance(getApplicationContext());
        notificationStore = NotificationDao.getInstance();

        settings = new CashPrefs(getApplicationContext());

        // Only data payloads are stored and shown; a notification-only payload is just logged
        // below.
        if (remoteMessage.getData().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());


            // Keys absent from the payload come back as null and are passed on as such.
            String msgType = remoteMessage.getData().get("type");
            String msgData = remoteMessage.getData().get("message");
            String msgUrl = remoteMessage.getData().get("url");
            String msgTitle = remoteMessage.getData().get("title");


            Log.d("MyFirebaseMsgService", "Message data type: " + remoteMessage.getData().get("type"));
            Log.d("MyFirebaseMsgService", "Message data : " + remoteMessage.getData().get("message"));

            // Storing happens before display, so the message is saved whichever way it is then
            // delivered.
            storeNotification(new NotificationItem(msgType, msgUrl, msgData, msgTitle), notificationStore, notificationDb);

            showNotification(msgType, msgData, msgUrl, msgTitle);
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }


    }

    private void storeNotification(NotificationItem item, NotificationDao notificationStore, ChampDatabaseHelper notificationDb) {
        // Writes through the DAO into the database handle returned by getDatabase(1).
        notificationStore.insertNotification(item, notificationDb.getDatabase(1));
    }

    @Override
    public void onDestroy() {

        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);

        super.onDestroy();

    }

    private void showNotification(String msgType, String msgData, String msgUrl, String msgTitle) {


        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Only the top task is checked. If its top activity belongs to com.cash.champ, the message
        // goes to the running app as a local "notification" broadcast and no system notification
        // is posted. With no task of the app running, a system notification is posted.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager.getRunningTasks(1);

        Log.d("current task :", "CURRENT Activity ::"
                + (runningTaskInfo.isEmpty() ? "none" : runningTaskInfo.get(0).topActivity.getClassName()));

        if (!runningTaskInfo.isEmpty() && runningTaskInfo.get(0).topActivity.getPackageName().equalsIgnoreCase("com.cash.champ")) {

            // Only receivers registered with LocalBroadcastManager for action "notification" in
            // this process get this; the payload is sent with the same extra keys as the
            // SplashScreen intent.
            Intent intent = new Intent("notification");
            intent.putExtra("from", "noti");
            intent.putExtra("title", msgTitle);
            intent.putExtra("type", msgType);
            intent.putExtra("message", msgData);
            intent.putExtra("url", msgUrl);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        } else {

            // Type "I" is matched ignoring case; the notification is then posted later from the
            // download callback, not here.
            if (msgType.equalsIgnoreCase("I")) {


                messageText = msgData;
                messageType = msgType;
                messageTitle = msgTitle;
                try {
                    // Only the URL goes to the task; the other values are read back from the
                    // fields.
                    new ImageDownloadTask().execute(new String[]{msgUrl});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // FLAG_ACTIVITY_CLEAR_TOP makes an existing SplashScreen in the task come forward
                // with the activities above it removed, rather than stacking a second one.
                Intent intent = new Intent(this, SplashScreen.class);
                intent.putExtra("from", "noti");
                intent.putExtra("title", msgTitle);
                intent.putExtra("type", msgType);
                intent.putExtra("message", msgData);
                intent.putExtra("url", msgUrl);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // With request code 0 and FLAG_CANCEL_CURRENT, any earlier pending intent for
                // SplashScreen is cancelled. Tapping an older notification then does nothing, and
                // FLAG_ONE_SHOT lets the new one fire only once.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo);

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channel())
                        .setSmallIcon(R.drawable.ic_logo)
                        .setLargeIcon(bm)
                        .setContentTitle(msgTitle)
                        .setContentText(msgData)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                // Id 0 is shared with the big-picture path, so each new notification replaces
                // whichever one is currently shown.
                notificationManager.notify(0, notificationBuilder.build());
            }
        }
    }

    /**
     * Unlike the plain path, the title comes from the messageTitle field, and the tap intent
     * carries no "title" extra.
     */
    private void showBigPictureNotification(String msgType, String msgData, String msgUrl, Bitmap bitmap) {

        Intent intent = new Intent(this, SplashScreen.class);
        intent.putExtra("from", "noti");
        intent.putExtra("type", msgType);
        intent.putExtra("message", msgData);
        intent.putExtra("url", msgUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent notifyPendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo);

        NotificationCompat.Builder notification_builder = new NotificationCompat.Builder(this, channel())
                .setSmallIcon(R.drawable.ic_logo)
                .setLargeIcon(bm)
                .setContentTitle(messageTitle)
                .setContentText(msgData)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(notifyPendingIntent)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0, notification_builder.build());
    }

    /**
     * This instance is the one passed to unregisterReceiver in onDestroy.
     */
    private NotificationReceiver receiver = new NotificationReceiver() {
    };

    /** The channel the notifications are posted on (needed from Android 8). */
    private String channel() {
        // Runs for every notification. On API 26 and up it creates channel "champ", and repeating
        // the call with the same id keeps the existing channel. Below 26 the id is still returned,
        // and NotificationCompat ignores it.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new android.app.NotificationChannel("champ", "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
        return "champ";
    }


    /**
     * doInBackground fetches the bitmap off the main thread. onPostExecute then runs on the main
     * thread and hands the result, possibly null, to showDownloadedImage.
     */
    class ImageDownloadTask extends AsyncTask {

        private ImageDownloadTask() {
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return downloadBitmap((String[]) params);

        }

        @Override
        protected void onPostExecute(Object result) {
            showDownloadedImage((Bitmap) result);
        }

        /**
         * Returns null if the URL is malformed, the connection or read fails, or the data cannot
         * be decoded as an image. The finally block closes the stream and disconnects in every
         * outcome.
         */
        protected Bitmap downloadBitmap(String... param) {
            HttpURLConnection connection = null;
            InputStream input = null;
            try {

                URL url = new URL(param[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                input = connection.getInputStream();
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                return myBitmap;

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        protected void showDownloadedImage(Bitmap param) {
            super.onPostExecute(param);
            try {
                // The url argument is "", so the SplashScreen intent for image messages carries an
                // empty url rather than the image address; a failure while posting is only logged.
                showBigPictureNotification(messageType, messageText, "", param);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
