/*
 * Launches the app on a tall screen and waits for the home to settle and the Pizza category to
 * show. It then taps the view that takes clicks for that text and expects the category's vendor,
 * Momo Mahal, to appear in the same activity.
 */
package com.app.foodmandu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.app.foodmandu.AppDriver;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Tapping a home category opens the list of that category's vendors. */
@RunWith(RobolectricTestRunner.class)
public class CategoryListTest {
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
    @Config(qualifiers = "h1280dp")
    public void homeCategoryTapListsItsVendors() {
        Activity main = driver.follow(driver.launch(), 20000);
        assertEquals("MainActivity", main.getClass().getSimpleName());
        assertTrue("the home did not settle", driver.waitFor(() -> HomePageTest.settled(main), 30000));
        assertTrue(AppDriver.visibleTexts(main).toString(), driver.waitFor(
                () -> AppDriver.visibleTexts(main).contains("Pizza"), 10000));

        // clickable returns the text view or its nearest ancestor with a click listener, which is
        // the view that must receive the tap; null would fail the next assertion.
        View card = HomePageTest.clickable(AppDriver.find(main.getWindow().getDecorView(), "Pizza"));
        assertNotNull(card);
        card.performClick();
        assertTrue(AppDriver.visibleTexts(main).toString(), driver.waitFor(
                () -> AppDriver.visibleTexts(main).contains("Momo Mahal"), 10000));
    }
}
