/*
 * Drives the delivery-address screen of a signed-in account through edit, delete and swipe. The
 * test opens the screen from the profile's address row and reads both the fragment's own address
 * list and the visible texts. It edits the Work row into Office through the form and compares the
 * result with the server's copy from SignedIn.serverProfile. It then deletes Office through its
 * row button and the confirm dialog. Finally, a swipe on the remaining address must raise the same
 * confirm, while a swipe on the last row, the add card, raises none.
 */
package com.app.foodmandu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import androidx.fragment.app.FragmentActivity;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.R;
import com.app.foodmandu.mvpArch.feature.manageDeliveryAddress.ManageDeliveryAddressFragment;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account's delivery addresses: listed from the profile, one edited in place, one removed from its row after the confirm. */
@RunWith(RobolectricTestRunner.class)
public class ManageAddressesTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private static boolean listed(FragmentActivity main, String line) {
        // This is a substring match because an address row can show the line inside a longer text.
        return AppDriver.visibleTexts(main).stream().anyMatch(t -> t.contains(line));
    }

    /** The button with this id on the row that shows this line. */
    private static android.view.View rowButton(ManageDeliveryAddressFragment screen, String line, int id) {
        // Only rows the RecyclerView has laid out are children here, so a row scrolled off screen
        // is not found.
        androidx.recyclerview.widget.RecyclerView list = screen.requireView().findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View row = list.getChildAt(i);
            if (AppDriver.find(row, line) != null) return row.findViewById(id);
        }
        // Failing here names the missing line instead of leaving a null view to break the caller's
        // click.
        throw new AssertionError("no row " + line);
    }

    @Test
    public void addressIsEditedInPlaceAndOneRemovedFromItsRow() {
        FragmentActivity main = SignedIn.signIn(driver);
        main.findViewById(R.id.lncAddress).performClick();
        assertTrue("no address screen", driver.waitFor(() -> SignedIn.shown(main, "ManageDeliveryAddressFragment"), 10000));
        ManageDeliveryAddressFragment screen =
                (ManageDeliveryAddressFragment) SignedIn.find(main, "ManageDeliveryAddressFragment");
        assertTrue("no addresses listed", driver.waitFor(() -> screen.getAddresses().size() == 2, 10000));
        assertTrue(AppDriver.visibleTexts(main).toString(), listed(main, "Sample Road"));

        // Edit: the saved form changes the same address on the server.
        rowButton(screen, "Work", R.id.btn_delete1).performClick();
        assertTrue("no edit form", driver.waitFor(() -> SignedIn.shown(main, "CartDeliverToFragment"), 5000));
        ((android.widget.EditText) main.findViewById(R.id.etAddressTitle)).setText("Office");
        main.findViewById(R.id.btnSave).performClick();
        assertTrue("the list was not reloaded", driver.waitFor(() -> !SignedIn.shown(main, "CartDeliverToFragment")
                && screen.getAddresses().stream().anyMatch(a -> "Office".equals(a.getAddressTitle())), 10000));
        // The condition never holds, so this just runs the app for 300 ms before the server is
        // queried.
        driver.waitFor(() -> false, 300);
        com.google.gson.JsonArray stored = SignedIn.serverProfile(driver).getAsJsonArray("Addresses");
        assertEquals(stored.toString(), 2, stored.size());
        // The edit must change the address in place: the count stays 2 and the label at index 1
        // becomes Office.
        assertEquals("Office", stored.get(1).getAsJsonObject().get("AddressLabel").getAsString());

        // Remove asks the delete confirm, then the address goes.
        rowButton(screen, "Office", R.id.btn_delete).performClick();
        // The delete button only raises a confirm; nothing is removed until its positive button is
        // tapped.
        assertEquals(main.getString(R.string.msg_will_delete_selected_address), SignedIn.dialogText());
        SignedIn.confirmDialog(driver);
        // The server drops the address first and the screen's list reloads after, so each is
        // waited for on its own.
        assertTrue("the address stayed on the server", driver.waitFor(
                () -> SignedIn.serverProfile(driver).getAsJsonArray("Addresses").size() == 1, 10000));
        assertTrue("the list was not reloaded", driver.waitFor(() -> screen.getAddresses().size() == 1, 10000));

        // Swiping the address asks the same confirm; the add card after it does not swipe.
        androidx.recyclerview.widget.RecyclerView list = screen.requireView().findViewById(R.id.recyclerView);
        swipe(list, list.getChildAt(0));
        assertEquals(main.getString(R.string.msg_will_delete_selected_address), SignedIn.dialogText());
        // The dialog is dismissed, not confirmed, so the address stays; dialogText then reports
        // null because a dismissed dialog is not showing.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        // The last laid-out child is the add card, which must ignore the swipe.
        swipe(list, list.getChildAt(list.getChildCount() - 1));
        assertNull("the add card was swiped", SignedIn.dialogText());
    }

    /** A finger drawn across the row, from its left edge to past the list's right. */
    private static void swipe(androidx.recyclerview.widget.RecyclerView list, android.view.View row) {
        // Every event shares this down time so the list reads them as one gesture.
        long start = android.os.SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 1, y, 0));
        for (int i = 1; i <= 10; i++) {
            // There are ten moves 20 ms apart, each a tenth of the width further right; for a
            // 1080-pixel list, move 5 lands at x = 1 + 540 = 541.
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + 20 * i, MotionEvent.ACTION_MOVE, 1 + list.getWidth() * i / 10f, y, 0));
        }
        // The up lands just past the right edge at 220 ms, after the last move at 200 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(start, start + 220, MotionEvent.ACTION_UP, 1 + list.getWidth(), y, 0));
        // Idling the main looper for a second lets the swipe settle and any dialog it triggers
        // appear before the caller reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
