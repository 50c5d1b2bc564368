/*
 * Covers the start where the location permission is granted but location is off and the user
 * declines to turn it on. The splash's request to turn location on is captured and answered as
 * cancelled. After that, the preferred location screen must open, show a restaurant count for the
 * stored location, and continue to the main screen. The same screen is then started again for a
 * second stored location that no restaurant serves, to check its empty state.
 */
package com.app.foodmandu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.R;
import com.app.foodmandu.mvpArch.feature.splashScreen.SplashScreenActivity;
import com.app.foodmandu.util.prefs.PrefUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Location off at start and not turned on: the user picks where to deliver, sees what serves it, and goes on home. */
@RunWith(RobolectricTestRunner.class)
public class PreferredLocationTest {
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
    public void locationLeftOffOpensPreferredLocationThenHome() {
        // With the permission granted and the provider disabled, the prompt expected from the
        // splash is the request to turn location on, not a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLocationEnabled(false);
        SplashScreenActivity splash = (SplashScreenActivity) driver.launch();
        ShadowActivity.IntentSenderRequest[] turnOn = new ShadowActivity.IntentSenderRequest[1];
        // The one-element array lets the lambda hand out the request it saw; its request code is
        // needed to answer it later.
        assertTrue("location was not asked to be turned on",
                driver.waitFor(() -> (turnOn[0] = shadowOf(splash).getLastIntentSenderRequest()) != null, 10000));
        // Empties the splash's queue of started intents, so whatever it starts after the answer
        // below is what follow sees.
        while (shadowOf(splash).getNextStartedActivity() != null) { }
        // Stored before the result is dispatched, so the location is already in place when the
        // result is handled.
        PrefUtils.saveCurrentLocation(at(27.7100, 85.3200));
        // RESULT_CANCELED with no data stands for the user leaving location off.
        splash.getActivityResultRegistry().dispatchResult(turnOn[0].requestCode, Activity.RESULT_CANCELED, null);

        Activity picker = driver.follow(splash, 5000);
        assertNotNull(picker);
        assertEquals("PreferredLocationActivity", picker.getClass().getSimpleName());
        assertTrue(AppDriver.visibleTexts(picker).toString(), driver.waitFor(
                () -> AppDriver.visibleTexts(picker).contains("3 restaurants deliver here"), 10000));
        // While restaurants are listed, the empty state must stay hidden.
        assertEquals(View.GONE, picker.findViewById(R.id.empty_state).getVisibility());

        picker.findViewById(R.id.continue_button).performClick();
        Activity main = driver.follow(picker, 10000);
        assertNotNull("continue opened no screen", main);
        assertEquals("MainActivity", main.getClass().getSimpleName());

        // A place no restaurant serves shows the empty state.
        PrefUtils.saveCurrentLocation(at(28.2096, 83.9856));
        // The picker's class is taken from the instance opened earlier, and the screen is started
        // again directly from the main screen.
        Activity far = driver.start(new Intent(main, picker.getClass()));
        assertTrue(driver.waitFor(
                () -> AppDriver.visibleTexts(far).contains("No restaurant delivers here yet"), 10000));
        assertEquals(View.VISIBLE, far.findViewById(R.id.empty_state).getVisibility());
    }

    /**
     * Builds a Location with an empty provider name; only latitude and longitude are set.
     */
    private static Location at(double latitude, double longitude) {
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }
}
