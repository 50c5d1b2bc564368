/*
 * Launches the app from a database emptied of app info, store config and chat credentials, with
 * the dialog record reset, so everything stored and shown comes from this start. The first test
 * checks the stored app info, the chat organisation and the store config, and that the same
 * version brings no update alert. The second sets a newer forced version on the server. It then
 * checks that exactly one update alert shows and that it survives Back without finishing the main
 * screen.
 */
package com.app.foodmandu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import com.activeandroid.query.Delete;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.model.AppInfo;
import com.app.foodmandu.model.StoreConfig;
import com.app.foodmandu.model.SyneVikCredentials;
import com.app.foodmandu.mvpArch.database.SyneVikDbManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home's app-info refresh at the start: the app info is stored, and a newer version is offered. */
@RunWith(RobolectricTestRunner.class)
public class AppInfoStartTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
        AppInfo.deleteAll();
        StoreConfig.deleteAll();
        new Delete().from(SyneVikCredentials.class).execute();
        // Clears dialogs recorded by earlier tests, since the checks below read the latest dialog
        // and the list of shown dialogs.
        ShadowDialog.reset();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void startStoresAppInfoChatAccountAndStoreConfig() {
        Activity main = driver.follow(driver.launch(), 20000);
        assertEquals("MainActivity", main.getClass().getSimpleName());
        assertTrue("no app info stored", driver.waitFor(() -> !AppInfo.getAll().isEmpty(), 10000));

        AppInfo info = AppInfo.getAll().get(0);
        assertEquals("5.3.1", info.getVersion());
        assertEquals("https://facebook.example/food-delivery", info.getFacebook_url());
        assertEquals("demo-organization", SyneVikDbManager.getAllCredentials().get(0).getOrganisation());
        assertTrue(StoreConfig.get().getShowStoreMenu());
        // The same version as the app's own offers no update.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void newerVersionWithForceUpdateShowsUndismissableDialog() {
        driver.server.setLatestAppVersion("5.4.0", true);
        Activity main = driver.follow(driver.launch(), 20000);
        // Looked for among all shown dialogs: any dialog shown after it
        // becomes the latest one while the prompt still shows.
        Dialog[] prompt = new Dialog[1];
        // The one-element array lets the lambda hand out the dialog it found, because a lambda can
        // only capture effectively final locals.
        boolean shown = driver.waitFor(() -> (prompt[0] = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog && d.isShowing()).findFirst().orElse(null)) != null, 20000);
        assertTrue("no update prompt among " + ShadowDialog.getShownDialogs(), shown);
        Dialog dialog = prompt[0];
        // A one-second wait on a condition that never holds gives the app time to show a second
        // prompt, if it would, before the count.
        driver.waitFor(() -> false, 1000);
        assertEquals("one prompt", 1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).count());
        assertTrue(AppInfo.getAll().get(0).getForceUpdate());
        // A dialog closes on Back only when it is cancelable, so a forced prompt must still be
        // showing afterwards.
        dialog.onBackPressed();
        assertTrue("a forced update can be dismissed", dialog.isShowing());
        assertFalse(main.isFinishing());
    }
}
