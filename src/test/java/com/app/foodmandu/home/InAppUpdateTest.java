/*
 * Sets the play.update system property before launch so the main screen's update check finds an
 * update. It then waits for the intent started for a result, and checks its request code and that
 * it targets the store's details page for this package. The property is cleared in tearDown so it
 * cannot reach later tests.
 */
package com.app.foodmandu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.app.foodmandu.AppDriver;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The main screen asks the store's update service (its stand-in, set by the "play.update" setting)
 * and, when an update is available, starts the update flow: the store's page for the app.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppUpdateTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        System.clearProperty("play.update");
        driver.close();
    }

    @Test
    public void availableUpdateStartsTheUpdateFlow() {
        System.setProperty("play.update", "flexible,immediate");
        Activity main = driver.follow(driver.launch(), 20000);
        assertEquals("MainActivity", main.getClass().getSimpleName());
        ShadowActivity.IntentForResult[] flow = new ShadowActivity.IntentForResult[1];
        // The array keeps the intent taken inside the lambda, since
        // getNextStartedActivityForResult removes it from the record.
        assertTrue("no update flow started", driver.waitFor(
                () -> (flow[0] = shadowOf(main).getNextStartedActivityForResult()) != null, 5000));
        assertEquals(1201, flow[0].requestCode);
        // String.valueOf keeps a null data URI from throwing, turning it into text that fails the
        // comparison.
        assertEquals("market://details?id=" + main.getPackageName(), String.valueOf(flow[0].intent.getData()));
    }
}
