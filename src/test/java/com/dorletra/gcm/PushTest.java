/*
 * Robolectric tests of push handling. The messaging service stores each data message in the
 * notifications table and posts a notification, or broadcasts the message locally when the app's
 * screen is on top. The token service sends a refreshed token to the backend. message builds a
 * data message with type, message, url and title keys for the service to read.
 */
package com.dorletra.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.support.v4.content.LocalBroadcastManager;

import com.dorletra.TestSupport;
import com.dorletra.slideview.SlideView;
import com.dorletra.ui.SplashScreen;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.backend.Store;
import unnamed.CashPrefs;
import unnamed.ChampDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Robolectric's application context, used for the database, system services, prefs and the
     * local broadcast manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static RemoteMessage message(String type, String text) {
        return new RemoteMessage.Builder("sender").addData("type", type).addData("message", text)
                .addData("url", "http://apps.example/offers").addData("title", "News").build();
    }

    @Test
    public void aDataMessageIsStoredAndItsTappedNotificationShowsItInTheHost() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // Two messages are received, so the query must find the right row by its text rather than
        // take the latest.
        service.onMessageReceived(message("T", "Ravi joined under you"));
        service.onMessageReceived(message("T", "Offer approved"));

        // Database 1 of the helper holds the notifications table, whose row keeps type, message
        // and title as sent.
        Cursor row = ChampDatabaseHelper.getInstance(app).getDatabase(1)
                .rawQuery("SELECT type, message, title FROM notifications WHERE message = ?",
                        new String[]{"Offer approved"});
        assertTrue(row.moveToFirst());
        assertEquals("T|Offer approved|News", row.getString(0) + "|" + row.getString(1) + "|" + row.getString(2));
        row.close();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The content intent of notification id 0 is unwrapped to the intent it saved and used to
        // launch the splash screen, as a tap would.
        Intent tap = shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntent();
        // A stored user id lets the splash screen go on to the slide view. That view is built from
        // the intent the splash started, and it shows the message in an alert titled with the
        // message title.
        new CashPrefs(app).setUserId("1001");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, tap).setup().get();
        Robolectric.buildActivity(SlideView.class, shadowOf(splash).getNextStartedActivity()).setup();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("News", shadowOf(shown).getTitle().toString());
        assertEquals("Offer approved", shadowOf(shown).getMessage().toString());
    }

    @Test
    public void whileTheAppIsInFrontTheMessageBecomesTheInAppBroadcast() {
        // A running task whose top activity is the app's SlideView makes the service treat the app
        // as being in front.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.cash.champ", "com.dorletra.slideview.SlideView");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        final List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("notification"));

        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(message("T", "Hello"));
        // LocalBroadcastManager delivers through the main looper, so idling it runs the receiver
        // before the list is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        // The broadcast marks its source as noti and carries the text, and no system notification
        // is posted.
        assertEquals("noti", received.get(0).getStringExtra("from"));
        assertEquals("Hello", received.get(0).getStringExtra("message"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void aNewTokenIsSentWithTheMembersId() throws Exception {
        TestSupport.freshBackend();
        final Store.Account member = Store.create();
        new CashPrefs(app).setUserId(member.userId);
        // The token is sent in the background, so the test waits for the devicetoken field and
        // then compares it with the token FirebaseInstanceId reports.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        TestSupport.waitFor(() -> member.fields.containsKey("devicetoken"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), member.fields.get("devicetoken"));
    }
}
