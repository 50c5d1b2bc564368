package com.google.android.gms.location;

/** Stand-in for Play services' answer that the location settings suffice (see SettingsClient). */
public class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
