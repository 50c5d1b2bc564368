/*
 * Checks the checkout's rider tip, comment and payment choice by driving its screens and reading
 * what the test's REST server recorded, or what the Melderel checkout was asked for. Each test
 * opens the checkout for JANE, makes one change through a bottom sheet found by its fragment tag,
 * places the order and waits for the server's last placed order. For eSewa, the checkout starts
 * the gateway screen for a result: payWithEsewa takes that started intent, runs the screen and
 * hands its result code and data back to the checkout. The one-slot started array carries the
 * found intent out of the waiting lambda.
 */
package com.app.foodmandu.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.fragment.app.DialogFragment;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.R;
import com.esewa.android.sdk.payment.ESewaPaymentActivity;
import com.melderel.checkout.helper.MelderelCheckOut;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The checkout's rider tip, payment method and comment, and an order paid online through eSewa or Melderel. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * A new driver per test, made in setUp and closed in tearDown.
     */
    private AppDriver driver;

    @Before
    public void setUp() {
        // The cart comes filled; a 50 tip giving 450.0 means the total before the tip is 400,
        // which matches 2 x 150 plus delivery 100 in the Melderel test.
        driver = CheckoutTest.withCart();
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, failed or not, so no server or screen carries into the
        // next test.
        driver.close();
    }

    @Test
    public void riderTipRaisesTheTotalAndGoesWithTheOrder() {
        Activity checkout = CheckoutTest.openCheckout(driver, DeliveryTest.JANE);
        CartListTest.click(checkout, "Add tip");
        // The tip sheet is found by its fragment tag once the tap has shown it.
        DialogFragment tip = CheckoutTest.sheet(driver, checkout, "RiderTipBottomSheet");
        ((EditText) tip.requireDialog().findViewById(R.id.etTipAmount)).setText("50");
        CartListTest.tap(tip.requireDialog().findViewById(R.id.btnAddTip));
        // Both texts must show within 5 s: the new total 400 + 50 = 450.0 and the tip line. On
        // failure the message lists every visible text.
        assertTrue(AppDriver.visibleTexts(checkout).toString(), driver.waitFor(() ->
                CheckoutTest.shows(checkout, "450.0") && CheckoutTest.shows(checkout, "Rs. 50"), 5000));
        CheckoutTest.placeOrder(driver, checkout);
        assertTrue("no order placed", driver.waitFor(() -> driver.server.orders.lastPlaced() != null, 10000));
        // The server records the tip as the string "50", not as a number.
        assertEquals("50", driver.server.orders.lastPlaced().get("riderTip"));
    }

    @Test
    public void esewaOrderWithCommentIsPlacedOnlyOncePaid() {
        Activity checkout = CheckoutTest.openCheckout(driver, DeliveryTest.JANE);
        CartListTest.tap(checkout.findViewById(R.id.tvComment));
        // The comment sheet is found by its tag, as the tip sheet is.
        DialogFragment comment = CheckoutTest.sheet(driver, checkout, "comment_fragment");
        ((EditText) comment.requireDialog().findViewById(R.id.etComment)).setText("Ring twice");
        CartListTest.tap(comment.requireDialog().findViewById(R.id.btnSaveComment));

        // eSewa is payment id "2"; choosing it is confirmed when the app asks the server for
        // totals with that id.
        choosePayment(checkout, "eSewa", "2");

        // Unpaid: the gateway's answer is shown and no order is placed.
        CheckoutTest.placeOrder(driver, checkout);
        // The gateway has not yet been told to answer paid, so its answer is the cancel the toast
        // shows.
        payWithEsewa(checkout);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), driver.waitFor(() ->
                "Payment Canceled By User".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
        assertTrue(driver.server.orders.lastPlaced() == null);

        // From here the eSewa screen answers paid, with the reference REF-77.
        ESewaPaymentActivity.answerPaid("REF-77");
        CheckoutTest.placeOrder(driver, checkout);
        payWithEsewa(checkout);
        // The checkout confirms a paid eSewa answer two seconds later.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
        // The order reaches the server only after the delayed confirmation that the idled looper
        // has just let run.
        assertTrue("no order placed", driver.waitFor(() -> driver.server.orders.lastPlaced() != null, 10000));
        Map<String, String> order = driver.server.orders.lastPlaced();
        assertEquals("ESEWA", order.get("paymentMethod"));
        assertEquals("Ring twice", order.get("comment"));
        // The id checked is the app's own, starting FM-, not the gateway's REF-77.
        assertTrue(order.get("transactionId"), order.get("transactionId").startsWith("FM-"));
    }

    @Test
    public void melderelIsAskedForTheWholeTotalInPaisa() {
        // A line with paisa: 2 x 150 + 112.55 + delivery 100 is Rs. 512.55, so 51255 paisa.
        driver.server.carts.addItem(DeliveryTest.JANE, "7", "Spice Hut", 72, "Lassi", 112.55, 1);
        // The app starts signed in only after the Lassi line is added, so the checkout loads a
        // cart that holds it; 512.55 is the total it is expected to show.
        Activity checkout = CheckoutTest.openCheckout(driver, CartListTest.startSignedIn(driver, DeliveryTest.JANE), "512.55");
        choosePayment(checkout, "Melderel", "3");
        CheckoutTest.placeOrder(driver, checkout);
        assertTrue("Melderel was not opened", driver.waitFor(() -> MelderelCheckOut.lastAmount() != null, 10000));
        // The amount goes in whole paisa: Rs. 512.55 x 100 = 51255, as a Long.
        assertEquals(Long.valueOf(51255), MelderelCheckOut.lastAmount());
    }

    /** Picks the payment method by name; the totals are asked again with its id. */
    private void choosePayment(Activity checkout, String name, String paymentId) {
        CartListTest.tap(checkout.findViewById(R.id.rlPaymentMethod));
        DialogFragment payments = CheckoutTest.sheet(driver, checkout, "PaymentBottomSheet");
        ViewGroup list = payments.requireDialog().findViewById(R.id.paymentList);
        // The tap goes to the parent of the view showing the name, the row that takes the click.
        CartListTest.tap((android.view.View) AppDriver.find(list, name).getParent());
        // Each new method makes the app ask for totals again; any recorded request with the wanted
        // id is enough, earlier ones included.
        assertTrue(driver.waitFor(() -> driver.server.carts.totalsAsked.stream()
                .anyMatch(t -> paymentId.equals(t.get("paymentId"))), 10000));
    }

    /** Runs the eSewa screen that the checkout started and hands its answer back. */
    private final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];

    /**
     * Call this only after placing an order, since it waits up to 10 s for the checkout to start
     * the gateway.
     */
    private void payWithEsewa(Activity checkout) {
        // Each call to getNextStartedActivityForResult takes one started intent off the queue, so
        // intents for other screens are dropped until eSewa's comes.
        assertTrue("eSewa was not opened", driver.waitFor(() ->
                (started[0] = shadowOf(checkout).getNextStartedActivityForResult()) != null
                        && started[0].intent.getComponent().getClassName().equals(ESewaPaymentActivity.class.getName()), 10000));
        Activity esewa = driver.start(started[0].intent);
        assertNotNull(esewa);
        // The eSewa screen's result code and data reach the checkout's onActivityResult, as when a
        // real screen finishes.
        shadowOf(checkout).receiveResult(started[0].intent, shadowOf(esewa).getResultCode(),
                shadowOf(esewa).getResultIntent());
    }
}
