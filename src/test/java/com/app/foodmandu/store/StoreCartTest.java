/*
 * UI tests of the store for a signed-in user, run against the driver's fake server and the app's
 * local ActiveAndroid tables. setUp registers a user, saves a StoreConfig row, launches the app,
 * stores that user's token and opens bottom tab 1, then waits until products show and every cart
 * bar has been filled. Tests click grid cells, their buttons and bottom sheets found by fragment
 * tag, and verify results on screen and by asking the server directly with the app's own
 * Authorization header. pause moves the main looper's clock on so debounced and delayed work runs;
 * two shared helpers run one scenario both on the tab and on the separate store screen under a
 * w600dp-h1280dp configuration.
 */
package com.app.foodmandu.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.activeandroid.query.Select;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.R;
import com.app.foodmandu.feature.bottomNav.MainActivity;
import com.app.foodmandu.model.Food;
import com.app.foodmandu.model.StoreConfig;
import com.app.foodmandu.util.Util;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A signed-in user on the Store tab: product sheets, the grid's +/-, favourites, the 18+ check. */
@RunWith(RobolectricTestRunner.class)
public class StoreCartTest {
    /**
     * The user registered on the fake server in setUp; server-side carts are looked up by this
     * email.
     */
    static final String EMAIL = "store.user@example.com";
    private AppDriver driver;
    private MainActivity main;

    @Before
    public void setUp() {
        driver = new AppDriver();
        // Registered before launch, so the server already knows the user whose token is saved once
        // the main screen opens.
        driver.server.addUser(EMAIL, "Secret123", "Sam", "Shop", "9800000001");
        // Saved to the local table before launch, so the app starts with this store configured.
        new StoreConfig(true, "", "Groceries", false, "201", "Store", "Shop", 201).save();
        main = (MainActivity) driver.follow(driver.launch(), 20000);
        assertNotNull("the splash opened no screen", main);
        // The token is issued by the fake server's cart store for this email, so every later
        // request acts as that user.
        Util.saveToken(driver.server.carts.userToken(EMAIL), "bearer", null, 3600);
        Util.setLoggedIn(true);
        // Tab index 1 is the Store tab; Apple showing means its product grid has loaded.
        main.selectBottomNavItem(1);
        assertTrue(AppDriver.visibleTexts(main).toString(), driver.waitFor(() -> shows("Apple"), 15000));
        // The tab reads the server cart as it opens and replaces the local cart with it: a read that
        // answers after a test's change would wipe that change from the cart bar. It ends in the bar's count.
        assertTrue("the tab's cart was not read", driver.waitFor(() -> cartRead(main.getWindow().getDecorView()), 20000));
    }

    /** Whether every store cart bar under the view has been filled from the cart. */
    private static boolean cartRead(View view) {
        // A cart count label counts as read once it holds any text; empty text means it has not
        // been filled yet.
        if (view.getId() == R.id.tvCartItemCount) {
            return ((android.widget.TextView) view).getText().length() > 0;
        }
        // Depth-first over all children: one unfilled label anywhere fails the whole tree, while a
        // tree with no such label counts as read.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (!cartRead(group.getChildAt(i))) return false;
            }
        }
        return true;
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private boolean shows(String text) {
        return AppDriver.visibleTexts(main).contains(text);
    }

    /** The grid cell of the product with this name. */
    private View cell(String name) {
        return cell(main.getWindow().getDecorView(), name);
    }

    /** The grid cell of the product with this name, under [root]. */
    private static View cell(View root, String name) {
        // The match is normally a label inside the cell, so the loop climbs parents until it
        // reaches the view whose id is productLayout.
        View view = AppDriver.find(root, name);
        assertNotNull("no product " + name, view);
        while (view.getId() != R.id.productLayout) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** What the server answers the signed-in user for this path. */
    private String server(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(driver.server.getBaseUrl() + path).openConnection();
            // Sends the app's own Authorization value, so the server answers for the same
            // signed-in user.
            c.setRequestProperty("Authorization", Util.getAuthorization());
            // Status 400 and above is read from the error stream, so the caller gets the error
            // body as text instead of an exception.
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new String(in.readAllBytes(), "UTF-8");
            }
        } catch (java.io.IOException e) {
            // Turning IO failures into assertion errors lets callers run this inside waitFor
            // lambdas without handling checked exceptions.
            throw new AssertionError(e);
        }
    }

    /** Lets the app's clock run on (its delayed work and double-tap guard). */
    static void pause(long millis) {
        // Moving the main looper's clock on by the given time runs every task posted with a delay
        // that falls within it.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    private static Fragment sheet(FragmentActivity activity, String tag) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment still found by tag but not added counts as absent, so a wait for null sees a
        // sheet that has closed.
        return f != null && f.isAdded() ? f : null;
    }

    @Test
    public void productSheetAddsToCartAndCartBarShowsTotal() {
        cell("Apple").performClick();
        assertTrue("no add sheet", driver.waitFor(() -> sheet(main, "storeAddToCartBottomSheet") != null, 10000));
        Fragment add = sheet(main, "storeAddToCartBottomSheet");
        add.requireView().findViewById(R.id.btnAddToCart).performClick();
        // The add is sent asynchronously, so the server cart is polled until it names Apple.
        assertTrue(server("api/v2/ShoppingCart"),
                driver.waitFor(() -> server("api/v2/ShoppingCart").contains("Apple"), 10000));
        // One Apple at 120 gives a bar showing Rs. 120.00/- and 1 Item.
        assertTrue(AppDriver.visibleTexts(main).toString(),
                driver.waitFor(() -> shows("Rs. 120.00/-") && shows("1 Item"), 10000));
        assertTrue("the add sheet stayed open", driver.waitFor(() -> sheet(main, "storeAddToCartBottomSheet") == null, 10000));

        // Opened again, the product is in the cart: the edit sheet opens instead.
        pause(1100);
        cell("Apple").performClick();
        assertTrue("no edit sheet", driver.waitFor(() -> sheet(main, "storeEditCartBottomSheet") != null, 10000));
    }

    @Test
    public void gridPlusAndMinusChangeTheServerCart() {
        cell("Banana").findViewById(R.id.addButton).performClick();
        pause(600); // the grid sends the count once the clicks pause for 500 ms
        assertTrue(server("api/v2/ShoppingCart"),
                driver.waitFor(() -> server("api/v2/ShoppingCart").contains("Banana"), 20000));
        // The bar reaching Rs. 80.00/- shows the local cart has taken the server's Banana line.
        assertTrue(AppDriver.visibleTexts(main).toString(), driver.waitFor(() -> shows("Rs. 80.00/-"), 20000));
        pause(1100);
        // One minus from a quantity of 1 removes the line, so the server cart must stop naming
        // Banana.
        cell("Banana").findViewById(R.id.minusButton).performClick();
        pause(600);
        assertTrue(server("api/v2/ShoppingCart"),
                driver.waitFor(() -> !server("api/v2/ShoppingCart").contains("Banana"), 20000));
    }

    @Test
    public void favouriteHeartStoresTheProductAndTheWishlistShowsIt() {
        cell("Apple").findViewById(R.id.favouriteIcon).performClick();
        assertTrue(driver.waitFor(() -> server("api/v2/Store/FavouriteProduct").contains("Apple"), 10000));
        pause(1100);
        main.findViewById(R.id.ivWishList).performClick();
        View wishlist = main.findViewById(R.id.rvFavourites);
        // The wait needs Apple inside the wishlist list and no Banana visible anywhere, so the
        // grid must no longer be on screen.
        assertTrue(AppDriver.visibleTexts(main).toString(),
                driver.waitFor(() -> AppDriver.find(wishlist, "Apple") != null && !shows("Banana"), 10000));
    }

    @Test
    public void wishlistSheetStoresTheLineWithTheProductsIdAndPrice() {
        addColaFromTheWishlist(main, R.id.ivWishList, R.id.rvFavourites);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w600dp-h1280dp")
    public void storeScreenWishlistSheetStoresTheLineWithTheProductsIdAndPrice() {
        // The store screen has its own wishlist button and list ids, passed in so the shared
        // scenario runs unchanged.
        addColaFromTheWishlist(openStoreScreen(), R.id.favouritesIcon, R.id.favouriteRecyclerView);
    }

    @Test
    public void addThatTheServerRefusesShowsItsError() {
        addAppleTheServerRefuses(main);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w600dp-h1280dp")
    public void storeScreenAddThatTheServerRefusesShowsItsError() {
        addAppleTheServerRefuses(openStoreScreen());
    }

    /** Adds Apple from its sheet while the server refuses cart changes: its error shows, no progress stays. */
    private void addAppleTheServerRefuses(FragmentActivity store) {
        View root = store.getWindow().getDecorView();
        // The grid must show Apple before anything else happens, since cell below fails at once if
        // the text is absent.
        assertTrue(AppDriver.visibleTexts(store).toString(), driver.waitFor(() -> AppDriver.find(root, "Apple") != null, 15000));
        pause(1100);
        // Only the cart item path is made to fail, and only after the grid has loaded, so product
        // listing still works.
        driver.server.setFailing("api/v2/ShoppingCart/Item", true);
        cell(root, "Apple").performClick();
        assertTrue("no add sheet", driver.waitFor(() -> sheet(store, "storeAddToCartBottomSheet") != null, 10000));
        sheet(store, "storeAddToCartBottomSheet").requireView().findViewById(R.id.btnAddToCart).performClick();
        // The toast must carry the server's error text.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), driver.waitFor(
                () -> "Internal server error".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse("the progress dialog stayed over the store", AppDriver.progressShown());
    }

    /** The store's own screen, from the Home tab's "Groceries" card and its "Daily Mart". */
    private FragmentActivity openStoreScreen() {
        // Tab 0 is the Home tab, where the Groceries card is found.
        main.selectBottomNavItem(0);
        View root = main.getWindow().getDecorView();
        assertTrue(AppDriver.visibleTexts(main).toString(), driver.waitFor(() -> AppDriver.find(root, "Groceries") != null, 10000));
        StoreTabTest.click(root, "Groceries");
        assertTrue(AppDriver.visibleTexts(main).toString(), driver.waitFor(() -> AppDriver.find(root, "Daily Mart") != null, 10000));
        StoreTabTest.click(root, "Daily Mart");
        // Two hops: the first follow reaches the screen the Groceries card opened, the second the
        // one Daily Mart opened.
        FragmentActivity store = (FragmentActivity) driver.follow(driver.follow(main, 10000), 10000);
        assertTrue(String.valueOf(store), store != null && store.getClass().getSimpleName().equals("StoreDetailRevampActivity"));
        return store;
    }

    /**
     * Makes Cola (a drink) a favourite, goes back to the fruits and adds Cola from the wishlist's
     * sheet: the cart line stored on the device is Cola's, with its price.
     */
    private void addColaFromTheWishlist(FragmentActivity screen, int wishlistButton, int wishlistList) {
        View root = screen.getWindow().getDecorView();
        assertTrue(AppDriver.visibleTexts(screen).toString(), driver.waitFor(() -> AppDriver.find(root, "Drinks") != null, 15000));
        pause(1100);
        // Opening Drinks puts Cola on screen so its cell's heart can make it a favourite on the
        // server.
        StoreTabTest.click(root, "Drinks");
        assertTrue(AppDriver.visibleTexts(screen).toString(), driver.waitFor(() -> AppDriver.find(root, "Cola") != null, 15000));
        View cola = AppDriver.find(root, "Cola");
        while (cola.getId() != R.id.productLayout) {
            cola = (View) cola.getParent();
        }
        cola.findViewById(R.id.favouriteIcon).performClick();
        assertTrue(driver.waitFor(() -> server("api/v2/Store/FavouriteProduct").contains("Cola"), 10000));
        pause(1100);
        // Back on Fruits, the wait requires Cola gone from the screen, so the only way left to
        // reach Cola is the wishlist.
        StoreTabTest.click(root, "Fruits");
        assertTrue(AppDriver.visibleTexts(screen).toString(), driver.waitFor(
                () -> AppDriver.find(root, "Apple") != null && AppDriver.find(root, "Cola") == null, 15000));
        pause(1100);
        screen.findViewById(wishlistButton).performClick();
        View wishlist = screen.findViewById(wishlistList);
        assertTrue(AppDriver.visibleTexts(screen).toString(), driver.waitFor(() -> AppDriver.find(wishlist, "Cola") != null, 10000));
        View cell = AppDriver.find(wishlist, "Cola");
        while (cell.getId() != R.id.productLayout) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        assertTrue("no add sheet", driver.waitFor(() -> sheet(screen, "storeAddToCartBottomSheet") != null, 10000));
        sheet(screen, "storeAddToCartBottomSheet").requireView().findViewById(R.id.btnAddToCart).performClick();
        // The server cart was empty, so the add stored the only local line.
        List<Food> lines = new Select().from(Food.class).execute();
        assertEquals(1, lines.size());
        assertEquals(3003, lines.get(0).getFoodId());
        assertEquals(60.0, lines.get(0).getPrice(), 0.001);
        assertTrue(server("api/v2/ShoppingCart"), driver.waitFor(() -> server("api/v2/ShoppingCart").contains("Cola"), 10000));
    }

    @Test
    public void searchRowHeartStoresTheProductForTheStore() {
        main.findViewById(R.id.ivSearch).performClick();
        // The search screen is whichever activity follows from main after the icon click.
        android.app.Activity search = driver.follow(main, 10000);
        ((android.widget.EditText) search.findViewById(R.id.et_search)).setText("co");
        pause(600); // the search starts once typing pauses for 500 ms
        // A one-element array lets the lambda keep the view it found, since captured locals must
        // be effectively final.
        View[] cola = new View[1];
        assertTrue(AppDriver.visibleTexts(search).toString(),
                driver.waitFor(() -> (cola[0] = AppDriver.find(search.getWindow().getDecorView(), "Cola")) != null, 10000));
        View row = cola[0];
        while (row.getId() != R.id.productLayout) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.favouriteIcon).performClick();
        assertTrue(server("api/v2/Store/FavouriteProduct"),
                driver.waitFor(() -> server("api/v2/Store/FavouriteProduct").contains("Cola"), 10000));
    }

    @Test
    public void cartBarOpensTheCart() {
        // The line exists only on the server; the cart bar must then open CartActivity with the
        // store's id 201 as cartRestaurantId.
        driver.server.carts.addItem(EMAIL, "201", "Daily Mart", 3001, "Apple", 120, 1);
        main.findViewById(R.id.cartBarContainer).performClick();
        android.app.Activity cart = driver.follow(main, 10000);
        assertTrue(String.valueOf(cart), cart != null && cart.getClass().getSimpleName().equals("CartActivity"));
        assertTrue("201".equals(cart.getIntent().getStringExtra("cartRestaurantId")));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1280dp")
    public void adultProductAsksForTheAgeFirst() {
        // More than a second passes before the first tap so the double-tap guard does not swallow
        // it.
        pause(1100);
        StoreTabTest.click(main.getWindow().getDecorView(), "Drinks");
        assertTrue(AppDriver.visibleTexts(main).toString(), driver.waitFor(() -> shows("Lager"), 15000));
        // The grid opens the product's sheet, whose add asks for the age before anything is added.
        cell("Lager").findViewById(R.id.addButton).performClick();
        assertTrue("no add sheet", driver.waitFor(() -> sheet(main, "storeAddToCartBottomSheet") != null, 10000));
        sheet(main, "storeAddToCartBottomSheet").requireView().findViewById(R.id.btnAddToCart).performClick();
        // The age sheet may be added to the activity's fragment manager or as a child of another
        // fragment, so both levels are searched by class name.
        assertTrue("no age sheet", driver.waitFor(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f.getClass().getSimpleName().equals("AgeRangeBottomSheetFragment")
                        || f.getChildFragmentManager().getFragments().stream()
                        .anyMatch(c -> c.getClass().getSimpleName().equals("AgeRangeBottomSheetFragment"))), 10000));
        // Checked once, with no wait, after the age sheet shows: the server cart must hold no
        // Lager.
        assertTrue(!server("api/v2/ShoppingCart").contains("Lager"));
    }
}
