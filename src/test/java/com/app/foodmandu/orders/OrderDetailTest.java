/*
 * Checks the order detail screen opened from the signed-in order history. openDetail signs in,
 * opens the orders list, waits for the order number, and clicks it. It then asserts that the
 * activity that follows is OrderHistoryDetailNewActivity. FM5002 is a delivered order, used for
 * the read-only view and for reorder; FM5001 is a running one, used for cancelling, which the
 * server's order store must then report as Cancelled.
 */
package com.app.foodmandu.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.app.AlertDialog;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** An order's detail screen, opened from the order history: its lines, totals and status, and cancelling it. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * Each call signs in from scratch and waits up to 15 seconds for the order number to be
     * listed.
     */
    private Activity openDetail(String orderNumber) throws Exception {
        Activity main = OrderHistoryTest.startSignedIn(driver);
        OrderHistoryTest.openOrders(driver, main);
        assertTrue(driver.waitFor(() -> AppDriver.visibleTexts(main).contains(orderNumber), 15000));
        OrderHistoryTest.click(main, orderNumber);
        Activity detail = driver.follow(main, 5000);
        assertNotNull("no screen opened", detail);
        assertEquals("OrderHistoryDetailNewActivity", detail.getClass().getSimpleName());
        return detail;
    }

    @Test
    public void detailShowsLinesTotalsAndStatus() throws Exception {
        Activity detail = openDetail("FM5002");
        // Delivered marks the loaded order, so the texts are read only after it shows.
        assertTrue(AppDriver.visibleTexts(detail).toString(),
                driver.waitFor(() -> AppDriver.visibleTexts(detail).contains("Delivered"), 10000));
        String texts = AppDriver.visibleTexts(detail).toString();
        // The list is joined with toString, so each check is a substring test over all the visible
        // texts at once.
        assertTrue(texts, texts.contains("Burger Barn") && texts.contains("2 x Cheese Burger")
                && texts.contains("700.00") && texts.contains("Rs 700"));
        // A delivered order offers no cancel button.
        assertEquals(View.GONE, detail.findViewById(R.id.btnCancelOrder).getVisibility());
        // The details button folds the lines and totals away.
        detail.findViewById(R.id.tvDetailButton).performClick();
        // Checked right after the click with no wait, so the lines must fold away at once.
        assertFalse(AppDriver.visibleTexts(detail).contains("2 x Cheese Burger"));
    }

    @Test
    public void cancellingARunningOrderCancelsItOnTheServer() throws Exception {
        Activity detail = openDetail("FM5001");
        assertTrue(driver.waitFor(() -> detail.findViewById(R.id.btnCancelOrder).isShown(), 10000));
        detail.findViewById(R.id.btnCancelOrder).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The failure message shows the status the server last held.
        assertTrue(driver.server.orders.status("FM5001"),
                driver.waitFor(() -> "Cancelled".equals(driver.server.orders.status("FM5001")), 10000));
        // The answer reaches the screen, which reloads the order as cancelled, with no cancel button.
        assertTrue(AppDriver.visibleTexts(detail).toString(), driver.waitFor(() ->
                AppDriver.visibleTexts(detail).contains("Cancelled") && !detail.findViewById(R.id.btnCancelOrder).isShown(), 10000));
    }

    @Test
    public void reorderPutsTheLinesInTheCartAndOpensIt() throws Exception {
        Activity detail = openDetail("FM5002");
        assertTrue(driver.waitFor(() -> AppDriver.visibleTexts(detail).contains("Delivered"), 10000));
        // Reorder must open a screen within 10 seconds; the server's cart count is checked first.
        detail.findViewById(R.id.btnReorder).performClick();
        Activity cart = driver.follow(detail, 10000);
        // The server must hold exactly one cart for the signed-in account after reorder.
        assertEquals(1, driver.server.carts.cartCount("jane.doe@example.com"));
        assertNotNull("the cart did not open", cart);
        assertEquals("CartActivity", cart.getClass().getSimpleName());
    }
}
