package io.branch.referral;

import android.content.Context;

/**
 * Stand-in for the deep-link service's SDK, which no registry serves: one instance per process and
 * the two switches the application sets; the link a launch intent carries is read by the app itself.
 */
public final class Branch {
    private static Branch instance;
    private static boolean testMode;
    private static boolean logging;

    private final Context context;

    private Branch(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized Branch getAutoInstance(Context context) {
        if (instance == null) {
            instance = new Branch(context);
        }
        return instance;
    }

    public static void enableTestMode() {
        testMode = true;
    }

    public static void enableLogging() {
        logging = true;
    }
}
