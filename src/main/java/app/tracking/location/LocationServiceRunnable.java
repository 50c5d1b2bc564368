/*
 * Forwards run calls to one of two Runnables held by a LocationUpdatesService, so the service can
 * schedule them through a wrapper. The runnable is read from the service when run, not at
 * construction, so whatever the field holds at that moment is what runs.
 */
package app.tracking.location;

import com.app.foodmandu.mvpArch.feature.deliveryBoyTracking.LocationUpdatesService;

public final class LocationServiceRunnable implements Runnable {
    // selects which of the service's runnables is run
    public final int caseIndex;
    public final LocationUpdatesService service;

    public LocationServiceRunnable(LocationUpdatesService locationUpdatesService, int caseIndex) {
        this.caseIndex = caseIndex;
        this.service = locationUpdatesService;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 0:
                // Throws a NullPointerException if the service's field is null at run time.
                this.service.pendingRunnable.run();
                return;
            default:
                this.service.periodicRunnable.run();
                return;
        }
    }
}
