/*
 * One test drives the change-password screen through four submissions: all fields empty, new and
 * confirm differing, a wrong old password that the server refuses, then a valid change. After the
 * success dialog, and again after the toolbar's back arrow, the screen must close while the
 * activity keeps running on the account summary.
 */
package com.app.foodmandu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.FragmentActivity;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Account summary, Change password: field errors under their fields, the server's refusal, then the change; closing leaves just this screen. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * Fills all three fields and waits 1.1 s, so the tap falls outside the app's one-second repeat
     * window. It then taps submit and allows 300 ms for field errors to show.
     */
    private void submit(FragmentActivity main, String old, String next, String confirm) {
        ((EditText) main.findViewById(R.id.oldPassword)).setText(old);
        ((EditText) main.findViewById(R.id.newPassword)).setText(next);
        ((EditText) main.findViewById(R.id.confirmPassword)).setText(confirm);
        driver.waitFor(() -> false, 1100);
        main.findViewById(R.id.submitBtn).performClick();
        driver.waitFor(() -> false, 300);
    }

    @Test
    public void changePasswordChecksFieldsThenChangesItOnTheServer() {
        FragmentActivity main = SignedIn.signIn(driver);
        main.findViewById(R.id.tvChangePassword).performClick();
        assertTrue("no change-password screen",
                driver.waitFor(() -> SignedIn.shown(main, "ChangePasswordFragment"), 5000));

        // Each check shows the error under its own field.
        submit(main, "", "", "");
        // Each empty field raises its own error, and the mismatch error stays hidden while all
        // fields are empty.
        assertEquals(View.VISIBLE, main.findViewById(R.id.oldPasswordError).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.newPasswordError).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.confirmPasswordError).getVisibility());
        assertTrue(main.findViewById(R.id.mismatchError).getVisibility() != View.VISIBLE);

        submit(main, "Password123", "NewPass456", "Other789");
        // Once the field is filled, the old-password error hides; "NewPass456" against "Other789"
        // shows the mismatch error instead.
        assertTrue(main.findViewById(R.id.oldPasswordError).getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.mismatchError).getVisibility());

        // These values pass every local check, so only the server can refuse them, and it does so
        // with its message in a dialog.
        submit(main, "Wrong000", "NewPass456", "NewPass456");
        assertTrue("no server refusal", driver.waitFor(
                () -> "The old password is incorrect.".equals(SignedIn.dialogText()), 10000));
        // The dialog is closed before the next submission.
        SignedIn.confirmDialog(driver);

        // This time the old password matches the server's, so the change goes through.
        submit(main, "Password123", "NewPass456", "NewPass456");
        assertTrue("no success message", driver.waitFor(
                () -> "Your password has been changed.".equals(SignedIn.dialogText()), 10000));
        SignedIn.confirmDialog(driver);
        // Only the change-password screen closes: the app stays on the account summary.
        assertTrue("the screen stayed open", driver.waitFor(() -> !SignedIn.shown(main, "ChangePasswordFragment"), 5000));
        assertFalse("the app closed", main.isFinishing());
        assertTrue(SignedIn.shown(main, "AccountFragment"));

        // The toolbar's back arrow, too, leaves just this screen.
        main.findViewById(R.id.tvChangePassword).performClick();
        assertTrue(driver.waitFor(() -> SignedIn.shown(main, "ChangePasswordFragment"), 5000));
        // backBtn is looked up inside the fragment's own view.
        SignedIn.find(main, "ChangePasswordFragment").requireView().findViewById(R.id.backBtn).performClick();
        assertTrue("the screen stayed open", driver.waitFor(() -> !SignedIn.shown(main, "ChangePasswordFragment"), 5000));
        assertFalse("the app closed", main.isFinishing());
    }
}
