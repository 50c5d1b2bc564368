/*
 * Opens a vendor's reviews by launching the app, tapping a restaurant on the home page and then
 * its rating row. It checks either the reviews with their replies, or the empty text shown when
 * the server is in maintenance. openReviews switches maintenance only once the restaurant screen
 * is up, so only the reviews request is affected.
 */
package com.app.foodmandu.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.R;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A vendor's reviews, opened from the rating on the restaurant's screen (nothing opens them from an order). */
@RunWith(RobolectricTestRunner.class)
public class VendorReviewsTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /** Home, then Slice House, then its rating. */
    private Activity openReviews(boolean serverDown) {
        Activity main = driver.follow(driver.launch(), 20000);
        assertTrue(driver.waitFor(() -> AppDriver.find(main.getWindow().getDecorView(), "Slice House") != null, 10000));
        OrderHistoryTest.click(main, "Slice House");
        // follow is applied twice: the restaurant screen is the second one reached after the tap
        // on home.
        Activity restaurant = driver.follow(driver.follow(main, 10000), 10000);
        assertNotNull("no restaurant screen", restaurant);
        // isShown also requires every ancestor to be visible, so the tap below hits a rating row
        // that is actually on screen.
        assertTrue(driver.waitFor(() -> restaurant.findViewById(R.id.ll_rating) != null
                && restaurant.findViewById(R.id.ll_rating).isShown(), 10000));
        driver.server.setMaintenance(serverDown, "Back soon");
        restaurant.findViewById(R.id.ll_rating).performClick();
        Activity reviews = driver.follow(restaurant, 5000);
        assertNotNull("no reviews screen", reviews);
        // Checked by simple name because the class is not imported here.
        assertEquals("VendorRatingActivity", reviews.getClass().getSimpleName());
        return reviews;
    }

    @Test
    public void reviewsShowEachCommentAndTheVendorsReply() {
        Activity reviews = openReviews(false);
        assertTrue(AppDriver.visibleTexts(reviews).toString(), driver.waitFor(() ->
                AppDriver.visibleTexts(reviews).contains("Quick delivery"), 10000));
        List<String> texts = AppDriver.visibleTexts(reviews);
        assertTrue(texts.toString(), texts.contains("Asha") && texts.contains("Great crust")
                && texts.contains("Ordered on 2024-04-30"));
        // Asha's review has the vendor's reply; Bikash's has none, and its reply section is hidden.
        assertTrue(texts.toString(), texts.contains("Reply From Slice House") && texts.contains("Thank you, come again!"));
        // Exactly one reply heading: the review without a reply must not show its reply section.
        assertEquals(1, texts.stream().filter("Reply From Slice House"::equals).count());
    }

    @Test
    public void serverErrorShowsNoReviews() {
        Activity reviews = openReviews(true);
        View empty = reviews.findViewById(R.id.empty_text);
        // The empty text must become visible, and no review text may appear.
        assertTrue(driver.waitFor(empty::isShown, 10000));
        assertFalse(AppDriver.visibleTexts(reviews).contains("Great crust"));
    }
}
