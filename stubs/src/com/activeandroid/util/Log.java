/**
 * Stand-in for the ActiveAndroid ORM, which no registry serves: its logger, forwarding to
 * android.util.Log while logging is enabled.
 */
package com.activeandroid.util;

public final class Log {
    private static volatile boolean sEnabled = false;

    private Log() {
    }

    /** Turns logging on or off; ActiveAndroid.setLoggingEnabled sets it. */
    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static int d(String tag, String msg) {
        return sEnabled ? android.util.Log.d(tag, msg) : 0;
    }
}
