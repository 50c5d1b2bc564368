/*
 * Launches the app, starts MapActivity directly with a TrackedOrder, and runs the
 * LocationUpdatesService that the screen asked to start. It then checks that the server's rider
 * socket gains one follower for the order, and that a position pushed by the server moves the
 * rider marker while the vendor marker stays put. Robolectric records started services without
 * running them, so the service is built through a ServiceController and destroyed in tearDown
 * before the driver closes.
 */
package com.app.foodmandu.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.mvpArch.feature.deliveryBoyTracking.LocationUpdatesService;
import com.app.foodmandu.mvpArch.feature.deliveryBoyTracking.MapActivity;
import com.app.foodmandu.mvpArch.feature.deliveryBoyTracking.TrackedOrder;
import com.google.android.gms.maps.model.LatLng;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * Rider tracking, opened from the main screen for order FM5001 of Slice House (nothing in the app
 * starts the map): the map starts the tracking service, which follows the order on the tracking
 * socket, and the rider's position from the socket moves the rider's marker.
 */
@RunWith(RobolectricTestRunner.class)
public class RiderTrackingTest {
    private AppDriver driver;
    /**
     * Null until the test builds the service, which is why tearDown checks it before destroying.
     */
    private ServiceController<LocationUpdatesService> service;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        if (service != null) service.destroy();
        driver.close();
    }

    @Test
    public void theRidersPositionFromTheSocketMovesTheMarker() {
        Activity main = driver.follow(driver.launch(), 20000);
        assertNotNull("the splash opened no screen", main);
        MapActivity map = (MapActivity) driver.start(new Intent(main, MapActivity.class)
                .putExtra("order", new TrackedOrder("FM5001", 27.7120, 85.3180)));
        // The system runs the service that the screen starts.
        Intent started = shadowOf(map).getNextStartedService();
        assertNotNull("the tracking service was not started", started);
        // Runs onCreate and then onStartCommand with flags 0 and start id 1, as for a first start.
        service = Robolectric.buildService(LocationUpdatesService.class, started).create().startCommand(0, 1);
        assertTrue("the order is not followed on the socket",
                driver.waitFor(() -> driver.server.riders.followerCount("FM5001") == 1, 10000));
        // No position yet: the rider sits beside the vendor's pin.
        assertAt(map.getRiderMarker().getPosition(), 27.7121, 85.3181);

        driver.server.riders.moveRider("FM5001", 27.7052, 85.3221);
        // Each poll advances the main looper by five seconds so posted marker updates can run. The
        // wait's result is not checked because assertAt reports the actual position.
        driver.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return Math.abs(map.getRiderMarker().getPosition().latitude - 27.7052) < 1e-9;
        }, 10000);
        assertAt(map.getRiderMarker().getPosition(), 27.7052, 85.3221);
        assertEquals("the vendor's pin moved", 27.7120, map.getMarker().getPosition().latitude, 1e-9);
    }

    /**
     * Each coordinate must match within 1e-9; the failure message prints the whole position.
     */
    private static void assertAt(LatLng position, double lat, double lng) {
        assertEquals(position.toString(), lat, position.latitude, 1e-9);
        assertEquals(position.toString(), lng, position.longitude, 1e-9);
    }
}
