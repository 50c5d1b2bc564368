/*
 * Checks the Store tab as a guest: its categories and products, an unreachable store, and the
 * sign-in paths from the cart bar and an Add button. Each test starts from a fresh main screen
 * after saving the store settings, and click, also used by StoreScreenTest, taps a text's nearest
 * clickable ancestor.
 */
package com.app.foodmandu.store;

import static com.app.foodmandu.AppDriver.find;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.R;
import com.app.foodmandu.feature.bottomNav.MainActivity;
import com.app.foodmandu.model.StoreConfig;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The store as the main screen's Store tab: its categories and each category's products. */
@RunWith(RobolectricTestRunner.class)
public class StoreTabTest {
    private AppDriver driver;
    private MainActivity main;

    @Before
    public void setUp() {
        driver = new AppDriver();
        // The store settings an earlier app-info reply stored (they put the Store tab on the bar).
        new StoreConfig(true, "", "Groceries", false, "201", "Store", "Shop", 201).save();
        Activity splash = driver.launch();
        main = (MainActivity) driver.follow(splash, 20000);
        assertNotNull("the splash opened no screen", main);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private boolean shows(String text) {
        return AppDriver.visibleTexts(main).contains(text);
    }

    /** Clicks the nearest clickable view that holds the shown text. */
    static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        // With no clickable ancestor, the climb stops at the top view and clicks that.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void storeTabShowsCategoriesAndSwitchesCategory() {
        main.selectBottomNavItem(1);
        assertTrue(AppDriver.visibleTexts(main).toString(),
                driver.waitFor(() -> shows("Fruits") && shows("Drinks") && shows("Apple") && shows("Rs. 120.00"), 15000));
        // Checked at once: these must be on screen together with the first category's products.
        assertTrue(shows("Fresh fruit") && shows("Banana"));

        click(main.getWindow().getDecorView(), "Drinks");
        assertTrue(AppDriver.visibleTexts(main).toString(),
                driver.waitFor(() -> shows("Cola") && shows("Soft drinks") && !shows("Apple"), 15000));
    }

    @Test
    public void storeOutOfReachShowsNoProducts() {
        driver.server.setMaintenance(true, "Back soon");
        main.selectBottomNavItem(1);
        // A condition that never holds makes this a fixed 3 s wait; its result is ignored.
        driver.waitFor(() -> false, 3000);
        List<String> texts = AppDriver.visibleTexts(main);
        // Neither a product nor a category may appear while the server is in maintenance.
        assertTrue(texts.toString(), !texts.contains("Apple") && !texts.contains("Fruits"));
    }

    @Test
    public void guestCartBarOpensTheLoginScreenWithAToast() {
        main.selectBottomNavItem(1);
        assertTrue(driver.waitFor(() -> shows("Apple"), 15000));
        // The bar's tap (its listener, whether or not a guest's bar shows) syncs the cart first;
        // a guest is then sent to log in.
        main.findViewById(R.id.cartBarContainer).performClick();
        Activity login = driver.follow(main, 10000);
        // String.valueOf prints null in the failure message when no screen opened.
        assertTrue(String.valueOf(login), login != null && login.getClass().getSimpleName().equals("LoginActivity"));
        // The toast is read after the login screen opens and must be the cart-login message.
        assertTrue(main.getString(R.string.error_cart_login).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void guestAddingToCartIsAskedToSignIn() {
        main.selectBottomNavItem(1);
        assertTrue(driver.waitFor(() -> shows("Apple"), 15000));
        // find gives one view, so the first Add it reaches is tapped.
        click(main.getWindow().getDecorView(), "Add");
        // Fixed 500 ms wait for the dialog, as the condition never holds.
        driver.waitFor(() -> false, 500);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertNotNull(find(dialog.getWindow().getDecorView(), "Please sign in"));
    }
}
