package com.google.android.play.core.appupdate;

import java.util.Set;

/** Stand-in for Play's update info (see AppUpdateManager): whether a newer version is available, and how. */
public final class AppUpdateInfo {
    private static final int UPDATE_NOT_AVAILABLE = 1;
    private static final int UPDATE_AVAILABLE = 2;
    /** Install status: nothing is downloading or downloaded. */
    private static final int UNKNOWN = 0;

    private final Set<Integer> allowedTypes;

    AppUpdateInfo(Set<Integer> allowedTypes) {
        this.allowedTypes = allowedTypes;
    }

    public int updateAvailability() {
        return allowedTypes.isEmpty() ? UPDATE_NOT_AVAILABLE : UPDATE_AVAILABLE;
    }

    public int installStatus() {
        // Always UNKNOWN here; Play reports download progress.
        return UNKNOWN;
    }

    public boolean isUpdateTypeAllowed(AppUpdateOptions options) {
        return allowedTypes.contains(options.appUpdateType());
    }
}
