package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown on the main thread that calls onTick every interval and onFinish when the time is
 * up, and that can be paused and resumed (the install-offer timer of ServiceDailog).
 */
public abstract class CountdownTimer {
    private final long interval;
    private final boolean tickAtStart;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long remaining;
    private long endTime;
    private boolean running;

    /**
     * @param total       milliseconds to count down
     * @param interval    milliseconds between ticks
     * @param tickAtStart whether start() and resume() tick at once with the time left
     */
    public CountdownTimer(long total, long interval, boolean tickAtStart) {
        this.remaining = total;
        this.interval = interval;
        this.tickAtStart = tickAtStart;
    }

    public abstract void onTick(long millisLeft);

    public abstract void onFinish();

    public synchronized void start() {
        resume();
    }

    public synchronized void pause() {
        if (running) {
            remaining = Math.max(0, endTime - SystemClock.elapsedRealtime());
            running = false;
            handler.removeCallbacks(tick);
        }
    }

    public synchronized void resume() {
        if (running) {
            return;
        }
        running = true;
        endTime = SystemClock.elapsedRealtime() + remaining;
        handler.removeCallbacks(tick);
        if (tickAtStart) {
            tick.run();
        } else {
            handler.postDelayed(tick, Math.min(interval, remaining));
        }
    }

    public synchronized boolean isPaused() {
        return !running;
    }

    public synchronized long getRemainingTime() {
        return running ? Math.max(0, endTime - SystemClock.elapsedRealtime()) : remaining;
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left;
            synchronized (CountdownTimer.this) {
                if (!running) {
                    return;
                }
                left = endTime - SystemClock.elapsedRealtime();
                if (left <= 0) {
                    running = false;
                    remaining = 0;
                }
            }
            if (left <= 0) {
                onFinish();
                return;
            }
            onTick(left);
            synchronized (CountdownTimer.this) {
                if (running) {
                    handler.postDelayed(this, Math.min(interval, left));
                }
            }
        }
    };
}
