/*
 * Holds the checkout helpers that the other cart and order tests use: a driver seeded with JANE's
 * Spice Hut cart, the path from the Cart tab through the vendor's cart to checkout, bottom-sheet
 * lookup and order placing. The tests cover the cart's items and totals, and a cash-on-delivery
 * order reaching the server and My orders. They also check that delivery without an address is
 * refused while pickup drops the delivery charge, and that vouchers change the server's totals.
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
import com.app.foodmandu.model.ShoppingCart;
import com.app.foodmandu.orders.OrderHistoryTest;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** One vendor's cart, its checkout with the server's totals, and a cash-on-delivery order. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = withCart();
    }

    /** A driver whose server holds Jane (with her saved addresses) with two Momo from Spice Hut in the cart. */
    static AppDriver withCart() {
        // Only the cart is added here; JANE needs no addUser call, unlike Ann, whom tests add
        // themselves.
        AppDriver driver = new AppDriver();
        driver.server.carts.addItem(DeliveryTest.JANE, "7", "Spice Hut", 71, "Momo", 150, 2);
        return driver;
    }

    @After
    public void tearDown() {
        driver.close();
    }

    static boolean shows(Activity activity, String text) {
        // True when any visible text contains the string, so "400.00" also matches inside a longer
        // label.
        return AppDriver.visibleTexts(activity).stream().anyMatch(t -> t.contains(text));
    }

    private Activity openCheckout() {
        return openCheckout(driver, DeliveryTest.JANE);
    }

    /** From the Cart tab to the vendor's cart, then on to its checkout. */
    static Activity openCheckout(AppDriver driver, String login) {
        // The overloads chain: a login starts the app signed in, a main activity gets the default
        // total, and the last overload does the navigation.
        return openCheckout(driver, CartListTest.startSignedIn(driver, login));
    }

    static Activity openCheckout(AppDriver driver, Activity main) {
        // Subtotal 2 x 150, delivery 100: the server's grand total.
        return openCheckout(driver, main, "400.00");
    }

    static Activity openCheckout(AppDriver driver, Activity main, String total) {
        CartListTest.click(main, "Cart");
        assertTrue(driver.waitFor(() -> AppDriver.find(main.getWindow().getDecorView(), "Spice Hut") != null, 10000));
        CartListTest.click(main, "Spice Hut");
        // The vendor row opens a new activity, and that same activity later shows the checkout
        // after Proceed.
        Activity cart = driver.follow(main, 5000);
        assertNotNull("the cart row opened no screen", cart);
        // Waits for both the item and the expected grand total, so the totals answer is in before
        // the checkout is opened.
        assertTrue(AppDriver.visibleTexts(cart).toString(), driver.waitFor(() -> shows(cart, "Momo") && shows(cart, total), 10000));
        return proceed(driver, cart);
    }

    /** The cart's "Proceed to checkout", once the checkout shows its totals. */
    static Activity proceed(AppDriver driver, Activity cart) {
        CartListTest.click(cart, "Proceed to checkout");
        // Rows in the subtotal list show that the totals have arrived, not just that the checkout
        // layout is drawn.
        assertTrue(AppDriver.visibleTexts(cart).toString(), driver.waitFor(() -> shows(cart, "Place order")
                && ((android.view.ViewGroup) cart.findViewById(R.id.rvSubTotal)).getChildCount() > 0, 15000));
        // The checkout's own start-up requests (config, totals, cart sync) answer before the user acts.
        driver.waitFor(() -> false, 1000);
        // The checkout shows in the same activity as the cart, so that activity is what callers
        // get back.
        return cart;
    }

    /** The sheet shown under this tag, once its dialog is up. */
    static DialogFragment sheet(AppDriver driver, Activity activity, String tag) {
        DialogFragment[] found = new DialogFragment[1];
        // A sheet counts only once its Dialog exists, because callers read its views through
        // requireDialog.
        assertTrue("no " + tag, driver.waitFor(() -> (found[0] = (DialogFragment) ((FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentByTag(tag)) != null && found[0].getDialog() != null, 10000));
        return found[0];
    }

    /** "Place order", then the order summary's submit. */
    static void placeOrder(AppDriver driver, Activity checkout) {
        CartListTest.click(checkout, "Place order");
        // The summary's submit button lives in the sheet's dialog, not in the activity's view
        // tree.
        CartListTest.tap(sheet(driver, checkout, "OrderSummaryBottomSheet").requireDialog().findViewById(R.id.submitButton));
    }

    @Test
    public void vendorsCartShowsItemsAndTotalsAndChecksOut() {
        Activity checkout = openCheckout();
        assertTrue(AppDriver.visibleTexts(checkout).toString(), shows(checkout, "Spice Hut"));
        // The item row shows the line's amount, 2 x 150.
        assertTrue(AppDriver.visibleTexts(checkout).toString(), shows(checkout, "Rs. 300.00"));
    }

    @Test
    public void cashOnDeliveryOrderIsPlacedAndShownInMyOrders() {
        Activity main = CartListTest.startSignedIn(driver, DeliveryTest.JANE);
        Activity checkout = openCheckout(driver, main);
        placeOrder(driver, checkout);
        assertTrue("no order placed", driver.waitFor(() -> driver.server.orders.lastPlaced() != null, 10000));
        Map<String, String> order = driver.server.orders.lastPlaced();
        assertEquals("7", order.get("vendorId"));
        assertEquals("COD", order.get("paymentMethod"));
        assertEquals("DELIVERY", order.get("orderType"));
        // No address was picked, so the order must carry the address the checkout chose for JANE
        // by itself.
        assertEquals("12 Example Street", order.get("address"));
        assertTrue(driver.waitFor(() -> ShoppingCart.getAll().isEmpty(), 10000));
        // A placed order empties both the local carts and her carts on the server.
        assertEquals(0, driver.server.carts.cartCount(DeliveryTest.JANE));

        // My orders lists it, after the three seeded orders: FM5004.
        OrderHistoryTest.openOrders(driver, main);
        assertTrue(AppDriver.visibleTexts(main).toString(), driver.waitFor(() ->
                AppDriver.visibleTexts(main).contains("FM5004"), 15000));
    }

    @Test
    public void deliveryNeedsAnAddressAndPickupIsChargedNoDelivery() {
        // Ann is added with no address, and her own cart gets the same 2 x 150 Momo, so the
        // default 400.00 total still holds.
        driver.server.addUser(CartListTest.EMAIL, "Secret123", "Ann", "Lee", "9800000000");
        driver.server.carts.addItem(CartListTest.EMAIL, "7", "Spice Hut", 71, "Momo", 150, 2);
        Activity checkout = openCheckout(driver, CartListTest.EMAIL);
        placeOrder(driver, checkout);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), driver.waitFor(() ->
                "Please choose a delivery address.".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The refusal comes before any order request, so the server records none.
        assertEquals(null, driver.server.orders.lastPlaced());

        // Back in the cart, pickup: no address is needed and the order's total has no delivery charge.
        ((androidx.activity.ComponentActivity) checkout).getOnBackPressedDispatcher().onBackPressed();
        CartListTest.click(checkout, "Pickup");
        placeOrder(driver, proceed(driver, checkout));
        assertTrue("no order placed", driver.waitFor(() -> driver.server.orders.lastPlaced() != null, 10000));
        assertEquals("PICKUP", driver.server.orders.lastPlaced().get("orderType"));
        // The pickup total is the 2 x 150 subtotal alone, without the 100 delivery charge.
        assertEquals("300.00", driver.server.orders.lastPlaced().get("total"));
    }

    private void applyVoucher(Activity checkout, String code) {
        CartListTest.tap(checkout.findViewById(R.id.rlVoucher));
        DialogFragment sheet = sheet(driver, checkout, "voucherListBottomSheetDialog");
        ((android.widget.EditText) sheet.requireDialog().findViewById(R.id.voucherCodeInput)).setText(code);
        // The code typed into the sheet's input is applied from the sheet's own button.
        CartListTest.tap(sheet.requireDialog().findViewById(R.id.applyButton));
    }

    @Test
    public void voucherRecomputesTotalsAndUnknownCodeShowsServersMessage() {
        Activity checkout = openCheckout();
        applyVoucher(checkout, "BOGUS");
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), driver.waitFor(() ->
                String.valueOf(ShadowToast.getTextOfLatestToast()).contains("BOGUS is not valid"), 10000));
        // An unknown code leaves the 400.00 total unchanged.
        assertTrue(shows(checkout, "400.00"));

        applyVoucher(checkout, "SAVE50");
        // SAVE50 takes 50 off, so 400.00 becomes 350.00.
        assertTrue(AppDriver.visibleTexts(checkout).toString(), driver.waitFor(() -> shows(checkout, "350.00"), 10000));
    }
}
