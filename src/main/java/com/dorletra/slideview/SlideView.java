/*
 * Fills two parallel lists with drawer entries in onCreate. Each entry is a Callable that either
 * returns a fragment to put in the frame or starts an activity and returns null, and a tap closes
 * the drawer and runs the entry at the tapped position. A receiver for the local "notification"
 * broadcast is registered in onCreate and unregistered in onDestroy, and a launch intent from a
 * notification tap is replayed through the same receiver. Permission and activity results go on to
 * whatever fragment R.id.frame_container holds at that moment.
 */
package com.dorletra.slideview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cash.champ.R;
import com.dorletra.activity.CountryWiseInfo;
import com.dorletra.activity.Main_Dashboard;
import com.dorletra.activity.MyAchiveMents_Reports;
import com.dorletra.activity.OfferSearch;
import com.dorletra.activity.kyc.Kyc_Upload_Activity;
import com.dorletra.fragments.Change_Account;
import com.dorletra.fragments.Country_wise_search;
import com.dorletra.fragments.Earning_type;
import com.dorletra.fragments.ID_Activation;
import com.dorletra.slidemenu.About_Us;
import com.dorletra.slidemenu.FAQ;
import com.dorletra.slidemenu.FeedBack;
import com.dorletra.slidemenu.GCMNotifications;
import com.dorletra.slidemenu.Network;
import com.dorletra.slidemenu.Notification;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.AppUtils;
import unnamed.CashPrefs;
import android.support.v4.content.LocalBroadcastManager;

/**
 * The logged-in host: its screens are fragments in R.id.frame_container. It opens on the home
 * grid; its slide menu lists the screens that have no other place (fragments shown here, or
 * activities of their own), and its header shows the balance (balanceView, which DashBoard keeps
 * up to date).
 */
public class SlideView extends AppCompatActivity {

    /**
     * Static and reassigned in every onCreate, so it refers to the header of the most recently
     * created SlideView.
     */
    public static TextView balanceView;

    /**
     * Row i of the drawer list shows menuLabels.get(i), and tapping it runs menuScreens.get(i);
     * menu() adds to both lists together so their indices stay aligned.
     */
    final List<String> menuLabels = new ArrayList<String>();
    final List<Callable<Fragment>> menuScreens = new ArrayList<Callable<Fragment>>();
    /**
     * Assigned in onCreate before the toolbar and list listeners that use it can fire.
     */
    DrawerLayout drawer;

    /**
     * The in-app push message: MyFirebaseMessagingService sends it while the app is in front; a
     * tapped notification brings the same extras through SplashScreen.
     */
    final BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Also called directly from onCreate with the launch intent, so a notification tap and
            // a live broadcast carry the same "title" and "message" extras; the Ok button has no
            // listener and only dismisses.
            new AlertDialog.Builder(SlideView.this)
                    .setTitle(intent.getStringExtra("title"))
                    .setMessage(intent.getStringExtra("message"))
                    .setPositiveButton("Ok", null)
                    .show();
        }
    };

    /** One line per menu screen. */
    void addMenuItems() {
        // Call order is row order. Both ::newInstance and ::new fit Callable<Fragment> because
        // call() takes no arguments and returns the new fragment.
        menu("About Us", About_Us::newInstance);
        menu("FAQ", FAQ::newInstance);
        menu("Feedback", FeedBack::newInstance);
        menu("Notifications", Notification::new);
        menu("Messages", GCMNotifications::new);
        menu("Network by Level", Network::newInstance);
        // A Class literal selects the other overload, so this row starts an activity and leaves
        // the host's frame as it was.
        menu("Network Search", CountryWiseInfo.class);
        menu("Country-wise Figures", Country_wise_search::new);
        menu("Earnings by Type", Earning_type::new);
        menu("ID Activation", ID_Activation::new);
        menu("Change Account", Change_Account::new);
        menu("Offer Search", OfferSearch::new);
        menu("KYC Upload", Kyc_Upload_Activity.class);
        menu("Achievements", MyAchiveMents_Reports.class);
    }

    /**
     * Duplicate labels are allowed: each call adds its own row and action.
     */
    void menu(String label, Callable<Fragment> screen) {
        menuLabels.add(label);
        menuScreens.add(screen);
    }

    /** A menu screen that is an activity of its own: started, with nothing shown in the host. */
    void menu(String label, final Class<? extends Activity> screen) {
        // Returning null tells the click handler to show nothing; inside the lambda, this is the
        // activity.
        menu(label, () -> {
            startActivity(new Intent(this, screen));
            return null;
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slide_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        toolbar.setNavigationIcon(R.drawable.ic_slide_menu);
        toolbar.setNavigationContentDescription("Menu");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(findViewById(R.id.slide_menu));
            }
        });

        // String concatenation renders any balance type, so a stored balance of 12.5 reads
        // "Balance C$12.5".
        balanceView = (TextView) findViewById(R.id.slide_balance);
        balanceView.setText("Balance C$" + new CashPrefs(this).getBalance());

        // The lists must be filled before the ArrayAdapter is built over menuLabels, or the drawer
        // opens empty.
        addMenuItems();
        ListView menuList = (ListView) findViewById(R.id.slide_menu_list);
        menuList.setAdapter(new ArrayAdapter<String>(this, R.layout.slide_menu_item, menuLabels));
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer closes first, so it also closes when the entry's factory throws.
                drawer.closeDrawers();
                try {
                    Fragment screen = menuScreens.get(position).call();
                    if (screen != null) {
                        AppUtils.showFragment(SlideView.this, screen, 0);
                    }
                } catch (Exception e) {
                    // A failing factory is only printed, and the tap shows nothing.
                    e.printStackTrace();
                }
            }
        });

        // After a recreation the fragment manager restores the fragment that was shown, so adding
        // the dashboard again would stack a second one over it.
        if (savedInstanceState == null) {
            AppUtils.showFragment(this, new Main_Dashboard(), 0);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, new IntentFilter("notification"));
        // SplashScreen copies a notification tap's extras with from=noti, so the message shows as
        // a dialog once the host is up.
        if ("noti".equals(getIntent().getStringExtra("from"))) {
            notificationReceiver.onReceive(this, getIntent());
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so no broadcast reaches a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
        super.onDestroy();
    }

    /**
     * Null when nothing has been placed in the container yet.
     */
    Fragment shownFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** Fragments ask through the activity (ActivityCompat), so the answer goes on to the one shown. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment shown = shownFragment();
        if (shown != null) {
            shown.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /** A result the support library did not route to a fragment goes to the one shown. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment shown = shownFragment();
        // The support FragmentActivity puts a fragment's index in the upper 16 bits of the codes
        // it uses, and super already delivers those results. A code of 100 passes this check,
        // while 0x00010064 is skipped.
        if (shown != null && (requestCode & 0xffff0000) == 0) {
            shown.onActivityResult(requestCode, resultCode, data);
        }
    }
}
