package com.dorletra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.cash.champ.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.backend.BackendServer;
import stubs.backend.Store;

/** Starts the backend stand-in with an empty store and a new app database, runs the main looper while a screen waits on it, and filters a report. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Also drops the app's database singleton: it outlives a test in the same class loader and
     * would keep the database file of an earlier test open.
     */
    public static void freshBackend() throws Exception {
        BackendServer.ensureStarted();
        Store.reset();
        java.lang.reflect.Field instance = unnamed.ChampDatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            Thread.sleep(20);
        }
    }

    /** Lets the clock run until Picasso shows a bitmap this wide in the view: it hands its results over in batches, 200 ms apart. */
    public static void waitForImage(ImageView view, int width) throws InterruptedException {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == width;
        });
    }

    /** Opens the report's filter with its fab, picks an item of the list behind a card, applies, and hands the result back to the report. */
    public static <F extends Activity> F filter(Activity report, Class<F> type, int card, int item, int apply) {
        report.findViewById(R.id.fab).performClick();
        Intent toFilter = shadowOf(report).getNextStartedActivity();
        F filter = Robolectric.buildActivity(type, toFilter).setup().get();
        filter.findViewById(card).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        filter.findViewById(apply).performClick();
        shadowOf(report).receiveResult(toFilter, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        return filter;
    }

    /** Runs the main looper until no AsyncTask is left, so a screen's loading does not run on into the next test. */
    public static void settle() throws InterruptedException {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 3; i++) {
            waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        }
    }
}
