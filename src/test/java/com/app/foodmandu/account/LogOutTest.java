/*
 * Signs in, taps log out on the account screen and confirms the app's own alert. It then checks
 * four results: the login fragment is back, Util reports no login, the stored UserInfo rows are
 * gone, and a guest token different from the user's token arrives.
 */
package com.app.foodmandu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.R;
import com.app.foodmandu.util.Util;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log out from the account screen: the confirm alert wipes the session and a guest token follows. */
@RunWith(RobolectricTestRunner.class)
public class LogOutTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void logOutWipesSessionAndTakesGuestToken() {
        FragmentActivity main = SignedIn.signIn(driver);
        // The user token is kept so the later wait can tell a fresh guest token from the old one.
        String userToken = Util.getAccessToken();

        main.findViewById(R.id.tvLogout).performClick();
        assertTrue("no confirm alert", driver.waitFor(() -> SignedIn.sweetDialog() != null, 5000));
        assertEquals("Are you sure you want to log out?", SignedIn.sweetDialog().getContentText());
        SignedIn.tapSweet(driver, "Log out");

        assertTrue("the sign-in did not come back", driver.waitFor(() -> SignedIn.shown(main, "LoginFragment"), 15000));
        assertFalse(Util.isLoggedIn());
        // getAll may answer null or an empty list when nothing is stored, and both count as wiped.
        assertTrue("the stored user stayed", com.app.foodmandu.model.UserInfo.getAll() == null
                || com.app.foodmandu.model.UserInfo.getAll().isEmpty());
        // The guest token can arrive after the login screen shows, so this polls instead of
        // checking once.
        assertTrue("no guest token", driver.waitFor(
                () -> Util.getAccessToken() != null && !Util.getAccessToken().equals(userToken), 10000));
        assertTrue(Util.isGuestUser());
    }
}
