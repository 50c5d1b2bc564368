/**
 * Stand-in for the ActiveAndroid ORM, which no registry serves: opens the app's SQLite database.
 */
package com.activeandroid;

import com.activeandroid.util.Log;

public final class ActiveAndroid {
    private ActiveAndroid() {
    }

    /** Opens the configured database; model tables are created when first used. */
    public static void initialize(Configuration configuration) {
        Cache.initialize(configuration);
    }

    public static void setLoggingEnabled(boolean enabled) {
        Log.setEnabled(enabled);
    }
}
