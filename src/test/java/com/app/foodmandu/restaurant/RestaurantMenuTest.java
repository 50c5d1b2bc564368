package com.app.foodmandu.restaurant;

import static com.app.foodmandu.restaurant.RestaurantTest.clickable;
import static com.app.foodmandu.restaurant.RestaurantTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.R;
import com.app.foodmandu.model.Food;
import com.app.foodmandu.mvpArch.database.FoodDbManager;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A restaurant's menu: its pages, an item's tap, the menu search and the category sheet. */
@RunWith(RobolectricTestRunner.class)
public class RestaurantMenuTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /** Waits for the condition, letting the app's delayed work (page layout, click guard) come due. */
    static boolean await(AppDriver driver, BooleanSupplier condition) {
        return driver.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        }, 10000);
    }

    /** Opens the restaurant from the home page and waits until its menu shows this item. */
    static Activity openMenu(AppDriver driver, String title, String item) {
        Activity restaurant = RestaurantTest.openFromHome(driver, driver.follow(driver.launch(), 20000), title);
        assertNotNull(restaurant);
        assertTrue("the menu shows no " + item, await(driver, () -> find(restaurant.getWindow().getDecorView(), item) != null));
        return restaurant;
    }

    static void tap(AppDriver driver, Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " on screen", view);
        clickable(view).performClick();
        await(driver, () -> true);
    }

    private static String shownDialog(Activity activity) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().endsWith("DialogFragment") && f.isAdded()) return f.getClass().getSimpleName();
        }
        return null;
    }

    @Test
    public void menuPageListsItsItemsAndTogglesToGrid() {
        Activity restaurant = openMenu(driver, "Slice House", "Margherita Pizza");
        View list = find(restaurant.getWindow().getDecorView(), "Pepperoni Pizza");
        while (!(list instanceof RecyclerView)) list = (View) list.getParent();
        assertTrue(AppDriver.visibleTexts(restaurant).contains("Rs. 790.00"));
        RecyclerView page = (RecyclerView) list;
        restaurant.findViewById(R.id.fab_grid_list).performClick();
        assertTrue(await(driver, () -> page.getLayoutManager() instanceof GridLayoutManager));
    }

    @Test
    public void itemTapOpensTheAddToBasketDialog() {
        Activity restaurant = openMenu(driver, "Slice House", "Margherita Pizza");
        tap(driver, restaurant, "Margherita Pizza");
        assertTrue(await(driver, () -> "ShoppingCartDialogFragment".equals(shownDialog(restaurant))));
    }

    @Test
    public void closedVendorItemTapShowsOnlyItsNotice() {
        Activity main = driver.follow(driver.launch(), 20000);
        assertTrue(await(driver, () -> find(main.getWindow().getDecorView(), "Pizza") != null));
        tap(driver, main, "Pizza");
        Activity restaurant = RestaurantTest.openFromHome(driver, main, "Napoli Oven");
        assertTrue(await(driver, () -> find(restaurant.getWindow().getDecorView(), "Chicken Momo") != null));
        tap(driver, restaurant, "Chicken Momo");
        assertEquals("Closed for the festival", ShadowToast.getTextOfLatestToast());
        assertNull(shownDialog(restaurant));
    }

    @Test
    public void itemInTheLocalCartOpensTheEditDialog() {
        Activity restaurant = openMenu(driver, "Slice House", "Margherita Pizza");
        // The screen has synced the local cart with the server's; the basket now holds this food.
        Food stored = new Food();
        stored.setFoodId(10101);
        stored.setRestaurantId("101");
        stored.save();
        try {
            tap(driver, restaurant, "Margherita Pizza");
            assertTrue(await(driver, () -> "EditShoppingCartDialogFragment".equals(shownDialog(restaurant))));
        } finally {
            FoodDbManager.deleteFoodById(10101);
        }
    }

    @Test
    public void menuSearchShowsOnlyTheMatchingItems() {
        Activity restaurant = openMenu(driver, "Slice House", "Margherita Pizza");
        restaurant.findViewById(R.id.iv_search).performClick();
        Activity search = driver.follow(restaurant, 5000);
        assertEquals("RestaurantMenuSearchActivity", search.getClass().getSimpleName());
        assertTrue(await(driver, () -> find(search.getWindow().getDecorView(), "Margherita Pizza") != null));
        ((EditText) search.findViewById(R.id.et_search)).setText("soda");
        assertTrue(AppDriver.visibleTexts(search).toString(), await(driver, () -> AppDriver.visibleTexts(search).contains("Lemon Soda")
                && !AppDriver.visibleTexts(search).contains("Margherita Pizza")));
    }

    @Test
    public void categorySheetOpensTheChosenCategory() {
        Activity restaurant = openMenu(driver, "Slice House", "Margherita Pizza");
        restaurant.findViewById(R.id.tv_categories).performClick();
        View sheet = restaurant.findViewById(R.id.category_overlay);
        assertTrue(await(driver, () -> sheet.isShown() && find(sheet, "Drinks") != null));
        clickable(find(sheet, "Drinks")).performClick();
        ViewPager pager = restaurant.findViewById(R.id.vp_menu);
        assertTrue(await(driver, () -> !sheet.isShown() && "Drinks".contentEquals(pager.getAdapter().getPageTitle(pager.getCurrentItem()))));
        assertTrue(await(driver, () -> find(restaurant.getWindow().getDecorView(), "Lemon Soda") != null));
    }
}
