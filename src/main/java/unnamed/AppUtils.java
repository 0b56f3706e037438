/*
 * Static helpers the screens call directly. They check connectivity, show a no-connection dialog,
 * set the analytics screen name, swap the fragment in the content frame, hide the keyboard, size a
 * list to its rows, build social-link intents, check for root, and convert between rank names and
 * codes. Many public methods are one-line aliases of a single helper, so a change to the helper
 * reaches every alias.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cash.champ.R;
import com.google.android.gms.analytics.Tracker;

/** Static helpers the screens share. */
public class AppUtils {

    /**
     * The answer comes entirely from NetworkUtil; the two methods below are aliases of this one.
     */
    public static boolean isNetworkConnected(Context context) {
        return NetworkUtil.isNetworkConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isOnline(Context context) {
        return isNetworkConnected(context);
    }

    /**
     * Must be given a live Activity, because the dialog attaches to its window. The OK button has
     * no listener, so pressing it only dismisses the dialog.
     */
    public static void showNoConnectionDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.no_connection_title)
                .setMessage(R.string.no_connection_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showNoConnection(Activity activity) {
        showNoConnectionDialog(activity);
    }

    public static void showNetworkError(Activity activity) {
        showNoConnectionDialog(activity);
    }

    public static void showNoInternet(Activity activity) {
        showNoConnectionDialog(activity);
    }

    public static void showOfflineMessage(Activity activity) {
        showNoConnectionDialog(activity);
    }

    /** Reports a screen view to the analytics tracker. */
    public static void trackScreen(Tracker tracker, String screenName) {
        tracker.setScreenName(screenName);
    }

    /**
     * Like the other aliases below, this only sets the tracker's screen name; nothing in this code
     * sends a hit.
     */
    public static void sendApiRequest(Tracker tracker, String screenName) {
        trackScreen(tracker, screenName);
    }

    public static void sendScreenName(Tracker tracker, String screenName) {
        trackScreen(tracker, screenName);
    }

    public static void sendScreenView(Tracker tracker, String screenName) {
        trackScreen(tracker, screenName);
    }

    /**
     * Despite its name, this checks no permissions and returns nothing; it only sets the screen
     * name.
     */
    public static void hasPermissions(Tracker tracker, String screenName) {
        trackScreen(tracker, screenName);
    }

    /** Puts the fragment in the host's content frame. */
    public static void showFragment(AppCompatActivity activity, Fragment fragment, int unused) {
        // commitAllowingStateLoss lets the swap run even after the activity has saved its state,
        // but then the swap may be lost if the activity is restored. The int argument is ignored.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container, fragment)
                .commitAllowingStateLoss();
    }

    public static void replaceFragment(AppCompatActivity activity, Fragment fragment, int unused) {
        showFragment(activity, fragment, unused);
    }

    public static void hideKeyboard(Activity activity) {
        // With no focused view, the window's decor view supplies the token, so the keyboard can
        // still be hidden.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Gives a ListView inside a ScrollView the height of all its rows. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // With no adapter, the list keeps its current height.
        if (adapter == null) {
            return;
        }
        // Rows are measured against the list's current width. Before the list is laid out that
        // width is 0, which can make wrapped rows measure shorter or taller than they end up.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers fall only between rows. For example, 3 rows of 100 px with a 2 px divider give
        // 300 + 2 × 2 = 304 px.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    public static void resizeListView(ListView listView) {
        setListViewHeightBasedOnChildren(listView);
    }

    /** Opens a page in the Facebook app when it is installed, else in the browser. */
    public static Intent getFacebookPageIntent(PackageManager pm, String url) {
        Uri uri = Uri.parse(url);
        try {
            // The lookup throws NameNotFoundException when the app is absent; that exception, or a
            // disabled app, leaves the plain web URL in place.
            if (pm.getApplicationInfo("com.facebook.katana", 0).enabled) {
                uri = Uri.parse("fb://facewebmodal/f?href=" + url);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    public static Intent getYoutubeIntent() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/"));
    }

    public static Intent getTwitterIntent() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/"));
    }

    /** True on a rooted device: an su binary is on one of the usual paths. */
    public static boolean isAllowed(Context context) {
        // The first path that exists returns true; false only if none of the four exists.
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"}) {
            if (new java.io.File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** The member ranks, lowest first, as DashBoard names them. */
    public static final String[] RANKS = {"Bronze", "Silver", "Gold", "Platinum", "Diamond", "Champion", "CrownDiamond", "Ambassador", "RoyalAmbassador"};

    /** The rank filter's code: "1" for Bronze up to "9" for RoyalAmbassador; "" (any rank) for another label such as "All Rank". */
    public static String getRankLevel(String rankName) {
        // indexOf gives -1 for an unknown label, so the level becomes 0 and maps to "". For
        // example, "Gold" is at index 2 and gives "3".
        int level = java.util.Arrays.asList(RANKS).indexOf(rankName) + 1;
        return level == 0 ? "" : String.valueOf(level);
    }

    /** The name of a rank code as the server sends it ("1" Bronze ... "9" RoyalAmbassador); any other value as given. */
    public static String getRankName(String rank) {
        try {
            // For example, " 3 " trims to 3 and gives Gold. "0", "10", non-numeric text or null
            // throws, so the input itself (null included) is returned.
            return RANKS[Integer.parseInt(rank.trim()) - 1];
        } catch (Exception e) {
            return rank;
        }
    }
}
