/*
 * Checks the favourites screen of a signed-in account against the fake server that AppDriver runs.
 * The test signs in through SignedIn and marks two products as favourites by posting straight to
 * the server with the app's own authorization header. It then opens the screen from the account
 * summary, waits for both names, taps remove on the first row and waits until only the other name
 * is left.
 */
package com.app.foodmandu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.R;
import com.app.foodmandu.util.Util;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account's favourites: the user's favourite products listed, one removed. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /** Marks a product as the signed-in user's favourite on the server, as the store's heart does. */
    private void favourite(int productId) throws java.io.IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                new java.net.URL(driver.server.getBaseUrl() + "api/v2/Favourite/Food").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", Util.getAuthorization());
        // setDoOutput makes this a POST with a form body, and nothing is sent until the response
        // code is read below.
        c.getOutputStream().write(("vendorId=201&productId=" + productId + "&action=Add").getBytes("UTF-8"));
        // Reading the response code sends the request, so a refused favourite fails the test
        // before any screen is checked.
        assertEquals(200, c.getResponseCode());
    }

    private static boolean listed(FragmentActivity main, String name) {
        // This compares whole visible texts, not substrings, so a longer label that merely
        // contains the name does not count.
        return AppDriver.visibleTexts(main).contains(name);
    }

    @Test
    public void favouritesAreListedAndOneRemoved() throws Exception {
        FragmentActivity main = SignedIn.signIn(driver);
        favourite(3001);
        favourite(3003);
        main.findViewById(R.id.tvFavourites).performClick();
        // The list loads asynchronously, so this polls for up to ten seconds instead of asserting
        // once.
        assertTrue("no favourites listed", driver.waitFor(
                () -> SignedIn.shown(main, "FavoritesFragment") && listed(main, "Apple") && listed(main, "Cola"), 10000));

        RecyclerView list = main.findViewById(R.id.favourite_list);
        // Row 0 is the first child the RecyclerView has laid out; the next wait expects Apple to
        // go from it while Cola stays.
        list.getChildAt(0).findViewById(R.id.favourite_remove).performClick();
        assertTrue("the removed favourite is still listed", driver.waitFor(
                () -> !listed(main, "Apple") && listed(main, "Cola"), 10000));
    }
}
