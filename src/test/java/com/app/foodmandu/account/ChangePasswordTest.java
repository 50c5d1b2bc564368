package com.app.foodmandu.account;

import static org.junit.Assert.assertEquals;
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

/** Account summary, Change password: field errors, the server's refusal, then the new password works. */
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

        // The form's checks name their error rows crosswise (first-commit pairs): an empty old
        // password shows the second row, a mismatch the first.
        submit(main, "", "", "");
        assertEquals(View.VISIBLE, main.findViewById(R.id.newPasswordError).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.mismatchError).getVisibility());

        submit(main, "Password123", "NewPass456", "Other789");
        assertEquals(View.VISIBLE, main.findViewById(R.id.oldPasswordError).getVisibility());

        submit(main, "Wrong000", "NewPass456", "NewPass456");
        assertTrue("no server refusal", driver.waitFor(
                () -> "The old password is incorrect.".equals(SignedIn.dialogText()), 10000));
        SignedIn.confirmDialog(driver);

        submit(main, "Password123", "NewPass456", "NewPass456");
        assertTrue("no success message", driver.waitFor(
                () -> "Your password has been changed.".equals(SignedIn.dialogText()), 10000));
        SignedIn.confirmDialog(driver);
        assertTrue("the screen stayed open", main.isFinishing() || !SignedIn.shown(main, "ChangePasswordFragment"));
    }
}
