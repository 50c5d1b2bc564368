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

/** Log out from the account screen: the confirm dialog wipes the session and a guest token follows. */
@RunWith(RobolectricTestRunner.class)
public class LogOutTest {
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
    public void logOutWipesSessionAndTakesGuestToken() {
        FragmentActivity main = AuthScreens.openProfile(driver);
        AuthScreens.login(main, "jane.doe@example.com", "Password123");
        assertTrue(driver.waitFor(
                () -> AuthScreens.shown(main).getClass().getSimpleName().equals("AccountFragment"), 15000));
        String userToken = Util.getAccessToken();

        AuthScreens.shown(main).requireView().findViewById(R.id.tvLogout).performClick();
        Dialog confirm = AuthScreens.dialog(driver);
        assertTrue(AuthScreens.texts(confirm), AuthScreens.texts(confirm).contains("Are you sure you want to log out?"));
        AuthScreens.clickText(confirm.getWindow().getDecorView(), "Log out");

        assertTrue("the sign-in did not come back", driver.waitFor(
                () -> AuthScreens.shown(main).getClass().getSimpleName().equals("LoginFragment"), 15000));
        assertFalse(Util.isLoggedIn());
        assertTrue(driver.waitFor(() -> Util.getAccessToken() != null && !Util.getAccessToken().isEmpty(), 10000));
        assertTrue(Util.isGuestUser());
        assertFalse(userToken.equals(Util.getAccessToken()));
    }
}
