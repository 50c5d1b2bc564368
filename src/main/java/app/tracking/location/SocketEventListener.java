/*
 * Listens for socket.io emitter events. For either index it reads a static field of the service
 * class, then turns the first event argument into a string and discards the result.
 */
package app.tracking.location;

import com.app.foodmandu.mvpArch.feature.deliveryBoyTracking.LocationUpdatesService;

import io.socket.emitter.Emitter;

public final class SocketEventListener implements Emitter.Listener {
    /**
     * Both branches are identical, so the index has no effect on behaviour.
     */
    public final int caseIndex;

    public SocketEventListener(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final void call(Object[] objArr) {
        switch (this.caseIndex) {
            case 0:
                // the static read only makes sure the service class is initialised
                int serviceInit = LocationUpdatesService.classInit;
                // Reads element 0 directly, so an empty argument array throws
                // ArrayIndexOutOfBoundsException before this null check.
                if (objArr[0] != null) {
                    objArr[0].toString();
                    return;
                }
                return;
            default:
                int serviceInitDefault = LocationUpdatesService.classInit;
                if (objArr[0] != null) {
                    objArr[0].toString();
                    return;
                }
                return;
        }
    }
}
