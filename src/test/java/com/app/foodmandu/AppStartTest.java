/*
 * Three start-up tests, each with its own driver that is closed afterwards. One checks the
 * application instance, a preference round trip and the database file. One follows the splash to
 * MainActivity and checks the guest token, the tab labels and that no dialog is left showing. One
 * puts the server in maintenance before launch and expects the maintenance screen with the
 * server's message.
 */
package com.app.foodmandu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import com.app.foodmandu.util.Util;
import com.app.foodmandu.util.prefs.Prefs;
import java.io.File;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app's start: from the launcher, through the splash, to the main screen or maintenance. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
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
    public void applicationSetsUpPreferencesAndDatabase() {
        PrivoMexApplication app = (PrivoMexApplication) RuntimeEnvironment.getApplication();
        // The running application must be the same object that the static instance field holds.
        assertEquals(app, PrivoMexApplication.instance);

        Prefs.INSTANCE.putString("key_prefs_access_token", "abc");
        assertEquals("abc", Prefs.INSTANCE.getString("key_prefs_access_token", null));

        File database = app.getDatabasePath("privomex.db");
        // setUp's driver has already created the content providers, but no activity has started
        // yet; the database must exist at this point.
        assertTrue(database.exists());
    }

    @Test
    public void launcherTakesGuestTokenAndOpensMainScreen() {
        Activity splash = driver.launch();
        assertEquals("SplashScreenActivity", splash.getClass().getSimpleName());

        // 20 s covers the splash's server round trips before it starts the next screen.
        Activity main = driver.follow(splash, 20000);
        assertNotNull("the splash opened no screen", main);
        assertEquals("MainActivity", main.getClass().getSimpleName());
        // No sign-in happens in this test, so this token is the guest one.
        assertTrue(Util.getAccessToken() != null && !Util.getAccessToken().isEmpty());

        // One second of looper time lets the tabs lay out before the texts are read.
        driver.waitFor(() -> false, 1000);
        List<String> texts = AppDriver.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("Home") && texts.contains("Cart"));
        // The progress dialog of the home layout's request closes with its answer.
        assertTrue(driver.waitFor(() -> com.app.foodmandu.home.HomePageTest.settled(main), 30000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog is null when no dialog was created in this run.
        assertTrue("a dialog is left showing", dialog == null || !dialog.isShowing());
    }

    @Test
    public void serverInMaintenanceOpensMaintenanceScreen() {
        // Set before launch, so the splash's first request already meets maintenance.
        driver.server.setMaintenance(true, "Back soon");
        Activity splash = driver.launch();

        Activity next = driver.follow(splash, 20000);
        assertNotNull("the splash opened no screen", next);
        assertEquals("MaintenanceModeActivity", next.getClass().getSimpleName());
        assertTrue(AppDriver.visibleTexts(next).toString(), AppDriver.visibleTexts(next).contains("Back soon"));
    }
}
