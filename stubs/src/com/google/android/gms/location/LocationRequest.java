package com.google.android.gms.location;

/** Stand-in for Play services' location request (see LocationServices): a priority and an interval. */
public final class LocationRequest {
    /**
     * Stored but never read: unlike Play services, no getters are offered.
     */
    private final int priority;
    private final long intervalMillis;

    private LocationRequest(int priority, long intervalMillis) {
        this.priority = priority;
        this.intervalMillis = intervalMillis;
    }

    public static final class Builder {
        private final int priority;
        private final long intervalMillis;

        public Builder(int priority, long intervalMillis) {
            this.priority = priority;
            this.intervalMillis = intervalMillis;
        }

        public LocationRequest build() {
            return new LocationRequest(priority, intervalMillis);
        }
    }
}
