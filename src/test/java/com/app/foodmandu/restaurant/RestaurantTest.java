/*
 * Drives the app from its main screen to a restaurant screen and checks what that screen shows.
 * Each test gets a fresh AppDriver in setUp and closes it in tearDown. openFromHome launches the
 * app, follows it to the main screen, taps a home item by its title and follows through the
 * vendor-type checker to the screen that the checker starts. openFromHome and clickable are
 * package-visible statics that take the driver as an argument, so they work with any driver, not
 * only this test's own.
 */
package com.app.foodmandu.restaurant;

import static com.app.foodmandu.AppDriver.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.R;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The restaurant screen, opened from the home page through the vendor-type check. */
@RunWith(RobolectricTestRunner.class)
public class RestaurantTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private Activity openFromHome(String title) {
        // Gives the launched screen up to 20 s to hand over to the main screen before the home
        // item is looked for.
        return openFromHome(driver, driver.follow(driver.launch(), 20000), title);
    }

    /**
     * Taps the main screen's item with this title and follows through the vendor check to the screen it
     * opens. The tap is repeated while the home page is still storing a fresh layout (a tap on an item
     * whose link is not stored yet does nothing).
     */
    static Activity openFromHome(AppDriver driver, Activity main, String title) {
        assertNotNull(main);
        Activity checker = null;
        // Up to five rounds. Each round waits up to 10 s for the item to show, taps it and gives
        // the tap 3 s to start a screen. The loop ends at the first tap that starts one.
        for (int i = 0; i < 5 && checker == null; i++) {
            // A one-element array lets the wait's lambda hand the found view back, because a
            // lambda can only capture effectively final locals.
            View[] item = new View[1];
            assertTrue("home shows no " + title,
                    driver.waitFor(() -> (item[0] = find(main.getWindow().getDecorView(), title)) != null, 10000));
            clickable(item[0]).performClick();
            checker = driver.follow(main, 3000);
        }
        assertNotNull("the home item opened no screen", checker);
        assertEquals("VendorTypeCheckerActivity", checker.getClass().getSimpleName());
        // Gives the checker up to 10 s to start the next screen, which is what callers get back;
        // that is null when none starts.
        return driver.follow(checker, 10000);
    }

    static View clickable(View view) {
        // Climbs from the found text to its nearest clickable ancestor, since the text view itself
        // often carries no click listener. When nothing on the way is clickable, the loop stops at
        // the top view and returns it.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void openRestaurantShowsHeaderHoursAndMenuCategories() {
        Activity restaurant = openFromHome("Slice House");
        assertNotNull("the vendor check opened no screen", restaurant);
        assertEquals("RestaurantDetailActivityK", restaurant.getClass().getSimpleName());
        // The result of this wait is not asserted; if the category tabs never appear, the
        // assertions below fail and report the screen's texts.
        driver.waitFor(() -> find(restaurant.getWindow().getDecorView(), "Drinks") != null, 10000);
        List<String> texts = AppDriver.visibleTexts(restaurant);
        // The header from the vendor detail, the week's opening hours, and the menu's category tabs.
        assertTrue(texts.toString(), texts.contains("Slice House") && texts.contains("Pizza, Italian")
                && texts.contains("Min Order Rs. 300.00") && texts.contains("10% off on pizzas"));
        assertTrue(texts.toString(), texts.contains("SATURDAY"));
        assertTrue(texts.toString(), texts.contains("My Favourites") && texts.contains("Pizza") && texts.contains("Drinks"));
    }

    @Test
    public void openingHoursCollapseAndExpand() {
        Activity restaurant = RestaurantMenuTest.openMenu(driver, "Slice House", "Margherita Pizza");
        View hours = restaurant.findViewById(R.id.rv_time_table);
        // The hours list fills after the screen opens, so its first row is awaited before the
        // toggle is tapped.
        assertTrue(RestaurantMenuTest.await(driver, () -> find(hours, "SATURDAY") != null));
        // Tapping the arrow hides the hours and tapping the title shows them again; each change
        // lands after the click, so each one is awaited.
        restaurant.findViewById(R.id.iv_arrow).performClick();
        assertTrue(RestaurantMenuTest.await(driver, () -> hours.getVisibility() == View.GONE));
        restaurant.findViewById(R.id.tv_opening_hours).performClick();
        assertTrue(RestaurantMenuTest.await(driver, () -> hours.getVisibility() == View.VISIBLE && find(hours, "SATURDAY") != null));
    }
}
