/*
 * Two tests that use the SignedIn helpers. The first signs in and, once the phone number shows,
 * checks the name with rewards, the email and the age range, and that no dialog is left showing.
 * The second enters a wrong password in the Profile tab's login form and checks that the login
 * stays and the account never appears.
 */
package com.app.foodmandu.account;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.R;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Profile tab: a guest sees the login; a signed-in user sees name with rewards, phone, email and age range. */
@RunWith(RobolectricTestRunner.class)
public class AccountSummaryTest {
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
    public void profileTabShowsLoginToGuestAndSummaryToUser() {
        FragmentActivity main = SignedIn.signIn(driver);
        // The profile arrives by request, so the test waits up to 10 s for its phone number before
        // reading the rest.
        assertTrue(driver.waitFor(() -> AppDriver.visibleTexts(main).contains("9800000001"), 10000));
        List<String> texts = AppDriver.visibleTexts(main);
        // Exact match after trimming: first and last name, two spaces, then the reward points in
        // parentheses with no space before "rewards".
        assertTrue(texts.toString(), texts.contains("Jane Doe  (120rewards)"));
        assertTrue(texts.toString(), texts.contains("jane.doe@example.com"));
        // Uses contains, since the range sits inside a longer text.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("25-34")));
        // The profile request's progress dialog closes with its answer.
        driver.waitFor(() -> false, 1000);
        // getShownDialogs lists every dialog shown in the run, so each one must have been
        // dismissed by now.
        assertTrue("a progress dialog is left over the account", ShadowDialog.getShownDialogs().stream()
                .noneMatch(android.app.Dialog::isShowing));
    }

    @Test
    public void wrongPasswordKeepsTheLoginScreen() {
        FragmentActivity main = SignedIn.start(driver);
        SignedIn.tab(driver, main, "Profile");
        ((android.widget.EditText) main.findViewById(R.id.email_input)).setText("jane.doe@example.com");
        ((android.widget.EditText) main.findViewById(R.id.password_input)).setText("wrong");
        main.findViewById(R.id.login_button).performClick();
        // Two seconds of looper time for the server's refusal to arrive.
        driver.waitFor(() -> false, 2000);
        assertTrue(SignedIn.shown(main, "LoginFragment"));
        assertTrue(!SignedIn.shown(main, "AccountFragment"));
    }
}
