package com.google.android.gms.location;

/** Stand-in for Play services' location-settings status codes (see SettingsClient). */
public final class LocationSettingsStatusCodes {
    /** The settings can be fixed by the user through the failure's resolution. */
    public static final int RESOLUTION_REQUIRED = 6;

    private LocationSettingsStatusCodes() {
    }
}
