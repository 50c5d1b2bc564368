/*
 * Drives the home tab after launch, waiting for settled before any tap so the bottom bar and the
 * stored layout have stopped changing. The first test taps a vendor card. It checks the started
 * vendor-type check, its vendorId and the server's log entry for the tap. The second test, on a
 * tall screen, follows a banner, a keyword see-all and a category see-all, and then, after Back, a
 * vendor card again. row climbs from a section title to its row view; clickable, shared with other
 * home tests, climbs from a text to the view that takes the tap.
 */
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
import androidx.recyclerview.widget.RecyclerView;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The home tab: the server's sections are shown; tapping a vendor opens the vendor-type check, a
 * banner its vendor, a "see all" the keyword search or the category's list, as its link says.
 */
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
        // The array lets the lambda keep the intent it took, because getNextStartedActivity
        // removes it from the record.
        driver.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null, 5000);
        assertNotNull("the tap opened no screen", next[0]);
        // getShortClassName can still hold a package part such as a leading dot, so only the text
        // after its last dot is compared.
        assertEquals("VendorTypeCheckerActivity", next[0].getComponent().getShortClassName()
                .substring(next[0].getComponent().getShortClassName().lastIndexOf('.') + 1));
        assertEquals("101", next[0].getStringExtra("vendorId"));
        assertTrue(driver.server.homeLog.toString(),
                driver.waitFor(() -> driver.server.homeLog.stream().anyMatch(e -> e.endsWith(" 101")), 5000));
    }

    @Test
    @Config(qualifiers = "h1280dp")
    public void homeLinksOpenBannerVendorKeywordSearchAndCategory() {
        Activity main = driver.follow(driver.launch(), 20000);
        assertTrue("the home did not settle", driver.waitFor(() -> settled(main), 30000));
        assertTrue(driver.waitFor(() -> find(main.getWindow().getDecorView(), "Deals") != null, 10000));

        // "Deals" has only a slider: its banner is drawn and opens the slider's vendor.
        View deals = row(find(main.getWindow().getDecorView(), "Deals"));
        RecyclerView banners = deals.findViewById(R.id.recyclerView);
        // Exactly one drawn child means the Deals slider holds one banner, which the click below
        // relies on.
        assertEquals(1, banners.getChildCount());
        banners.getChildAt(0).performClick();
        Intent vendor = shadowOf(main).getNextStartedActivity();
        assertNotNull("the banner opened no screen", vendor);
        assertEquals("102", vendor.getStringExtra("vendorId"));

        // "Popular near you" sees all through a keyword: the search opens with it.
        row(find(main.getWindow().getDecorView(), "Popular near you")).findViewById(R.id.see_more).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertNotNull("see all opened no search", search);
        assertEquals("popular", search.getStringExtra("intent_search_keyword"));

        // "Deals" sees all through a category: its vendors are listed, as its card lists them.
        deals.findViewById(R.id.see_more).performClick();
        assertTrue(AppDriver.visibleTexts(main).toString(),
                driver.waitFor(() -> AppDriver.visibleTexts(main).contains("Momo Mahal"), 10000));

        // The list stored the home layout anew: back on the home, its items still follow their links.
        ((androidx.activity.ComponentActivity) main).getOnBackPressedDispatcher().onBackPressed();
        // The category's vendor disappearing shows that Back returned to the home inside the same
        // activity.
        assertTrue(driver.waitFor(() -> !AppDriver.visibleTexts(main).contains("Momo Mahal"), 5000));
        clickable(find(main.getWindow().getDecorView(), "Slice House")).performClick();
        Intent again = shadowOf(main).getNextStartedActivity();
        assertNotNull("the home item opened no screen", again);
        assertEquals("101", again.getStringExtra("vendorId"));
    }

    /** The home section row that holds this title. */
    private static View row(View title) {
        assertNotNull(title);
        // Three parents up from the title text is the row that holds its slider and see-more
        // button; a change to the row layout's nesting breaks this.
        return (View) title.getParent().getParent().getParent();
    }

    /**
     * Whether the home's start is over: the app info is stored (its answer rebuilds the bottom bar
     * when the Store tab comes) and the layout is stored again (the loading view goes). Until then a
     * tap can land on a replaced tab, or on an item whose stored link is being rewritten.
     */
    public static boolean settled(Activity main) {
        // A missing loading view counts as not settled, so callers keep waiting instead of
        // failing.
        View loading = main.findViewById(com.app.foodmandu.R.id.loading_view);
        return !com.app.foodmandu.model.AppInfo.getAll().isEmpty()
                && loading != null && loading.getVisibility() == View.GONE;
    }

    static View clickable(View view) {
        // Climbs parents until one has a click listener; it returns null for a null start, or when
        // the chain reaches a parent that is not a View, such as the window's root.
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }
}
