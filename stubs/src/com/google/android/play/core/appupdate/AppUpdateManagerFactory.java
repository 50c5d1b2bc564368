package com.google.android.play.core.appupdate;

import android.content.Context;

/** Stand-in for Play's in-app update entry point: hands out the stand-in AppUpdateManager. */
public final class AppUpdateManagerFactory {
    private AppUpdateManagerFactory() {
    }

    public static AppUpdateManager create(Context context) {
        // The context is ignored.
        return new AppUpdateManager();
    }
}
