package com.dorletra;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;
import stubs.backend.Store;

/** Starts the backend stand-in with an empty store and a new app database, and runs the main looper while a screen waits on it. */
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

    /** Runs the main looper until no AsyncTask is left, so a screen's loading does not run on into the next test. */
    public static void settle() throws InterruptedException {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 3; i++) {
            waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        }
    }
}
