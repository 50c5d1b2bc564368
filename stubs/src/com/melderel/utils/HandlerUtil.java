package com.melderel.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Melderel checkout SDK's main-thread scheduling helper, which no registry serves.
 */
public final class HandlerUtil {

    private HandlerUtil() {
    }

    /** Runs the task on the main thread after delayMillis milliseconds. */
    public static void delayedTask(long delayMillis, Runnable task) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }
}
