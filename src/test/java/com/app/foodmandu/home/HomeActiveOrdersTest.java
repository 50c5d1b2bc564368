/*
 * Signs a user in through the orders test's helper, then switches to More and back to Home. It
 * checks that the running order FM5001 shows with status Preparing, while the delivered FM5002
 * does not. Tapping FM5001 must open the order detail showing its item. After a guest launch, with
 * a one-second grace, no order shows.
 */
package com.app.foodmandu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.orders.OrderHistoryTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A signed-in user's orders under way show on the home; tapping one opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class HomeActiveOrdersTest {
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
    public void runningOrderShowsOnHomeAndOpensItsDetail() throws Exception {
        Activity main = OrderHistoryTest.startSignedIn(driver);
        assertEquals("MainActivity", main.getClass().getSimpleName());
        // Back on the home tab after signing in, the home loads again.
        OrderHistoryTest.click(main, "More");
        OrderHistoryTest.click(main, "Home");
        assertTrue(AppDriver.visibleTexts(main).toString(),
                driver.waitFor(() -> AppDriver.visibleTexts(main).contains("FM5001"), 10000));
        assertTrue(AppDriver.visibleTexts(main).contains("Preparing"));
        assertFalse("a delivered order is not under way", AppDriver.visibleTexts(main).contains("FM5002"));

        OrderHistoryTest.click(main, "FM5001");
        Activity detail = driver.follow(main, 5000);
        assertNotNull("no screen opened", detail);
        assertEquals("OrderHistoryDetailNewActivity", detail.getClass().getSimpleName());
        assertTrue(AppDriver.visibleTexts(detail).toString(),
                driver.waitFor(() -> AppDriver.visibleTexts(detail).toString().contains("Margherita"), 10000));
    }

    @Test
    public void guestHomeShowsNoOrders() {
        Activity main = driver.follow(driver.launch(), 20000);
        assertTrue(driver.waitFor(() -> AppDriver.visibleTexts(main).contains("Slice House"), 10000));
        // A condition that never holds simply waits one second, giving a late order section time
        // to appear before its absence is asserted.
        driver.waitFor(() -> false, 1000);
        assertFalse(AppDriver.visibleTexts(main).contains("FM5001"));
    }
}
