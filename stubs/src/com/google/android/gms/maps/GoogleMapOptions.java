package com.google.android.gms.maps;

/** Stand-in for the Maps SDK's map options, which no registry serves. */
public final class GoogleMapOptions {
    private boolean liteMode;

    public GoogleMapOptions liteMode(boolean enabled) {
        liteMode = enabled;
        return this;
    }

    public boolean getLiteMode() {
        return liteMode;
    }
}
