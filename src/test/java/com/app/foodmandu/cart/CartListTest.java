/*
 * Holds the signed-in start-up and the click helpers that the other cart tests use, and checks the
 * Cart tab. With no server carts the tab shows the empty layout. After two vendors' carts are
 * added on the server, leaving the tab and coming back must list both and store one local cart for
 * each.
 */
package com.app.foodmandu.cart;

import static com.app.foodmandu.AppDriver.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.home.HomePageTest;
import com.app.foodmandu.util.Util;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Cart tab: one row for each vendor's cart on the server, or the empty layout. */
@RunWith(RobolectricTestRunner.class)
public class CartListTest {
    /**
     * Shared test login; each test class adds this user to its own server before signing in.
     */
    static final String EMAIL = "ann@example.com";
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
        driver.server.addUser(EMAIL, "Secret123", "Ann", "Lee", "9800000000");
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /** Starts the app and signs the user in with the token the server grants for the password. */
    static Activity startSignedIn(AppDriver driver) {
        return startSignedIn(driver, EMAIL);
    }

    static Activity startSignedIn(AppDriver driver, String login) {
        // The launched activity is followed to the next one it opens, and the token is only saved
        // once that screen is up.
        Activity main = driver.follow(driver.launch(), 20000);
        // The token comes straight from the test server for this login and is saved with a
        // 3600-second lifetime, skipping the sign-in form.
        Util.saveToken(driver.server.carts.userToken(login), "bearer", null, 3600);
        Util.setLoggedIn(true);
        assertTrue("the home did not settle", driver.waitFor(() -> HomePageTest.settled(main), 30000));
        return main;
    }

    /** Clicks the view that shows this text, or the nearest clickable parent of it. */
    static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        // A text view inside a row often has no listener of its own, so the walk climbs to the
        // first ancestor that has one.
        while (view != null && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        assertTrue("nothing to click for " + text, view != null);
        tap(view);
    }

    /** Clicks as a user does, a while after the last tap (the app drops taps within a second). */
    static void tap(View view) {
        // Moves the main looper's clock 1.1 s ahead, just past the one-second window, so the click
        // below is accepted even straight after another tap.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        view.performClick();
    }

    @Test
    public void cartTabListsEachVendorsCartOrTheEmptyLayout() throws Exception {
        Activity main = startSignedIn(driver);
        click(main, "Cart");
        driver.waitFor(() -> false, 1500);
        // The server has no carts yet, so no vendor row may show.
        assertTrue(AppDriver.visibleTexts(main).toString(), find(main.getWindow().getDecorView(), "Spice Hut") == null);
        View empty = main.findViewById(com.app.foodmandu.R.id.emptyCartLayout);
        assertEquals(View.VISIBLE, empty.getVisibility());

        driver.server.carts.addItem(EMAIL, "7", "Spice Hut", 71, "Momo", 150, 2);
        driver.server.carts.addItem(EMAIL, "8", "Pizza Place", 81, "Pizza", 500, 1);
        // Switching to Home and back makes the Cart tab load again and pick up the two carts just
        // added on the server.
        click(main, "Home");
        click(main, "Cart");
        assertTrue(AppDriver.visibleTexts(main).toString(), driver.waitFor(() ->
                find(main.getWindow().getDecorView(), "Spice Hut") != null
                        && find(main.getWindow().getDecorView(), "Pizza Place") != null, 10000));
        // Two server carts must give two local ShoppingCart rows.
        assertEquals(2, com.app.foodmandu.model.ShoppingCart.getAll().size());
    }
}
