package com.google.android.play.core.appupdate;

/** Stand-in for Play's update options (see AppUpdateManager): the update type asked for. */
public final class AppUpdateOptions {
    /**
     * Only the update type; Play's options also offer defaultOptions and
     * setAllowAssetPackDeletion.
     */
    private final int appUpdateType;

    private AppUpdateOptions(int appUpdateType) {
        this.appUpdateType = appUpdateType;
    }

    public static Builder newBuilder(int appUpdateType) {
        return new Builder(appUpdateType);
    }

    public int appUpdateType() {
        return appUpdateType;
    }

    public static final class Builder {
        private final int appUpdateType;

        private Builder(int appUpdateType) {
            this.appUpdateType = appUpdateType;
        }

        public AppUpdateOptions build() {
            return new AppUpdateOptions(appUpdateType);
        }
    }
}
