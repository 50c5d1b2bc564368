/*
 * Follows the launch to the main screen, reads the device's push token from FirebaseMessaging and
 * checks the server's record for it. Before sign-in, the owner must be guest, the platform
 * android, and the home log must hold an entry starting with AppLaunch. It then signs in from the
 * Profile tab and waits for the same token's owner to become a "user:" value.
 */
package com.app.foodmandu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.R;
import com.google.firebase.messaging.FirebaseMessaging;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen registers the device's push token with the server and logs the launch; signing
 * in registers it again, for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {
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
    public void pushTokenIsRegisteredForGuestThenForSignedInUser() {
        Activity main = driver.follow(driver.launch(), 20000);
        assertEquals("MainActivity", main.getClass().getSimpleName());
        // Task.getResult throws if the task has not completed, so the token must already be
        // available once the main screen is up.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertTrue("push token not registered",
                driver.waitFor(() -> "guest".equals(driver.server.getPushClientOwner(token)), 10000));
        assertEquals("android", driver.server.getPushClientPlatform(token));
        assertTrue(driver.server.homeLog.toString(),
                driver.waitFor(() -> driver.server.homeLog.stream().anyMatch(e -> e.startsWith("AppLaunch")), 5000));

        // The Profile label is found by its text, and HomePageTest's helper gives the view that
        // takes the click.
        HomePageTest.clickable(AppDriver.find(main.getWindow().getDecorView(), "Profile")).performClick();
        // The wait's result is not checked; if the login form never appears, the following lines
        // fail on a null view.
        driver.waitFor(() -> main.findViewById(R.id.login_button) != null, 5000);
        ((EditText) main.findViewById(R.id.email_input)).setText("jane.doe@example.com");
        ((EditText) main.findViewById(R.id.password_input)).setText("Password123");
        main.findViewById(R.id.login_button).performClick();
        // The failure message shows the owner last seen; 15 seconds covers both sign-in and the
        // second registration.
        assertTrue("push token not registered for the user: " + driver.server.getPushClientOwner(token),
                driver.waitFor(() -> driver.server.getPushClientOwner(token).startsWith("user:"), 15000));
    }
}
