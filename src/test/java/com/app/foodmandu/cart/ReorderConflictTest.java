/*
 * Reorders a delivered Burger Barn order while JANE's cart for that vendor, "103", already holds a
 * Classic Burger x1 line. reorder() goes from order history to the order's detail, taps Reorder,
 * waits for the existing-items dialog, checks that it lists the cart's line and taps the given
 * button. The tests then read the server's cart: the secondary button swaps in the order's lines,
 * the primary one keeps the cart as it was.
 */
package com.app.foodmandu.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.R;
import com.app.foodmandu.orders.OrderHistoryTest;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reordering from a vendor whose cart already holds items: the user sees them and chooses. */
@RunWith(RobolectricTestRunner.class)
public class ReorderConflictTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
        // This line is the conflict the dialog reports, and the line the keep test expects to find
        // unchanged.
        driver.server.carts.addItem(DeliveryTest.JANE, "103", "Burger Barn", 10301, "Classic Burger", 450, 1);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /** Opens the delivered Burger Barn order, taps Reorder and answers the existing-items dialog. */
    private Activity reorder(int button) throws Exception {
        Activity main = OrderHistoryTest.startSignedIn(driver);
        OrderHistoryTest.openOrders(driver, main);
        // The order list loads from the server, so up to 15 s is allowed for FM5002 to show.
        assertTrue(driver.waitFor(() -> AppDriver.visibleTexts(main).contains("FM5002"), 15000));
        OrderHistoryTest.click(main, "FM5002");
        // Follows the detail screen that the tap on the order started from the main screen.
        Activity detail = driver.follow(main, 5000);
        assertNotNull(detail);
        assertTrue(driver.waitFor(() -> AppDriver.visibleTexts(detail).contains("Delivered"), 10000));
        CartListTest.tap(detail.findViewById(R.id.btnReorder));
        DialogFragment[] dialog = new DialogFragment[1];
        // The one-slot array carries the found fragment out of the lambda. The wait also needs its
        // dialog, since the fragment can be found before its dialog exists.
        assertTrue("no existing-items dialog", driver.waitFor(() -> (dialog[0] = (DialogFragment) ((FragmentActivity) detail)
                .getSupportFragmentManager().findFragmentByTag("ExistingItemsDialogFragment")) != null
                && dialog[0].getDialog() != null, 10000));
        // The search runs in the dialog's own window, which the activity's view tree does not
        // hold.
        assertTrue(AppDriver.visibleTexts(detail).toString(),
                AppDriver.find(dialog[0].requireDialog().getWindow().getDecorView(), "Classic Burger") != null);
        CartListTest.tap(dialog[0].requireDialog().findViewById(button));
        return detail;
    }

    @Test
    public void replacingTheCartPutsTheOrdersLinesInIt() throws Exception {
        // The secondary button replaces the cart; the cart screen must open afterwards.
        Activity detail = reorder(R.id.secondaryButton);
        assertNotNull("the cart did not open", driver.follow(detail, 10000));
        assertEquals(List.of("Cheese Burger x2"), driver.server.carts.lines(DeliveryTest.JANE, "103"));
    }

    @Test
    public void keepingTheCartLeavesItAsItWas() throws Exception {
        reorder(R.id.primaryButton);
        // Nothing here ends early: the app just runs for one second, so any cart change would
        // reach the server before the check.
        driver.waitFor(() -> false, 1000);
        assertEquals(List.of("Classic Burger x1"), driver.server.carts.lines(DeliveryTest.JANE, "103"));
    }
}
