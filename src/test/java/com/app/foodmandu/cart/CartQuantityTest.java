/*
 * Checks that changing a vendor's cart on its cart screen keeps the app's stored lines matched one
 * to one with the server's lines. The server starts with a user whose cart holds a burger at 450
 * and fries at 180, one of each. The test taps plus on the fries, then minus on the burger and
 * confirms the removal. After each change it reads the screen, the server's lines and
 * Food.getFoodByRestaurantid.
 */
package com.app.foodmandu.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TextView;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.R;
import com.app.foodmandu.model.Food;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** A vendor's cart: "+" and removing a line change the server cart, and the local lines follow its answer. */
@RunWith(RobolectricTestRunner.class)
public class CartQuantityTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
        driver.server.addUser(CartListTest.EMAIL, "Secret123", "Ann", "Lee", "9800000000");
        // Both items belong to vendor 103, so they appear together on one cart screen.
        driver.server.carts.addItem(CartListTest.EMAIL, "103", "Burger Barn", 10301, "Classic Burger", 450, 1);
        driver.server.carts.addItem(CartListTest.EMAIL, "103", "Burger Barn", 10302, "French Fries", 180, 1);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /** The cart screen's row of this food: name and amount, minus, quantity, plus. */
    private static ViewGroup line(Activity cart, String name) {
        ViewGroup items = cart.findViewById(R.id.itemsLayout);
        for (int i = 0; i < items.getChildCount(); i++) {
            ViewGroup line = (ViewGroup) items.getChildAt(i);
            if (((TextView) line.getChildAt(0)).getText().toString().startsWith(name)) {
                return line;
            }
        }
        throw new AssertionError("no line " + name);
    }

    @Test
    public void plusAndRemovalLeaveOneLocalLineForEachServerLine() {
        Activity main = CartListTest.startSignedIn(driver);
        CartListTest.click(main, "Cart");
        assertTrue(driver.waitFor(() -> AppDriver.find(main.getWindow().getDecorView(), "Burger Barn") != null, 10000));
        CartListTest.click(main, "Burger Barn");
        Activity cart = driver.follow(main, 5000);
        assertNotNull(cart);
        assertTrue(driver.waitFor(() -> CheckoutTest.shows(cart, "French Fries"), 10000));
        // The screen first draws the stored lines; its own cart sync answers before the user taps.
        driver.waitFor(() -> false, 1000);

        // Plus on the fries makes 2 × 180 = 360.00, and the cart still has two lines.
        CartListTest.tap(line(cart, "French Fries").getChildAt(3));
        assertTrue(AppDriver.visibleTexts(cart).toString(), driver.waitFor(() ->
                CheckoutTest.shows(cart, "French Fries\n360.00") && CheckoutTest.shows(cart, "2 items"), 10000));
        // There are two stored lines, one for each server line, and no third line for the changed
        // fries.
        assertEquals(2, Food.getFoodByRestaurantid("103").size());

        // Minus on a quantity of one asks to remove the line, and the positive button confirms it.
        CartListTest.tap(line(cart, "Classic Burger").getChildAt(1));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.visibleTexts(cart).toString(), driver.waitFor(() -> CheckoutTest.shows(cart, "1 item")
                && !CheckoutTest.shows(cart, "Classic Burger"), 10000));
        assertEquals(List.of("French Fries x2"), driver.server.carts.lines(CartListTest.EMAIL, "103"));
        // The server's totals now recommend the burger with them: 360 and 100 delivery.
        assertTrue(AppDriver.visibleTexts(cart).toString(), driver.waitFor(() -> CheckoutTest.shows(cart, "460.00"), 10000));
        // One stored line is left, matching the server's single fries line.
        assertEquals(1, Food.getFoodByRestaurantid("103").size());
    }
}
