package com.app.foodmandu.home;

import static com.app.foodmandu.AppDriver.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.app.foodmandu.AppDriver;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home tab: the server's sections are shown, and tapping a vendor opens the vendor-type check. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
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
    public void homeShowsSectionsAndTapOpensVendorTypeCheck() {
        Activity main = driver.follow(driver.launch(), 20000);
        assertEquals("MainActivity", main.getClass().getSimpleName());
        assertTrue("the home did not settle", driver.waitFor(() -> settled(main), 30000));
        assertTrue(AppDriver.visibleTexts(main).toString(), driver.waitFor(
                () -> AppDriver.visibleTexts(main).contains("Slice House"), 10000));
        assertTrue(AppDriver.visibleTexts(main).contains("Popular near you"));

        View card = clickable(find(main.getWindow().getDecorView(), "Slice House"));
        assertNotNull(card);
        card.performClick();
        Intent[] next = new Intent[1];
        driver.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null, 5000);
        assertNotNull("the tap opened no screen", next[0]);
        assertEquals("VendorTypeCheckerActivity", next[0].getComponent().getShortClassName()
                .substring(next[0].getComponent().getShortClassName().lastIndexOf('.') + 1));
        assertEquals("101", next[0].getStringExtra("vendorId"));
        assertTrue(driver.server.homeLog.toString(),
                driver.waitFor(() -> driver.server.homeLog.stream().anyMatch(e -> e.endsWith(" 101")), 5000));
    }

    /**
     * Whether the home's start is over: the app info is stored (its answer rebuilds the bottom bar
     * when the Store tab comes) and the layout is stored again (the loading view goes). Until then a
     * tap can land on a replaced tab, or on an item whose stored link is being rewritten.
     */
    public static boolean settled(Activity main) {
        View loading = main.findViewById(com.app.foodmandu.R.id.loading_view);
        return !com.app.foodmandu.model.AppInfo.getAll().isEmpty()
                && loading != null && loading.getVisibility() == View.GONE;
    }

    static View clickable(View view) {
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }
}
