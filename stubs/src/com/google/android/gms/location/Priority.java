package com.google.android.gms.location;

/** Stand-in for Play services' location priorities (see LocationRequest). */
public final class Priority {
    /** The most accurate fix the device can give. */
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private Priority() {
    }
}
