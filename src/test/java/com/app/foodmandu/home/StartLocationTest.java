/*
 * Grants the fine location permission, gives the shadow LocationManager a last known GPS location,
 * then follows the launch to the main screen. The stored current location must match that location
 * to within 1e-6 degrees. The main screen must then show the out-of-service notice for it.
 */
package com.app.foodmandu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.util.prefs.PrefUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Location permitted and on at start: the splash stores the device's fix and the home asks about its city. */
@RunWith(RobolectricTestRunner.class)
public class StartLocationTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void deviceFixIsStoredAndItsCityAsked() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The location is tagged with the GPS provider, the same provider it is registered under
        // below.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.2096);
        fix.setLongitude(83.9856);
        // Stamped with the current clock time, so the reading is as recent as the test run.
        fix.setTime(System.currentTimeMillis());
        // Only the GPS provider gets a last known location; no other provider is set up here.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        Activity main = driver.follow(driver.launch(), 20000);
        assertEquals("MainActivity", main.getClass().getSimpleName());
        // The 1e-6 delta allows for rounding while storing the coordinates, but nothing close to a
        // different place.
        assertEquals(28.2096, PrefUtils.getCurrentLocation().getLatitude(), 1e-6);
        assertEquals(83.9856, PrefUtils.getCurrentLocation().getLongitude(), 1e-6);
        // The city status answer for an unserved place shows the out-of-service notice.
        assertTrue(AppDriver.visibleTexts(main).toString(), driver.waitFor(() ->
                AppDriver.visibleTexts(main).contains("We are not delivering in your area right now."), 10000));
    }
}
