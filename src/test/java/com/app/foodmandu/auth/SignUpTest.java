/*
 * Walks the sign-up form reached from the sign-in screen. Submitting it empty marks the first name
 * and creates no account. Filling every field and submitting creates the account on the server and
 * shows a success dialog, and tapping OK there returns to the login fragment.
 */
package com.app.foodmandu.auth;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.R;
import com.app.foodmandu.util.Util;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-up from the sign-in screen: field errors, the server's success message, then back to sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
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
    public void signUpShowsFieldErrorsThenCreatesAccount() {
        FragmentActivity main = AuthScreens.openProfile(driver);
        AuthScreens.shown(main).requireView().findViewById(R.id.sign_up).performClick();
        // The shown fragment is matched by its simple class name, and the form view is taken only
        // after this wait.
        driver.waitFor(() -> AuthScreens.shown(main).getClass().getSimpleName().equals("SignUpFragment"), 5000);
        View form = AuthScreens.shown(main).requireView();

        form.findViewById(R.id.submit).performClick();
        // This waits past the one-second window in which the app ignores a repeated tap.
        driver.waitFor(() -> false, 1100);
        assertNotNull("no error for the empty first name", ((EditText) form.findViewById(R.id.first_name)).getError());
        // The refused form sent nothing, so the server has no such user.
        assertFalse(driver.server.hasUser("sam.roe@example.com"));

        AuthScreens.type(form, R.id.first_name, "Sam");
        AuthScreens.type(form, R.id.last_name, "Roe");
        AuthScreens.type(form, R.id.phone, "9801234567");
        AuthScreens.type(form, R.id.email, "sam.roe@example.com");
        AuthScreens.type(form, R.id.password, "Secret123");
        AuthScreens.type(form, R.id.confirm_password, "Secret123");
        form.findViewById(R.id.submit).performClick();

        Dialog success = AuthScreens.dialog(driver);
        // The dialog's texts double as the failure message, so a wrong dialog reports what it
        // held.
        assertTrue(AuthScreens.texts(success), AuthScreens.texts(success).contains("Success!"));
        assertTrue(driver.server.hasUser("sam.roe@example.com"));
        assertFalse("the progress dialog stayed over the answer", AppDriver.progressShown());
        AuthScreens.clickText(success.getWindow().getDecorView(), "OK");
        // OK closes the dialog, and within five seconds the shown fragment must be the login
        // fragment.
        assertTrue("not back at sign-in", driver.waitFor(
                () -> AuthScreens.shown(main).getClass().getSimpleName().equals("LoginFragment"), 5000));
    }
}
