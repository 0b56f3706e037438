/*
 * Fixed pool of three threads with an unbounded queue, so extra tasks wait instead of being
 * rejected. Threads come from FyberThreadFactory, all share the name FyberExecutorThread, and drop
 * to Android background priority when they start.
 */
package unnamed;

import android.os.Process;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class FyberThreadPoolExecutor extends ThreadPoolExecutor {

    public FyberThreadPoolExecutor() {
        // Core and maximum sizes are equal, so the zero keep-alive never removes threads.
        super(3, 3, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), new FyberThreadFactory());
    }

    static final class FyberThreadFactory implements ThreadFactory {

        public final Thread newThread(final Runnable r) {
            final Thread thread = new FyberExecutorThread(r);
            return thread;
        }
    }

    static final class FyberExecutorThread extends Thread {

        public FyberExecutorThread(final Runnable r) {
            super(r);
            setName("FyberExecutorThread");
        }

        public final void run() {
            // Set inside run so the priority applies to the pool thread itself and not to the
            // thread that created it.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            super.run();
        }
    }
}
