/*
 * Opens a shared vendor link the way the system would: it resolves the view intent against the
 * declared intent filters and starts the matching activity through the driver. With the app
 * already launched, the deep-link screen finishes after starting the vendor-type check and the
 * main screen. With no earlier launch, it hands on to the splash screen, which opens the main
 * screen, which then starts the vendor. Started intents are compared by simple class name and the
 * vendorId extra.
 */
package com.app.foodmandu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import com.app.foodmandu.AppDriver;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A shared link opens the deep-link screen, which routes to the linked vendor, or starts the app first
 * and the main screen then routes it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /** The link as the system hands it on: to the activity whose intent filter takes it. */
    private Activity open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Flags 0 asks for no extra matching rules; a null answer means no declared intent filter
        // accepts the link, which fails the test at once.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no screen takes " + link, info);
        // Setting the component makes the start explicit, so the driver starts exactly the
        // activity the resolver chose.
        intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        return driver.start(intent);
    }

    private static String name(Intent intent) {
        String name = intent.getComponent().getClassName();
        // Keeps the text after the last dot, so a.b.MainActivity gives MainActivity; a name with
        // no dot comes back whole, since lastIndexOf gives -1.
        return name.substring(name.lastIndexOf('.') + 1);
    }

    @Test
    public void vendorLinkOpensMainScreenAndVendor() {
        driver.follow(driver.launch(), 20000);
        Activity link = open("https://app.example/link?vendorId=101");
        assertEquals("DeepLinkActivity", link.getClass().getSimpleName());
        // The result is ignored: the started intents are read whether or not the screen finished
        // within five seconds.
        driver.waitFor(() -> link.isFinishing(), 5000);
        // The vendor opens over the main screen.
        Intent vendor = shadowOf(link).getNextStartedActivity();
        // Each call removes one recorded intent, so the two calls read two different starts.
        Intent main = shadowOf(link).getNextStartedActivity();
        assertNotNull("the vendor did not open", vendor);
        assertEquals("VendorTypeCheckerActivity", name(vendor));
        assertEquals("101", vendor.getStringExtra("vendorId"));
        assertNotNull("the main screen did not open", main);
        assertEquals("MainActivity", name(main));
    }

    @Test
    public void linkBeforeAnySessionStartsTheAppAndThenOpensTheVendor() {
        Activity link = open("https://app.example/link?vendorId=101");
        // Without an earlier launch the link screen does not open the vendor itself; the next
        // screen it starts must be the splash.
        Activity splash = driver.follow(link, 5000);
        assertNotNull(splash);
        assertEquals("SplashScreenActivity", splash.getClass().getSimpleName());
        Activity main = driver.follow(splash, 20000);
        assertNotNull("the splash opened no screen", main);
        assertEquals("MainActivity", main.getClass().getSimpleName());
        // The main screen opens the link's vendor, as for a link that comes while the app runs.
        Intent vendor = shadowOf(main).getNextStartedActivity();
        assertNotNull("the vendor did not open", vendor);
        assertEquals("VendorTypeCheckerActivity", name(vendor));
        assertEquals("101", vendor.getStringExtra("vendorId"));
    }
}
