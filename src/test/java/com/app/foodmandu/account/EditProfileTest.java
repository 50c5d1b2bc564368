/*
 * One test: sign in, open edit profile and wait for the loaded first name. An empty first name
 * must set the field error and leave the server's profile unchanged. Then "Janet" with a new phone
 * number must bring the success dialog and both values in the server's profile.
 */
package com.app.foodmandu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import androidx.fragment.app.FragmentActivity;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.R;
import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Account summary, Edit profile: an empty name is refused in the field; a valid edit is stored on the server. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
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
    public void editProfileShowsFieldErrorThenSavesTheChange() {
        FragmentActivity main = SignedIn.signIn(driver);
        main.findViewById(R.id.tvEditProfile).performClick();
        assertTrue("no edit screen", driver.waitFor(() -> SignedIn.shown(main, "UpdateProfileFragment"), 5000));
        EditText first = main.findViewById(R.id.etFirstName);
        // The fields are filled from a request, so the test waits for "Jane" before editing.
        assertTrue(driver.waitFor(() -> "Jane".equals(first.getText().toString()), 10000));

        first.setText("");
        main.findViewById(R.id.btnUpdate).performClick();
        driver.waitFor(() -> false, 500);
        assertNotNull(first.getError());
        // The server still holds "Jane", so the empty name was refused before any update reached
        // it.
        assertEquals("Jane", SignedIn.serverProfile(driver).get("FirstName").getAsString());

        first.setText("Janet");
        ((EditText) main.findViewById(R.id.etPhoneNumber)).setText("9811111111");
        // 1.1 s so this second tap falls outside the app's one-second repeat window.
        driver.waitFor(() -> false, 1100);
        main.findViewById(R.id.btnUpdate).performClick();
        assertTrue("no success dialog", driver.waitFor(
                () -> "Your profile has been updated.".equals(SignedIn.dialogText()), 10000));
        JsonObject stored = SignedIn.serverProfile(driver);
        assertEquals("Janet", stored.get("FirstName").getAsString());
        assertEquals("9811111111", stored.get("PhoneNumber").getAsString());
    }
}
