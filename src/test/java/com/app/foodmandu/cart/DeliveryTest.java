/*
 * Opens JANE's Spice Hut checkout and works its deliver-to list and delivery slots. Choosing an
 * address or a slot must send a new totals request, found among the parameter maps the server
 * records in totalsAsked. An added address must be saved, chosen and sent in a totals request with
 * its new id. A swiped address must go once the confirmation is accepted.
 */
package com.app.foodmandu.cart;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.R;
import com.app.foodmandu.mvpArch.feature.shared.adapter.cartDeliverAdapter.CartCheckoutDeliverToAdapter;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The checkout's deliver-to address and delivery slot; each choice asks the server for totals again. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryTest {
    /** A seeded user with two saved addresses, Home and Work. */
    static final String JANE = "jane.doe@example.com";
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
        driver.server.carts.addItem(JANE, "7", "Spice Hut", 71, "Momo", 150, 2);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private boolean totalsAskedWith(String name, String value) {
        // Matches when any recorded totals request has this parameter with the value inside it.
        return driver.server.carts.totalsAsked.stream().anyMatch(t -> t.get(name).contains(value));
    }

    @Test
    public void pickingAnAddressAndASlotReloadsTheTotals() {
        Activity checkout = CheckoutTest.openCheckout(driver, JANE);
        assertTrue(AppDriver.visibleTexts(checkout).toString(), driver.waitFor(() ->
                AppDriver.find(checkout.getWindow().getDecorView(), "Work") != null, 10000));
        CartListTest.click(checkout, "Work");
        // Work is the saved address with id 5002, so the new totals request must carry that id.
        assertTrue(String.valueOf(driver.server.carts.totalsAsked), driver.waitFor(() -> totalsAskedWith("addressId", "5002"), 10000));

        assertTrue(driver.waitFor(() -> AppDriver.find(checkout.getWindow().getDecorView(), "18:00 - 19:00") != null, 5000));
        CartListTest.click(checkout, "18:00 - 19:00");
        assertTrue(String.valueOf(driver.server.carts.totalsAsked), driver.waitFor(() ->
                totalsAskedWith("deliveryMessage", "18:00 - 19:00"), 10000));
        // Neither the address nor the slot changes the 400.00 total.
        assertTrue(CheckoutTest.shows(checkout, "400.00"));
    }

    @Test
    public void addedAddressIsSavedAndChosen() {
        Activity checkout = CheckoutTest.openCheckout(driver, JANE);
        RecyclerView list = checkout.findViewById(R.id.rvDeliverTo);
        // Three entries: Home, Work and the "+ Add new address" row at position 2.
        assertTrue(driver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3, 10000));
        // The add row is scrolled into view so that it is laid out and can be found by its text.
        list.scrollToPosition(2);
        assertTrue(driver.waitFor(() -> AppDriver.find(checkout.getWindow().getDecorView(), "+ Add new address") != null, 10000));
        CartListTest.click(checkout, "+ Add new address");
        Fragment[] form = new Fragment[1];
        assertTrue("no address form", driver.waitFor(() -> (form[0] = ((FragmentActivity) checkout)
                .getSupportFragmentManager().findFragmentByTag("CartDeliverToFragment")) != null && form[0].isResumed(), 10000));
        ((EditText) form[0].requireView().findViewById(R.id.etAddressTitle)).setText("Gym");
        ((EditText) form[0].requireView().findViewById(R.id.etAddress1)).setText("5 Test Lane");
        ((EditText) form[0].requireView().findViewById(R.id.etPhone)).setText("9800000009");
        CartListTest.tap(form[0].requireView().findViewById(R.id.btnSave));
        // The list is rebuilt with the new address chosen and first, and scrolled to it a second later.
        assertTrue(driver.waitFor(() -> !form[0].isAdded() && list.getAdapter().getItemCount() == 4, 10000));
        // Moves the main looper a second on so the delayed scroll to the new address runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(AppDriver.visibleTexts(checkout).toString(), driver.waitFor(() ->
                AppDriver.find(checkout.getWindow().getDecorView(), "Gym") != null, 10000));
        // The totals are asked again for the new address, whose id follows the seeded ones.
        assertTrue(String.valueOf(driver.server.carts.totalsAsked), driver.waitFor(() -> driver.server.carts.totalsAsked
                .stream().anyMatch(t -> Integer.parseInt(t.get("addressId")) > 5002), 5000));
    }

    @Test
    public void swipedAddressIsDeletedOnConfirm() {
        Activity checkout = CheckoutTest.openCheckout(driver, JANE);
        RecyclerView list = checkout.findViewById(R.id.rvDeliverTo);
        assertTrue(driver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3, 10000));
        ((CartCheckoutDeliverToAdapter) list.getAdapter()).onItemDismiss(1);
        // The direct onItemDismiss call on position 1, Work's row, stands in for a swipe and
        // raises a confirmation, picked up here as the latest dialog.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting removes one entry, leaving Home and the add row.
        assertTrue(driver.waitFor(() -> list.getAdapter().getItemCount() == 2, 10000));
        assertTrue(AppDriver.find(list, "Work") == null);
    }
}
