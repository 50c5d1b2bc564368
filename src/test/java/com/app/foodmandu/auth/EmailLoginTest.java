/*
 * Drives the Profile tab's sign-in form three times with the same email against the driver's test
 * server: an empty password, a wrong one, then the right one. Each attempt is checked at a
 * different layer: the field's error, then the latest toast with the login flag, then the fragment
 * that replaces the form.
 */
package com.app.foodmandu.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import androidx.fragment.app.FragmentActivity;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.R;
import com.app.foodmandu.util.Util;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Email sign-in from the Profile tab: errors for an empty password and wrong credentials, then the account. */
@RunWith(RobolectricTestRunner.class)
public class EmailLoginTest {
    /**
     * A fresh driver for each test, built in setUp and closed in tearDown, so no server state or
     * screen carries over between tests.
     */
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
    public void emailLoginShowsErrorsThenOpensAccount() {
        FragmentActivity main = AuthScreens.openProfile(driver);
        assertEquals("LoginFragment", AuthScreens.shown(main).getClass().getSimpleName());

        // An empty password is caught on the form itself, so the field's error is read at once
        // with no wait.
        AuthScreens.login(main, "jane.doe@example.com", "");
        EditText password = AuthScreens.shown(main).requireView().findViewById(R.id.password_input);
        assertNotNull("no error for the empty password", password.getError());

        AuthScreens.login(main, "jane.doe@example.com", "wrong-one");
        assertTrue("no message for wrong credentials",
                driver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertEquals("The user name or password is incorrect.", ShadowToast.getTextOfLatestToast());
        // The failed attempt must leave the stored login flag off.
        assertFalse(Util.isLoggedIn());

        AuthScreens.login(main, "jane.doe@example.com", "Password123");
        assertTrue("the account did not replace the sign-in", driver.waitFor(
                () -> "AccountFragment".equals(AuthScreens.shown(main).getClass().getSimpleName()), 15000));
        assertTrue(Util.isLoggedIn());
        assertFalse(Util.isGuestUser());
        // The account name can arrive after the fragment swap, so it gets its own wait; on failure
        // the message lists every visible text.
        assertTrue(AppDriver.visibleTexts(main).toString(),
                driver.waitFor(() -> AppDriver.visibleTexts(main).toString().contains("Jane"), 10000));
    }
}
