/*
 * Lazily created singleton around a cached thread pool for fire-and-forget Runnables. shutdown
 * clears the singleton, so the next getInstance call builds a new pool.
 */
package com.belvevia.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class BackgroundExecutor {
    private static BackgroundExecutor instance;
    private static final String TAG = BackgroundExecutor.class.getSimpleName();
    ExecutorService executor;

    private BackgroundExecutor() {
        executor = Executors.newCachedThreadPool();
    }

    public static BackgroundExecutor getInstance() {
        if (instance == null) {
            instance = new BackgroundExecutor();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public void shutdown() {
        executor.shutdown();

        try {
            // Waits up to 5 seconds, then interrupts running tasks and waits 5 more before
            // logging.
            if (!executor.awaitTermination(5, TimeUnit.SECONDS)) {
                executor.shutdownNow();
                if (!executor.awaitTermination(5, TimeUnit.SECONDS))
                    AppLogger.logDebug(TAG, "Pool did not terminate");
            }
        } catch (InterruptedException ie) {
            executor.shutdownNow();
            // Restores the interrupt flag that awaitTermination consumed, so callers can still see
            // it.
            Thread.currentThread().interrupt();
        }
        instance = null;
    }
}
