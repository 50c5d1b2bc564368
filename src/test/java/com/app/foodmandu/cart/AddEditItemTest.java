/*
 * Opens a restaurant from the signed-in home, adds its Margherita Pizza through the add dialog,
 * then edits the same line through the update dialog. After each change three places must agree:
 * the test server's cart lines for vendor 101, the local Food record 10101, and the amount on the
 * restaurant's cart bar. The second test seeds another vendor's cart and makes the server answer
 * with every cart, to check the new line is stored only under its own vendor.
 */
package com.app.foodmandu.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.R;
import com.app.foodmandu.model.Food;
import java.time.Duration;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A restaurant's menu item: added to the cart with a quantity and note, then edited from the menu. */
@RunWith(RobolectricTestRunner.class)
public class AddEditItemTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
        // The user is added under CartListTest's email, which startSignedIn signs in with.
        driver.server.addUser(CartListTest.EMAIL, "Secret123", "Ann", "Lee", "9800000000");
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /** Home, then the restaurant through the vendor check. */
    static Activity openRestaurant(AppDriver driver, String name) {
        Activity main = CartListTest.startSignedIn(driver);
        assertTrue(driver.waitFor(() -> AppDriver.find(main.getWindow().getDecorView(), name) != null, 10000));
        CartListTest.click(main, name);
        // The home item opens an intermediate vendor-check screen, which in turn opens the
        // restaurant; each follow waits up to ten seconds for the next activity.
        Activity checker = driver.follow(main, 10000);
        assertNotNull("the home item opened no screen", checker);
        Activity restaurant = driver.follow(checker, 10000);
        assertNotNull("the vendor check opened no screen", restaurant);
        return restaurant;
    }

    private Fragment waitForFragment(Activity activity, String tag) {
        // A one-slot array lets the lambda hand back the fragment it found; the fragment must also
        // be resumed, so that its view can be read.
        Fragment[] found = new Fragment[1];
        assertTrue("no " + tag, driver.waitFor(() -> (found[0] = ((FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentByTag(tag)) != null && found[0].isResumed(), 10000));
        return found[0];
    }

    private Fragment openAddDialog(Activity restaurant) {
        // The menu page fills its list 300 ms after it is laid out: the main looper's clock is moved on.
        assertTrue("the menu shows no Margherita Pizza", driver.waitFor(() -> {
            // Moves the main looper's clock 200 ms on each poll, so the menu's 300 ms delayed fill
            // runs within two polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return AppDriver.find(restaurant.getWindow().getDecorView(), "Margherita Pizza") != null;
        }, 20000));
        CartListTest.click(restaurant, "Margherita Pizza");
        return waitForFragment(restaurant, "ADD_TO_BASKET");
    }

    @Test
    public void menuItemIsAddedWithQuantityAndNoteThenEdited() {
        Activity restaurant = openRestaurant(driver, "Slice House");
        Fragment add = openAddDialog(restaurant);
        // One tap on plus takes the dialog's starting quantity of one to two.
        CartListTest.tap(add.requireView().findViewById(R.id.increaseQuantityImage));
        ((EditText) add.requireView().findViewById(R.id.specialInstructionEditText)).setText("No basil");
        CartListTest.tap(add.requireView().findViewById(R.id.addToCartButton));

        // The server cart and the local cart both hold the line.
        assertTrue(driver.waitFor(() -> driver.server.carts.lines(CartListTest.EMAIL, "101")
                .equals(List.of("Margherita Pizza x2 No basil")), 10000));
        // Food 10101 is the local copy of the line, and its quantity must match the server's 2.
        assertTrue(driver.waitFor(() -> Food.getFoodById(10101) != null, 5000));
        assertEquals(2f, Food.getFoodById(10101).getQuantity(), 0f);
        // One local line, and the cart bar shows the server's line: 2 x 650.
        assertTrue(AppDriver.visibleTexts(restaurant).toString(), driver.waitFor(() ->
                AppDriver.visibleTexts(restaurant).contains("Rs. 1300.00/-"), 5000));
        // One local line for restaurant 101 shows that the add left no duplicate beside the synced
        // line.
        assertEquals(1, Food.getFoodByRestaurantid("101").size());

        // Tapping the item again opens the edit dialog on the stored line.
        driver.waitFor(() -> false, 1500);
        // The item now has a stored line, so this click must open the update dialog rather than
        // the add dialog.
        CartListTest.click(restaurant, "Margherita Pizza");
        Fragment edit = waitForFragment(restaurant, "UPDATE_BASKET");
        TextView quantity = edit.requireView().findViewById(R.id.quantityText);
        // The edit dialog starts from the stored quantity, 2; one plus makes it 3, matching the
        // "x3" line the server must then hold.
        assertEquals("2", quantity.getText().toString());
        CartListTest.tap(edit.requireView().findViewById(R.id.increaseQuantity));
        CartListTest.tap(edit.requireView().findViewById(R.id.addToCartButton));
        assertTrue(String.valueOf(driver.server.carts.lines(CartListTest.EMAIL, "101")), driver.waitFor(() ->
                driver.server.carts.lines(CartListTest.EMAIL, "101").equals(List.of("Margherita Pizza x3 No basil")), 10000));
        assertTrue(driver.waitFor(() -> Food.getFoodById(10101).getQuantity() == 3f, 5000));
        // Still one local line, and the cart bar shows the server's: 3 x 650.
        assertTrue(AppDriver.visibleTexts(restaurant).toString(), driver.waitFor(() ->
                AppDriver.visibleTexts(restaurant).contains("Rs. 1950.00/-"), 5000));
        assertEquals(1, Food.getFoodByRestaurantid("101").size());
    }

    @Test
    public void addedItemStaysInItsOwnVendorsCartBesideAnotherVendorsCart() {
        // Two Momo from Spice Hut are in the cart; the server answers the change with both vendors' carts.
        driver.server.carts.addItem(CartListTest.EMAIL, "7", "Spice Hut", 71, "Momo", 150, 2);
        // With this flag the change's answer carries Spice Hut's Momo line as well as the new
        // pizza, so the app receives lines from two vendors at once.
        driver.server.carts.changeAnswersAllCarts = true;
        Activity restaurant = openRestaurant(driver, "Slice House");
        Fragment add = openAddDialog(restaurant);
        CartListTest.tap(add.requireView().findViewById(R.id.addToCartButton));
        assertTrue(driver.waitFor(() -> driver.server.carts.lines(CartListTest.EMAIL, "101")
                .equals(List.of("Margherita Pizza x1")), 10000));

        // Slice House's cart bar shows its own line alone, 1 x 650, and each vendor's cart holds only its item.
        assertTrue(AppDriver.visibleTexts(restaurant).toString(), driver.waitFor(() ->
                AppDriver.visibleTexts(restaurant).contains("Rs. 650.00/-"), 5000));
        assertEquals(1, Food.getFoodByRestaurantid("101").size());
        assertEquals(1, Food.getFoodByRestaurantid("7").size());
    }
}
