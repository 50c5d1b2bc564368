/*
 * Drives account deletion end to end under Robolectric. A signed-in user opens the edit-profile
 * screen, taps delete, ticks the checkbox to confirm the notes, picks a reason and submits. After
 * the success alert, the test checks that the app has gone back to a guest session. It then asks
 * the server directly, outside the app, whether the old credentials and the old token are refused.
 * Each step waits on the main looper through AppDriver.waitFor, because the app's server calls
 * answer on other threads.
 */
package com.app.foodmandu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import androidx.fragment.app.FragmentActivity;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.R;
import com.app.foodmandu.util.Util;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Delete account from the edit-profile screen: the notes, the confirm and reason, then the account is gone and the app is a guest's. */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        // Each test gets a new driver, which starts the server fresh; tearDown stops the server
        // and pauses every activity this run opened.
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private static View screen(FragmentActivity main, String name) {
        // requireView throws when the named fragment has no view yet, so this is called only after
        // a wait has seen that screen.
        return SignedIn.find(main, name).requireView();
    }

    /** The server's answer to a password sign-in with the deleted account's credentials. */
    private int passwordLoginStatus() {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                    new java.net.URL(driver.server.getBaseUrl() + "token").openConnection();
            // Asking for output makes HttpURLConnection send a POST with the form body written
            // next, and the response code is read without throwing on a 4xx status.
            c.setDoOutput(true);
            c.getOutputStream().write("grant_type=password&username=jane.doe%40example.com&password=Password123&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET"
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return c.getResponseCode();
        } catch (java.io.IOException e) {
            // An I/O failure fails the test as an assertion instead of being swallowed.
            throw new AssertionError(e);
        }
    }

    /** The server's answer to a profile request with this authorization. */
    private int profileStatus(String authorization) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                    new java.net.URL(driver.server.getBaseUrl() + "api/v2/Account/UserInfo").openConnection();
            c.setRequestProperty("Authorization", authorization);
            return c.getResponseCode();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void accountIsDeletedAfterNotesConfirmAndReason() {
        FragmentActivity main = SignedIn.signIn(driver);
        // The authorization is taken before deletion, so the test can later tell that the app
        // replaced it and that the server no longer accepts it.
        String userAuthorization = Util.getAuthorization();
        main.findViewById(R.id.tvEditProfile).performClick();
        assertTrue("no edit screen", driver.waitFor(() -> SignedIn.shown(main, "UpdateProfileFragment"), 5000));
        screen(main, "UpdateProfileFragment").findViewById(R.id.tvDeleteAccount).performClick();

        String notes = "DeleteAccountImportantNoteFragment";
        assertTrue("no notes", driver.waitFor(() -> SignedIn.shown(main, notes) && AppDriver.visibleTexts(main)
                .contains("Saved addresses and vouchers cannot be recovered."), 10000));
        assertFalse("the progress dialog stayed over the notes", AppDriver.progressShown());
        View next = screen(main, notes).findViewById(R.id.button);
        // The continue button stays disabled until the checkbox is ticked.
        assertFalse("the notes can be passed unconfirmed", next.isEnabled());
        ((CheckBox) screen(main, notes).findViewById(R.id.checkBox)).setChecked(true);
        next.performClick();

        assertTrue("no reasons", driver.waitFor(() -> SignedIn.shown(main, "DeleteAccountFragment")
                && ((Spinner) screen(main, "DeleteAccountFragment").findViewById(R.id.spinner)).getCount() == 3, 10000));
        // Another reason: the spinner may tell its listener with no row view.
        ((Spinner) screen(main, "DeleteAccountFragment").findViewById(R.id.spinner)).setSelection(1);
        // The condition never holds, so this only runs the main looper for 300 ms, which lets the
        // new selection reach its listener before the tap.
        driver.waitFor(() -> false, 300);
        screen(main, "DeleteAccountFragment").findViewById(R.id.button).performClick();
        assertTrue("no success alert", driver.waitFor(() -> SignedIn.sweetDialog() != null, 10000));
        assertEquals("Your account has been deleted.", SignedIn.sweetDialog().getContentText());
        // The app is a guest's: a new token, no stored user, and the Profile tab offers the login.
        assertTrue("not back to a guest", driver.waitFor(() -> !Util.isLoggedIn() && Util.getUserInfo() == null
                && Util.getAccessToken() != null && !userAuthorization.equals(Util.getAuthorization()), 10000));
        assertTrue("no login entry", driver.waitFor(() -> main.findViewById(R.id.login_button) != null, 5000));
        // Closing the success alert is what finishes the screen checked below.
        SignedIn.tapSweet(driver, "OK");

        assertTrue("the screen stayed open", main.isFinishing());
        // Any status from 400 up counts as a refused sign-in.
        assertTrue("the account can still sign in", passwordLoginStatus() >= 400);
        assertEquals("the deleted user's token still works", 401, profileStatus(userAuthorization));
    }
}
