/*
 * Covers social sign-in from the Profile tab, where the GOOGLE and FACEBOOK system properties
 * choose the account a sign-in returns. With the property unset, Google sign-in ends with a cancel
 * toast and no session; with it set, Google signs in and the account screen shows the name and
 * email. A Google account whose property is cleared between choosing the account and delivering
 * the result is refused, and nothing is stored. A Facebook sign-in shows the account screen and
 * stores the account's id in preferences.
 */
package com.app.foodmandu.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.R;
import com.app.foodmandu.model.LoginType;
import com.app.foodmandu.util.Util;
import com.app.foodmandu.util.prefs.Prefs;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Google and Facebook sign-in from the Profile tab: a cancelled sign-in says so; an account signs in. */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {
    /**
     * System properties hold for the whole JVM, so tearDown clears both to keep one test's account
     * out of the next.
     */
    private static final String GOOGLE = "signin.google.account";
    private static final String FACEBOOK = "signin.facebook.account";
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        System.clearProperty(GOOGLE);
        System.clearProperty(FACEBOOK);
        driver.close();
    }

    private boolean accountShown(FragmentActivity main, String name) {
        // This waits up to 15 s for the account fragment to be shown with the given name among the
        // visible texts.
        return driver.waitFor(() -> "AccountFragment".equals(AuthScreens.shown(main).getClass().getSimpleName())
                && AppDriver.visibleTexts(main).contains(name), 15000);
    }

    @Test
    public void googleSignInCancelledThenSignsInANewAccount() {
        FragmentActivity main = AuthScreens.openProfile(driver);
        View google = AuthScreens.shown(main).requireView().findViewById(R.id.google_button);
        google.performClick();
        AuthScreens.answer(driver, main);
        assertTrue("no cancel message", driver.waitFor(() ->
                "Sign-in was cancelled or failed. Please try again.".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(Util.isLoggedIn());

        // The value is pipe-separated: email, display name, then account id.
        System.setProperty(GOOGLE, "sam.google@example.com|Sam Google|g-1001");
        google.performClick();
        AuthScreens.answer(driver, main);
        assertTrue(AppDriver.visibleTexts(main).toString(), accountShown(main, "Sam Google"));
        assertTrue(Util.isLoggedIn());
        assertEquals(LoginType.Type.GOOGLE, LoginType.getLoginType());
        assertTrue(AppDriver.visibleTexts(main).contains("sam.google@example.com"));
    }

    @Test
    public void googleAccountWithoutATokenIsNotSignedIn() {
        FragmentActivity main = AuthScreens.openProfile(driver);
        System.setProperty(GOOGLE, "sam.google@example.com|Sam Google|g-1001");
        AuthScreens.shown(main).requireView().findViewById(R.id.google_button).performClick();
        // A one-element array lets the lambda hand back the request it finds, because a lambda can
        // only capture effectively final locals.
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        driver.waitFor(() -> (request[0] = shadowOf(main).getNextStartedActivityForResult()) != null, 5000);
        // Starting the chooser lets it pick the account and set its result before the property is
        // cleared.
        Activity chooser = driver.start(request[0].intent);
        // The account is chosen, then the device grants it no token.
        System.clearProperty(GOOGLE);
        // Hands the chooser's result code and intent back to main, as the system does on return,
        // now with the property cleared.
        shadowOf(main).receiveResult(request[0].intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertTrue("no failure message", driver.waitFor(() ->
                "Sign-in was cancelled or failed. Please try again.".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull("the sign-in without a token was stored", Util.getSocialLogin());
        assertFalse(Util.isLoggedIn());
    }

    @Test
    public void facebookSignInLinksTheAccountWithItsEmail() {
        FragmentActivity main = AuthScreens.openProfile(driver);
        System.setProperty(FACEBOOK, "jane.doe@example.com|Jane Doe|fb-2002");
        AuthScreens.shown(main).requireView().findViewById(R.id.facebook_button).performClick();
        // The shown name carries two spaces and the rewards count, as the account screen formats
        // it.
        assertTrue(AppDriver.visibleTexts(main).toString(), accountShown(main, "Jane Doe  (120rewards)"));
        assertEquals(LoginType.Type.FACEBOOK, LoginType.getLoginType());
        // The stored id is the third field of the property set above.
        assertEquals("fb-2002", Prefs.getString("prefs_profile_fb_id", ""));
    }
}
