/*
 * Signs in, opens the order history, and rates the second row's order through its feedback screen:
 * one of the four rating bars gets 4 stars, a comment is typed, and the form is submitted. The
 * result is checked on both sides, in what the driver's server recorded for that order and in the
 * row's rate link disappearing. Each test builds its own AppDriver in setUp and closes it in
 * tearDown, so server state never carries over from one test to the next.
 */
package com.app.foodmandu.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.R;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rating a delivered order from the order history: the stars and comment reach the server and the row shows as rated. */
@RunWith(RobolectricTestRunner.class)
public class OrderFeedbackTest {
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
    public void feedbackIsSentAndTheRowShowsAsRated() throws Exception {
        Activity main = OrderHistoryTest.startSignedIn(driver);
        OrderHistoryTest.openOrders(driver, main);
        assertTrue(driver.waitFor(() -> AppDriver.visibleTexts(main).contains("FM5002"), 15000));
        // Index 1 depends on the history's row order: the running order is listed first, so the
        // second row is the delivered FM5002.
        View row = ((ViewGroup) main.findViewById(R.id.orderRecyclerView)).getChildAt(1);
        View rate = row.findViewById(R.id.tvRateOrder);
        assertEquals(View.VISIBLE, rate.getVisibility());
        rate.performClick();
        Activity feedback = driver.follow(main, 5000);
        assertNotNull("no feedback screen", feedback);
        assertTrue(AppDriver.visibleTexts(feedback).toString(), driver.waitFor(() ->
                AppDriver.visibleTexts(feedback).contains("How was your order FM5002?"), 10000));
        // The form's questions each have a rating bar: the food is rated 4 stars, the delivery left unrated.
        ViewGroup ratings = feedback.findViewById(R.id.ratingLayout);
        // Only the bar at child 1 is set, so the server must hold a single rating, 4.0, and
        // nothing for the untouched bars.
        assertTrue(driver.waitFor(() -> ratings.getChildCount() == 4, 5000));
        ((RatingBar) ratings.getChildAt(1)).setRating(4);
        ((EditText) feedback.findViewById(R.id.feedbackText)).setText("Hot and quick");
        feedback.findViewById(R.id.submitFeedback).performClick();
        // Polled because the submission finishes asynchronously; the note is read from the server,
        // not from the screen.
        assertTrue(driver.waitFor(() -> "Hot and quick".equals(driver.server.orders.feedbackNote("FM5002")), 10000));
        assertEquals(Map.of("1", 4.0), driver.server.orders.feedbackRatings("FM5002"));
        // The row is looked up again on each poll, since the list may rebind its views once the
        // order is rated.
        assertTrue(driver.waitFor(() -> ((ViewGroup) main.findViewById(R.id.orderRecyclerView)).getChildAt(1)
                .findViewById(R.id.tvRateOrder).getVisibility() == View.GONE, 5000));
    }
}
