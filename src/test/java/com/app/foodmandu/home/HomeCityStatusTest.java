/*
 * Stores a chosen place as the current location before launch, then waits for the home to show. A
 * served place must lead the home to request dynamic content for its coordinates, seen in the
 * server's home log, and to show no out-of-service notice. An unserved place must show the notice.
 */
package com.app.foodmandu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.location.Location;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.util.prefs.PrefUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home asks, for the user's place, whether the city is served and the dynamic content. */
@RunWith(RobolectricTestRunner.class)
public class HomeCityStatusTest {
    private static final String NOTICE = "We are not delivering in your area right now.";
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private Activity startAt(double latitude, double longitude) {
        Location place = new Location("test");
        place.setLatitude(latitude);
        place.setLongitude(longitude);
        // Saved before launch so the home's first requests are made for this place.
        PrefUtils.saveCurrentLocation(place);
        Activity main = driver.follow(driver.launch(), 20000);
        assertEquals("MainActivity", main.getClass().getSimpleName());
        assertTrue(driver.waitFor(() -> AppDriver.visibleTexts(main).contains("Slice House"), 10000));
        return main;
    }

    @Test
    public void servedPlaceGetsItsDynamicContentAndNoNotice() {
        Activity main = startAt(27.7172, 85.324);
        assertTrue(driver.server.homeLog.toString(), driver.waitFor(
                () -> driver.server.homeLog.contains("MediumData 27.7172,85.324"), 10000));
        // One more second lets a late notice appear before its absence is checked.
        driver.waitFor(() -> false, 1000);
        assertFalse(AppDriver.visibleTexts(main).contains(NOTICE));
    }

    @Test
    public void unservedCityShowsTheOutOfServiceNotice() {
        Activity main = startAt(28.2096, 83.9856);
        assertTrue(AppDriver.visibleTexts(main).toString(),
                driver.waitFor(() -> AppDriver.visibleTexts(main).contains(NOTICE), 10000));
    }
}
