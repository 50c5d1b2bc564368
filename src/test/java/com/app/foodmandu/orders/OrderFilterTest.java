/*
 * Opens the order history, launches the filter screen from the request the history made for a
 * result, picks one vendor and applies it. It then hands the filter's result back to the history
 * and checks that only that vendor's orders remain. Robolectric records the started activity and
 * the result without delivering either, so the test performs both steps itself.
 */
package com.app.foodmandu.orders;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The order history's filter screen: picking a vendor the user ordered from narrows the list to its orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderFilterTest {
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
    public void filteringByVendorShowsOnlyItsOrders() throws Exception {
        Activity main = OrderHistoryTest.startSignedIn(driver);
        OrderHistoryTest.openOrders(driver, main);
        assertTrue(driver.waitFor(() -> AppDriver.visibleTexts(main).contains("FM5001"), 15000));
        main.findViewById(R.id.filterImg).performClick();
        // The request is kept because its intent must be handed back together with the result.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        Activity filter = driver.start(request.intent);
        assertTrue(AppDriver.visibleTexts(filter).toString(),
                driver.waitFor(() -> AppDriver.visibleTexts(filter).contains("Burger Barn"), 10000));
        OrderHistoryTest.click(filter, "Burger Barn");
        filter.findViewById(R.id.btnApply).performClick();
        Intent result = shadowOf(filter).getResultIntent();
        // Delivers the filter's result code and intent to the history as returning from the screen
        // would; without this the list never narrows.
        shadowOf(main).receiveResult(request.intent, shadowOf(filter).getResultCode(), result);
        assertTrue(AppDriver.visibleTexts(main).toString(), driver.waitFor(() ->
                AppDriver.visibleTexts(main).contains("FM5002") && !AppDriver.visibleTexts(main).contains("FM5001"), 10000));
        assertFalse(AppDriver.visibleTexts(main).contains("Slice House"));
    }
}
