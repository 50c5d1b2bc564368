/*
 * UI tests of the order history opened from the Profile tab, run against the driver's fake server.
 * startSignedIn launches the app, waits for the home to settle, then asks the server's token
 * endpoint for an access token with a password grant and stores it through Util, so the app treats
 * the user as signed in. click and openOrders navigate by visible text and view id and are public
 * static, taking the driver as an argument. The tests check the order of the listed order numbers,
 * that a bookmark reaches the server and shows its message, and that a maintenance error lists
 * nothing.
 */
package com.app.foodmandu.orders;

import static com.app.foodmandu.AppDriver.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.home.HomePageTest;
import com.app.foodmandu.R;
import com.app.foodmandu.util.Util;
import com.google.gson.JsonParser;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Profile, then My orders: the signed-in user's orders, running ones first. */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /** Starts the app and signs the seed user in with the token the server grants for the password. */
    public static Activity startSignedIn(AppDriver driver) throws Exception {
        // follow waits up to 20 s for the launched screen to hand over to the next one, which
        // becomes the main screen.
        Activity main = driver.follow(driver.launch(), 20000);
        // The app info (the badge's count) is stored once the home has settled.
        assertTrue("the home did not settle", driver.waitFor(() -> HomePageTest.settled(main), 20000));
        // The token is fetched outside the app, over a plain HttpURLConnection, from the same base
        // URL the app uses.
        HttpURLConnection http = (HttpURLConnection) new URL(driver.server.getBaseUrl() + "token").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("grant_type=password&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET"
                    + "&username=jane.doe@example.com&password=Password123").getBytes(StandardCharsets.UTF_8));
        }
        // Only access_token is read from the JSON reply; an error status makes getInputStream
        // throw, which fails the test.
        String token = JsonParser.parseString(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject().get("access_token").getAsString();
        // Saved as type "bearer" with no refresh token and a 3600-second lifetime; setLoggedIn
        // then marks the session signed in.
        Util.saveToken(token, "bearer", null, 3600);
        Util.setLoggedIn(true);
        return main;
    }

    /** Clicks the view that shows this text, or its nearest clickable parent. */
    public static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        // The matched text view often has no listener of its own, so the walk climbs to the row or
        // button holding it; a null view ends the walk and fails the assertion below.
        while (view != null && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        assertTrue("nothing to click for " + text + " in " + AppDriver.visibleTexts(activity), view != null);
        view.performClick();
    }

    /** Opens the order history from the Profile tab. */
    public static void openOrders(AppDriver driver, Activity main) {
        click(main, "Profile");
        // The wait's result is not checked; the click on the next line needs the container to
        // exist by then.
        driver.waitFor(() -> main.findViewById(R.id.llContainer) != null, 5000);
        main.findViewById(R.id.llContainer).performClick();
    }

    @Test
    public void ordersListRunningFirstThenDelivered() throws Exception {
        Activity main = startSignedIn(driver);
        openOrders(driver, main);
        // FM5003 is expected last in the list, so waiting for it means the earlier rows have been
        // laid out too.
        assertTrue(AppDriver.visibleTexts(main).toString(),
                driver.waitFor(() -> AppDriver.visibleTexts(main).contains("FM5003"), 15000));
        List<String> texts = AppDriver.visibleTexts(main);
        // FM5001 is running (Preparing); FM5002 and FM5003 are delivered, newest first.
        assertTrue(texts.toString(), texts.indexOf("FM5001") < texts.indexOf("FM5002")
                && texts.indexOf("FM5002") < texts.indexOf("FM5003"));
        assertTrue(texts.contains("Burger Barn"));
    }

    @Test
    public void bookmarkingAnOrderStoresItAndShowsTheServersMessage() throws Exception {
        Activity main = startSignedIn(driver);
        openOrders(driver, main);
        assertTrue(driver.waitFor(() -> AppDriver.visibleTexts(main).contains("FM5001"), 15000));
        // Child 0 of the recycler should be the running order; the next assertion confirms its
        // number before the bookmark is clicked.
        View row = ((ViewGroup) main.findViewById(R.id.orderRecyclerView)).getChildAt(0);
        assertEquals("FM5001", ((TextView) row.findViewById(R.id.tvOrderNumber)).getText().toString());
        row.findViewById(R.id.ivBookmark).performClick();
        // Checked in the fake server's order store rather than on screen, which shows the request
        // was actually sent.
        assertTrue(driver.waitFor(() -> driver.server.orders.isBookmarked("FM5001"), 10000));
        assertTrue(driver.waitFor(() -> "Order bookmarked.".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Once the request succeeds, the progress dialog shown for it must be gone.
        assertFalse("the progress dialog stayed over the list", AppDriver.progressShown());
    }

    @Test
    public void serverErrorLeavesTheListEmpty() throws Exception {
        Activity main = startSignedIn(driver);
        // Maintenance is switched on only after sign-in, so the home loads normally and the orders
        // request is the one that fails.
        driver.server.setMaintenance(true, "Back soon");
        openOrders(driver, main);
        // A fixed 2 s wait, since there is no positive condition to wait for when nothing should
        // appear.
        driver.waitFor(() -> false, 2000);
        assertFalse(AppDriver.visibleTexts(main).toString(), AppDriver.visibleTexts(main).contains("FM5003"));
    }
}
