package com.google.android.play.core.install.model;

/** Stand-in for Play's update types (see com.google.android.play.core.appupdate.AppUpdateManager). */
public final class AppUpdateType {
    /** Downloaded in the background while the app is used. */
    public static final int FLEXIBLE = 0;
    /** Forced: the update's screen takes over until it is installed. */
    public static final int IMMEDIATE = 1;

    private AppUpdateType() {
    }
}
