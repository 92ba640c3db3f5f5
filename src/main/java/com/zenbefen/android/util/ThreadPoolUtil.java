/*
 * Holds two process-wide executors. The cached pool grows with demand for immediate background
 * work and is used by HGLNet. The scheduler has a single thread, so delayed tasks run one after
 * another and a long task holds back the rest.
 */
package com.zenbefen.android.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ThreadPoolUtil {
    private static final ExecutorService cached = Executors.newCachedThreadPool();
    private static final ScheduledExecutorService scheduled = Executors.newScheduledThreadPool(1);

    public static void executeCachedThread(Runnable runnable) {
        cached.execute(runnable);
    }

    public static void executeScheduledThread(Runnable runnable, long delayMillis) {
        scheduled.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }
}
