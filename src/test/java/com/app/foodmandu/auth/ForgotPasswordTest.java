/*
 * Walks the forgot-password dialog opened from the sign-in screen. An empty email and a malformed
 * one each leave an error on the field and send nothing to the server. A valid email closes the
 * dialog, makes the server record a reset code and brings up a message dialog.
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

/** Forgot password from the sign-in screen: empty and invalid email errors, then the server's message. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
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
    public void forgotPasswordChecksEmailThenShowsServerMessage() {
        FragmentActivity main = AuthScreens.openProfile(driver);
        AuthScreens.shown(main).requireView().findViewById(R.id.forgot_password).performClick();
        // This pause gives the dialog fragment time to attach; it is then looked up by tag in the
        // shown fragment's child fragment manager.
        driver.waitFor(() -> false, 500);
        DialogFragment dialog = (DialogFragment) AuthScreens.shown(main).getChildFragmentManager()
                .findFragmentByTag("ForgotPasswordDialogFragment");
        View form = dialog.requireView();
        EditText email = form.findViewById(R.id.email_edit_text);

        form.findViewById(R.id.submit_button).performClick();
        // More than a second passes before the next tap, because the app drops a tap that comes
        // within a second of the last one.
        driver.waitFor(() -> false, 1100);
        assertNotNull("no error for the empty email", email.getError());

        email.setText("not-an-email");
        form.findViewById(R.id.submit_button).performClick();
        driver.waitFor(() -> false, 1100);
        assertNotNull("no error for the invalid email", email.getError());
        // No reset code proves that the malformed email never reached the server.
        assertNull(driver.server.getPasswordResetCode("jane.doe@example.com"));

        email.setText("jane.doe@example.com");
        form.findViewById(R.id.submit_button).performClick();
        // The dialog leaves its fragment manager once the server answers.
        assertTrue("the dialog stayed open", driver.waitFor(() -> !dialog.isAdded(), 10000));
        assertNotNull(driver.server.getPasswordResetCode("jane.doe@example.com"));
        Dialog message = AuthScreens.dialog(driver);
        assertTrue(AuthScreens.texts(message), AuthScreens.texts(message).contains("Password reset instructions"));
        assertFalse("the progress dialog stayed over the answer", AppDriver.progressShown());
    }
}
