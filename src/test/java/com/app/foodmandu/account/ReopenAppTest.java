/*
 * Covers what a second launch does for a user who signed in earlier. One test expires every token
 * on the fake server, marks the local token invalid and relaunches, then waits for a new token
 * that still belongs to a signed-in user. The other makes the server fail the profile request and
 * expects the splash to show the server's error text in a dialog.
 */
package com.app.foodmandu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.util.Util;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A signed-in user who opens the app again after the token expired stays signed in. */
@RunWith(RobolectricTestRunner.class)
public class ReopenAppTest {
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
    public void expiredUserTokenIsRenewedAtTheNextStart() {
        SignedIn.signIn(driver);
        String userToken = Util.getAccessToken();
        driver.server.expireAllAccessTokens();
        // The local flag is cleared too, so the start must renew the token instead of trusting the
        // old one.
        Util.setTokenValid(false);

        Activity main = driver.follow(driver.launch(), 20000);
        assertNotNull("the splash opened no screen", main);
        assertTrue("the token was not renewed", driver.waitFor(
                () -> Util.getAccessToken() != null && !Util.getAccessToken().equals(userToken), 15000));
        assertTrue(Util.isLoggedIn());
        assertFalse(Util.isGuestUser());
    }

    @Test
    public void failingProfileRequestAtTheStartShowsTheError() {
        SignedIn.signIn(driver);
        // This is set after signIn, so only the next start's profile request fails.
        driver.server.setFailing("api/v2/Account/UserInfo", true);

        // The splash shows the error (OK retries) instead of loading on.
        driver.launch();
        assertTrue("the splash showed no error", driver.waitFor(() -> SignedIn.dialogText() != null, 15000));
        assertEquals("Internal server error", SignedIn.dialogText());
    }
}
