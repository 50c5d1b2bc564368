package com.app.foodmandu.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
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

/** The store screen from the home page's Groceries card, and the Store tab's search and sort sheet. */
@RunWith(RobolectricTestRunner.class)
public class StoreScreenTest {
    private AppDriver driver;
    private MainActivity main;

    @Before
    public void setUp() {
        driver = new AppDriver();
        new StoreConfig(true, "", "Groceries", false, "201", "Store", "Shop", 201).save();
        main = (MainActivity) driver.follow(driver.launch(), 20000);
        assertNotNull("the splash opened no screen", main);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private static boolean shows(Activity activity, String text) {
        return AppDriver.visibleTexts(activity).contains(text);
    }

    private void openStoreTab() {
        main.selectBottomNavItem(1);
        assertTrue(AppDriver.visibleTexts(main).toString(), driver.waitFor(() -> shows(main, "Apple"), 15000));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w600dp-h1280dp")
    public void groceriesStoreOpensTheStoreScreenThroughTheVendorCheck() {
        View root = main.getWindow().getDecorView();
        assertTrue(AppDriver.visibleTexts(main).toString(), driver.waitFor(() -> StoreTabTest.find(root, "Groceries") != null, 10000));
        StoreTabTest.click(root, "Groceries");
        assertTrue(AppDriver.visibleTexts(main).toString(), driver.waitFor(() -> StoreTabTest.find(root, "Daily Mart") != null, 10000));
        StoreTabTest.click(root, "Daily Mart");
        Activity checker = driver.follow(main, 10000);
        assertEquals("VendorTypeCheckerActivity", checker.getClass().getSimpleName());
        Activity store = driver.follow(checker, 10000);
        assertNotNull("the vendor check opened no screen", store);
        assertEquals("StoreDetailRevampActivity", store.getClass().getSimpleName());
        assertTrue(AppDriver.visibleTexts(store).toString(), driver.waitFor(
                () -> shows(store, "Fruits") && shows(store, "Drinks") && shows(store, "Apple") && shows(store, "Fresh fruit"), 15000));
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
        assertTrue(AppDriver.visibleTexts(search).toString(), driver.waitFor(
                () -> !shows(search, "Cola") && AppDriver.visibleTexts(search).toString().contains("No results found"), 10000));
    }

    @Test
    public void sortSheetReloadsTheCategoryInTheChosenOrder() {
        openStoreTab();
        List<String> before = AppDriver.visibleTexts(main);
        assertTrue(before.toString(), before.indexOf("Apple") < before.indexOf("Banana"));
        main.findViewById(R.id.ivSort).performClick();
        assertTrue(driver.waitFor(() -> sheet(main) != null, 5000));
        View root = sheet(main).requireView();
        StoreTabTest.click(root, "Price: low to high");
        root.findViewById(R.id.applyButton).performClick();
        assertTrue(AppDriver.visibleTexts(main).toString(), driver.waitFor(() -> {
            List<String> texts = AppDriver.visibleTexts(main);
            return texts.contains("Apple") && texts.indexOf("Banana") < texts.indexOf("Apple");
        }, 10000));
    }

    private static Fragment sheet(FragmentActivity activity) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("storeFilterBottomSheet");
        return f != null && f.isAdded() && f.getView() != null ? f : null;
    }
}
