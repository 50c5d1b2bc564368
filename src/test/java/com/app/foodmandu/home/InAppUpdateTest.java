package com.app.foodmandu.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.feature.bottomNav.MainActivity;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import java.lang.reflect.Field;
import kotlin.LazyKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The main screen asks the store's update service (the library's own fake, as the device has no store)
 * and starts the immediate update when one is available.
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
        driver.close();
    }

    private FakeAppUpdateManager startMainWith(int availableVersion) throws Exception {
        Activity splash = driver.launch();
        Intent[] next = new Intent[1];
        driver.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 20000);
        assertNotNull("the splash opened no screen", next[0]);
        FakeAppUpdateManager updates = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        updates.setUpdateAvailable(availableVersion);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next[0]);
        Field manager = MainActivity.class.getDeclaredField("appUpdateManager$delegate");
        manager.setAccessible(true);
        manager.set(controller.get(), LazyKt.lazyOf(updates));
        controller.setup();
        driver.waitFor(() -> false, 1000);
        return updates;
    }

    @Test
    public void availableUpdateStartsTheImmediateFlow() throws Exception {
        FakeAppUpdateManager updates = startMainWith(9999);
        assertTrue("no update flow started", updates.isImmediateFlowVisible());
    }
}
