/*
 * Drives the app under Robolectric from the splash to the main screen, with store settings saved
 * first, and checks the grocery store reached from the home page and the Store tab's search, sort
 * and brand sheet and banners. Each test gets a fresh driver and main screen from setUp;
 * openStoreTab starts most tests, and openSheet and tapBanner build on it. Fixed waits let
 * debounce and tap guards pass, so some steps depend on timing.
 */
package com.app.foodmandu.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.R;
import com.app.foodmandu.feature.bottomNav.MainActivity;
import com.app.foodmandu.model.StoreConfig;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The store screen from the home page's Groceries card, and the Store tab's search, sort sheet and banners. */
@RunWith(RobolectricTestRunner.class)
public class StoreScreenTest {
    private AppDriver driver;
    private MainActivity main;

    @Before
    public void setUp() {
        driver = new AppDriver();
        // Saved before launch so the app already has these store settings when it starts;
        // StoreTabTest saves the same values.
        new StoreConfig(true, "", "Groceries", false, "201", "Store", "Shop", 201).save();
        // A null result passes the cast and fails the assertion below.
        main = (MainActivity) driver.follow(driver.launch(), 20000);
        assertNotNull("the splash opened no screen", main);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private static boolean shows(Activity activity, String text) {
        // Matches whole texts only, as the list's contains uses equals; the search test checks its
        // no-results message as a substring instead.
        return AppDriver.visibleTexts(activity).contains(text);
    }

    private void openStoreTab() {
        // Item 1 of the bottom bar is the Store tab; waiting for Apple makes every caller start
        // with the first category's products on screen.
        main.selectBottomNavItem(1);
        assertTrue(AppDriver.visibleTexts(main).toString(), driver.waitFor(() -> shows(main, "Apple"), 15000));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w600dp-h1280dp")
    public void groceriesStoreOpensTheStoreScreenThroughTheVendorCheck() {
        View root = main.getWindow().getDecorView();
        assertTrue(AppDriver.visibleTexts(main).toString(), driver.waitFor(() -> AppDriver.find(root, "Groceries") != null, 10000));
        StoreTabTest.click(root, "Groceries");
        assertTrue(AppDriver.visibleTexts(main).toString(), driver.waitFor(() -> AppDriver.find(root, "Daily Mart") != null, 10000));
        StoreTabTest.click(root, "Daily Mart");
        // The store is reached in two steps: the first screen started from main is the vendor
        // check, which then starts the store screen.
        Activity checker = driver.follow(main, 10000);
        assertEquals("VendorTypeCheckerActivity", checker.getClass().getSimpleName());
        Activity store = driver.follow(checker, 10000);
        assertNotNull("the vendor check opened no screen", store);
        assertEquals("StoreDetailRevampActivity", store.getClass().getSimpleName());
        assertTrue(AppDriver.visibleTexts(store).toString(), driver.waitFor(
                () -> shows(store, "Fruits") && shows(store, "Drinks") && shows(store, "Apple") && shows(store, "Fresh fruit"), 15000));
        // The empty state that every store answer shows lies under the filled product list.
        StoreCartTest.pause(100);
        // The empty state must not be visible over the filled list; see covered for the two ways
        // this holds.
        assertTrue(covered(store.findViewById(R.id.emptyStateLayout)));
    }

    /** Whether a shown, opaque view drawn after this one in its parent lies over all of it. */
    private static boolean covered(View view) {
        // A view with no parent makes the next line throw.
        android.view.ViewGroup parent = (android.view.ViewGroup) view.getParent();
        // Only later children are checked, as they are drawn on top of the view.
        for (int i = parent.indexOfChild(view) + 1; i < parent.getChildCount(); i++) {
            View over = parent.getChildAt(i);
            // Bounds compare directly as siblings share the parent's coordinates: an opaque
            // sibling at 0,0,600,1280 covers a view at 0,100,600,900. A translucent or missing
            // background never counts.
            if (over.isShown() && over.getBackground() != null
                    && over.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE
                    && over.getLeft() <= view.getLeft() && over.getTop() <= view.getTop()
                    && over.getRight() >= view.getRight() && over.getBottom() >= view.getBottom()) {
                return true;
            }
        }
        // With no covering sibling, the view passes only when it or an ancestor is not shown.
        return !view.isShown();
    }

    @Test
    public void searchShowsMatchingProductsOrNoResults() {
        openStoreTab();
        main.findViewById(R.id.ivSearch).performClick();
        Activity search = driver.follow(main, 10000);
        assertNotNull("the search button opened no screen", search);
        assertEquals("StoreSearchActivity", search.getClass().getSimpleName());
        EditText field = search.findViewById(R.id.et_search);
        field.setText("co");
        StoreCartTest.pause(600); // the search starts once typing pauses for 500 ms
        assertTrue(AppDriver.visibleTexts(search).toString(), driver.waitFor(() -> shows(search, "Cola"), 10000));
        field.setText("zzz");
        StoreCartTest.pause(600);
        // Cola must leave and the no-results message appear; toString().contains finds that
        // message inside a longer text too.
        assertTrue(AppDriver.visibleTexts(search).toString(), driver.waitFor(
                () -> !shows(search, "Cola") && AppDriver.visibleTexts(search).toString().contains("No results found"), 10000));
    }

    @Test
    public void sortAndBrandChipsReloadTheCategoryAndResetRestoresIt() {
        openStoreTab();
        List<String> before = AppDriver.visibleTexts(main);
        assertTrue(before.toString(), before.indexOf("Apple") < before.indexOf("Banana"));
        View root = openSheet();
        StoreTabTest.click(root, "Price: low to high");
        root.findViewById(R.id.applyButton).performClick();
        // Low to high must put Banana first, so Banana is cheaper than Apple in the served data;
        // Apple must still be there.
        assertTrue(AppDriver.visibleTexts(main).toString(), driver.waitFor(() -> {
            List<String> texts = AppDriver.visibleTexts(main);
            return texts.contains("Apple") && texts.indexOf("Banana") < texts.indexOf("Apple");
        }, 10000));

        // A brand chip keeps that brand's products; reset goes back to every brand in the default order.
        View brands = openSheet();
        StoreTabTest.click(brands, "Orchard");
        brands.findViewById(R.id.applyButton).performClick();
        // Apple staying while Banana goes shows the Orchard filter reached the list.
        assertTrue(AppDriver.visibleTexts(main).toString(),
                driver.waitFor(() -> shows(main, "Apple") && !shows(main, "Banana"), 10000));
        openSheet().findViewById(R.id.resetButton).performClick();
        assertTrue(AppDriver.visibleTexts(main).toString(), driver.waitFor(() -> {
            List<String> texts = AppDriver.visibleTexts(main);
            return texts.contains("Banana") && texts.indexOf("Apple") < texts.indexOf("Banana");
        }, 10000));
    }

    /** Opens the sort and filter sheet, past the tap guard and the closing of the last one. */
    private View openSheet() {
        StoreCartTest.pause(1100);
        main.findViewById(R.id.ivSort).performClick();
        // sheet returns the fragment only once it is added with a view, so requireView below
        // cannot throw.
        assertTrue(driver.waitFor(() -> sheet(main) != null, 5000));
        return sheet(main).requireView();
    }

    /** Taps the header banner at this place in the store's list (the pager starts at the first). */
    private void tapBanner(int index) {
        openStoreTab();
        ViewPager2 pager = main.findViewById(R.id.viewPagerPromoBanner);
        // Rounds the current item down to a multiple of 3, the banner count, then adds the index:
        // at item 301, index 2 gives 300 + 2 = 302.
        int item = pager.getCurrentItem() - pager.getCurrentItem() % 3 + index;
        pager.setCurrentItem(item, false);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        // The holder is null until that page is bound, so the click waits for it.
        assertTrue("no banner " + index, driver.waitFor(() -> pages.findViewHolderForAdapterPosition(item) != null, 5000));
        pages.findViewHolderForAdapterPosition(item).itemView.performClick();
    }

    @Test
    public void keywordBannerSearchesTheStore() {
        tapBanner(0);
        Activity search = driver.follow(main, 10000);
        assertEquals("StoreSearchActivity", search == null ? null : search.getClass().getSimpleName());
        // The keyword banner opens the search with results already filled, so Cola shows without
        // typing.
        assertTrue(AppDriver.visibleTexts(search).toString(), driver.waitFor(() -> shows(search, "Cola"), 10000));
    }

    @Test
    public void productBannerShowsItsCategoryAndOpensItsSheet() {
        tapBanner(1);
        // The product banner switches the tab to Cola's category, so Apple leaves the list.
        assertTrue(AppDriver.visibleTexts(main).toString(),
                driver.waitFor(() -> shows(main, "Cola") && !shows(main, "Apple"), 15000));
        assertTrue("no product sheet", driver.waitFor(() -> main.getSupportFragmentManager()
                .findFragmentByTag("storeAddToCartBottomSheet") != null, 10000));
    }

    @Test
    public void webBannerOpensTheWebView() {
        tapBanner(2);
        Activity web = driver.follow(main, 10000);
        assertEquals("WebViewActivity", web == null ? null : web.getClass().getSimpleName());
        assertEquals("https://cdn.example/offers", web.getIntent().getStringExtra("intent_url"));
    }

    private static Fragment sheet(FragmentActivity activity) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("storeFilterBottomSheet");
        return f != null && f.isAdded() && f.getView() != null ? f : null;
    }
}
