/*
 * UI tests of the universal search against the fake server, through a SearchScreens helper built
 * in setUp from the driver and the main screen it reached. Tests open the search host or submit a
 * query through the helper, then read visible texts, compare row order with before, and tap rows
 * to check which activity opens next and with what extras. The search mode and several
 * LocationPreference settings live in static fields, so tearDown resets them and one test's sort,
 * address or coordinates cannot carry into the next. Tests that need a signed-in user call signIn
 * first; the rest run as a guest.
 */
package com.app.foodmandu.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.R;
import com.app.foodmandu.model.ShoppingCart;
import com.app.foodmandu.model.UserAddress;
import com.app.foodmandu.mvpArch.feature.universalSearch.host.HostActivity;
import com.app.foodmandu.mvpArch.feature.universalSearch.universalSearch.UniversalSearchActivity;
import com.app.foodmandu.util.LocationPreference;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The universal search: suggestions on the search host, vendor and item results, trending searches and
 * the results screen's bottom bar. No other screen of the app opens the search host, so each test starts
 * the app and then starts the host from the main screen. A tall screen lays out every result row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class UniversalSearchTest {
    private AppDriver driver;
    private Activity main;
    private SearchScreens screens;

    @Before
    public void setUp() {
        driver = new AppDriver();
        // follow waits up to 20 s for the splash to hand over; a null result fails setUp at once.
        main = driver.follow(driver.launch(), 20000);
        assertNotNull("the splash opened no screen", main);
        screens = new SearchScreens(driver, main);
    }

    @After
    public void tearDown() {
        // The search mode and the vendor sort are kept in static fields.
        HostActivity.searchMode = 0;
        // Back to no sort type, ascending order, no address and coordinates of "0", the string
        // form the setters take.
        LocationPreference.setSortByType(null);
        LocationPreference.setVendorSortDescending(false);
        LocationPreference.setCurrentAddress(null);
        LocationPreference.setLatitude("0");
        LocationPreference.setLongitude("0");
        driver.close();
    }

    @Test
    public void typingShowsSuggestionsAndAnEmptyQueryNone() {
        HostActivity host = screens.openHost();
        host.binding.toolbar.searchInput.setText("momo");
        screens.assertShows(host, "Momo Mahal", "Chicken Momo", "Pizza Momo");
        // Clearing the field must remove the suggestions; the wait checks Momo Mahal disappears
        // rather than staying from the last query.
        host.binding.toolbar.searchInput.setText("");
        assertTrue(driver.waitFor(() -> !AppDriver.visibleTexts(host).contains("Momo Mahal"), 5000));
    }

    @Test
    public void submittedQueryListsVendorsSortedAndFilteredAndAGuestTapAsksToSignIn() {
        UniversalSearchActivity results = screens.search("pizza");
        // The tabs keep their labels; with no delivery address the location row offers to set one.
        screens.assertShows(results, "Vendors", "Items", "Set Location");
        // Relevance: the pizza restaurant before the one with a pizza on its menu.
        assertTrue(screens.before(results, "Slice House", "Momo Mahal"));
        results.findViewById(2131428093).performClick(); // vendors A to Z
        assertTrue(screens.before(results, "Momo Mahal", "Slice House"));
        results.findViewById(2131428142).performClick(); // vendors Z to A
        assertTrue(screens.before(results, "Slice House", "Momo Mahal"));
        // Distance from the chosen delivery place, in Thamel by Momo Mahal.
        LocationPreference.setCurrentAddress(new UserAddress());
        LocationPreference.setLatitude("27.7152");
        LocationPreference.setLongitude("85.3122");
        results.findViewById(2131428137).performClick();
        assertTrue(screens.before(results, "Momo Mahal", "Slice House"));

        results.getVendorSwitch().performClick(); // open vendors only: the closed Momo Mahal goes
        assertTrue(driver.waitFor(() -> !AppDriver.visibleTexts(results).contains("Momo Mahal"), 5000));
        screens.assertShows(results, "Slice House");

        // As a guest, tapping a vendor opens LoginActivity instead of the vendor; the class is
        // compared by simple name.
        Activity next = screens.tap(results, "Slice House");
        assertNotNull(next);
        assertEquals("LoginActivity", next.getClass().getSimpleName());
    }

    @Test
    public void pickedVendorSuggestionOpensTheVendorForASignedInUser() {
        screens.signIn();
        HostActivity host = screens.openHost();
        host.binding.toolbar.searchInput.setText("slice");
        // Picking a suggestion opens the results screen; tapping the vendor there opens
        // VendorTypeCheckerActivity, which follow then resolves to the restaurant screen.
        Activity results = screens.tap(host, "Slice House");
        assertTrue(String.valueOf(results), results instanceof UniversalSearchActivity);
        Activity checker = screens.tap(results, "Slice House");
        assertNotNull(checker);
        assertEquals("VendorTypeCheckerActivity", checker.getClass().getSimpleName());
        Activity restaurant = driver.follow(checker, 10000);
        assertNotNull(restaurant);
        assertEquals("RestaurantDetailActivityK", restaurant.getClass().getSimpleName());
    }

    @Test
    public void favouritesSortPutsTheUsersFavouriteVendorsFirst() {
        screens.signIn();
        UniversalSearchActivity results = screens.search("pizza");
        assertTrue(screens.before(results, "Slice House", "Momo Mahal"));
        // The heart is confirmed on the server before the favourites sort is chosen, so that sort
        // sees the change.
        screens.row(results, "Momo Mahal").findViewById(R.id.favouriteIcon).performClick();
        assertTrue(driver.waitFor(() -> screens.serverFavourite("Momo Mahal"), 10000));
        results.findViewById(2131428140).performClick(); // favourites
        assertTrue(screens.before(results, "Momo Mahal", "Slice House"));
    }

    @Test
    public void scrollingDownTheVendorsLoadsTheirNextPage() {
        // Adds 25 restaurants with ids 301 to 325 that match "thali"; the first page holds 20
        // rows, so the other 5 can only arrive with the next page.
        for (int i = 1; i <= 25; i++) {
            driver.server.search.addRestaurant(300 + i, "Thali Stall " + i, "Thali");
        }
        UniversalSearchActivity results = screens.search("thali");
        RecyclerView list = results.findViewById(2131429077);
        assertTrue(driver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20, 10000));
        // Scrolling far beyond the end reaches the list's last row, which should load the next
        // page and bring the count to exactly 25.
        list.scrollBy(0, 100000);
        assertTrue(String.valueOf(list.getAdapter().getItemCount()),
                driver.waitFor(() -> list.getAdapter().getItemCount() == 25, 10000));
    }

    @Test
    public void itemTabListsRestaurantsWithTheirFoodsAndAFoodOpensItsVendorAtIt() {
        screens.signIn();
        UniversalSearchActivity results = screens.search("pizza");
        results.getItemTab().performClick();
        screens.assertShows(results, "Slice House", "Margherita Pizza", "Pepperoni Pizza", "Momo Mahal", "Pizza Momo");
        assertFalse(AppDriver.visibleTexts(results).contains("Lemon Soda"));
        // A restaurant's row bound again, as a recycled row is, keeps one divider between its foods.
        RecyclerView foods = results.findViewById(R.id.childRecycler);
        // Climbs from the inner foods list to the row that is a direct child of the outer results
        // list, so that list's adapter can bind it again.
        View row = foods;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        RecyclerView rows = (RecyclerView) row.getParent();
        RecyclerView.ViewHolder holder = rows.getChildViewHolder(row);
        ((RecyclerView.Adapter) rows.getAdapter()).bindViewHolder(holder, holder.getAbsoluteAdapterPosition());
        assertEquals(1, foods.getItemDecorationCount());

        Activity checker = screens.tap(results, "Pepperoni Pizza");
        assertNotNull(checker);
        // The vendor id travels as a string and the food and menu category ids as longs; a missing
        // extra yields the default 0 and fails the check.
        assertEquals("101", checker.getIntent().getStringExtra("vendorId"));
        assertEquals(10102L, checker.getIntent().getLongExtra("foodId", 0));
        assertEquals(1011L, checker.getIntent().getLongExtra("menuCategoryId", 0));
    }

    @Test
    public void noResultsThenATrendingSearchRunsThatSearch() {
        UniversalSearchActivity results = screens.search("sushi");
        screens.assertShows(results, "No restaurants found");
        results.findViewById(2131428301).performClick(); // clears the field: the trending searches show
        // With the field cleared, the trending section and its Burgers entry must appear.
        screens.assertShows(results, "Popular dishes", "Burgers");
        Activity rerun = screens.tap(results, "Burgers");
        // A trending entry reruns the search in a new UniversalSearchActivity rather than
        // refreshing the current one.
        assertTrue(String.valueOf(rerun), rerun instanceof UniversalSearchActivity);
        screens.assertShows(rerun, "Burger Barn", "Classic Burger");
    }

    @Test
    public void bottomBarGoesBackToTheMainScreenTab() {
        UniversalSearchActivity results = screens.search("pizza");
        screens.assertShows(results, "Slice House", "More");
        Activity back = screens.tap(results, "More");
        assertNotNull(back);
        assertEquals("MainActivity", back.getClass().getSimpleName());
        // The main screen gets the results screen's notifications menu code in the fromSearch
        // extra, with -1 as the missing-value default; it then selects bar position 4 while the
        // results screen finishes.
        assertEquals(results.getNotificationsMenuCode(), back.getIntent().getIntExtra("fromSearch", -1));
        assertEquals(4, ((BottomNavigationBar) back.findViewById(R.id.bottom_bar)).getCurrentSelectedPosition());
        assertTrue(results.isFinishing());
    }

    @Test
    public void searchScreensBarsShowTheCartAndNotificationCounts() {
        screens.signIn();
        // The server holds one cart line for the user; once the Cart tab stores it there is
        // exactly one ShoppingCart row, which is why the cart badge is expected to read "1".
        driver.server.carts.addItem("jane.doe@example.com", "101", "Slice House", 10101, "Margherita Pizza", 650, 1);
        screens.tap(main, "Cart"); // the Cart tab stores the user's carts on the device
        assertTrue(driver.waitFor(() -> ShoppingCart.getAll().size() == 1, 10000));
        // The notification count is taken from the fake server rather than fixed, so the badge
        // check follows whatever its data holds.
        String unseen = String.valueOf(driver.server.orders.unseenNotifications("jane.doe@example.com"));
        HostActivity host = screens.openHost();
        // The host's bar and the results screen's bar must both show the same two counts.
        screens.assertBadges(host.binding.bottomNavigationBar, "1", unseen);
        UniversalSearchActivity results = screens.submit(host, "pizza");
        screens.assertBadges(results.getBinding().bottomNavigation, "1", unseen);
    }
}
