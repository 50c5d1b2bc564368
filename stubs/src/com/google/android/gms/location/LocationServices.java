package com.google.android.gms.location;

import android.content.Context;

/**
 * Stand-in for Play services' location entry point, whose service needs Google Play services on
 * the device: its clients answer from Android's own LocationManager.
 */
public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
