package com.app.foodmandu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;
import com.app.foodmandu.util.prefs.Prefs;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The application's start: preferences and the local database are ready before any screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationSetsUpPreferencesAndDatabase() {
        PrivoMexApplication app = (PrivoMexApplication) RuntimeEnvironment.getApplication();
        assertEquals(app, PrivoMexApplication.instance);

        Prefs.INSTANCE.putString("key_prefs_access_token", "abc");
        assertEquals("abc", Prefs.INSTANCE.getString("key_prefs_access_token", null));

        File database = app.getDatabasePath("privomex.db");
        assertTrue(database.exists());
    }
}
