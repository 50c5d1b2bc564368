/*
 * Tests a restaurant's menu and holds helpers that RestaurantActionsTest also uses. await polls a
 * condition while advancing the main looper; openMenu launches the app and opens a restaurant
 * until a named item shows; tap clicks the clickable ancestor of a text. shownDialog and listOf
 * locate the open dialog fragment and the list holding a text. CdnImages registers a Glide loader
 * that answers schedule icon URLs with a generated PNG. The tests check paging and the grid
 * toggle, the add, edit and favourite paths of an item tap, a closed vendor's notice, search,
 * sorting and the category sheet.
 */
package com.app.foodmandu.restaurant;

import static com.app.foodmandu.restaurant.RestaurantTest.clickable;
import static com.app.foodmandu.AppDriver.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.R;
import com.app.foodmandu.model.Food;
import com.app.foodmandu.mvpArch.database.FoodDbManager;
import com.app.foodmandu.mvpArch.feature.shoppingCartDialog.ShoppingCartDialogFragment;
import com.app.foodmandu.util.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A restaurant's menu: its pages, an item's tap, the menu search, the category sheet, sort and delivery schedules. */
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
        // Each poll first advances the main looper by 200 ms so that posted and delayed callbacks
        // run, which they would not do while the test thread only waits. Gives up after ten
        // seconds and returns false.
        return driver.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        }, 10000);
    }

    /** Opens the restaurant from the home page and waits until its menu shows this item. */
    static Activity openMenu(AppDriver driver, String title, String item) {
        // The launch is followed to the home screen for up to 20 seconds, and then
        // RestaurantTest.openFromHome opens the titled restaurant from it.
        Activity restaurant = RestaurantTest.openFromHome(driver, driver.follow(driver.launch(), 20000), title);
        assertNotNull(restaurant);
        assertTrue("the menu shows no " + item, await(driver, () -> find(restaurant.getWindow().getDecorView(), item) != null));
        return restaurant;
    }

    static void tap(AppDriver driver, Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " on screen", view);
        // The click goes to the view that clickable returns for the match. The await with a true
        // condition then idles the looper once, for 200 ms, so the click's posted work runs.
        clickable(view).performClick();
        await(driver, () -> true);
    }

    private static String shownDialog(Activity activity) {
        // Returns the simple name of the first added fragment whose class name ends in
        // DialogFragment, or null when there is none; matching on the name covers both the add and
        // the edit basket dialogs.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().endsWith("DialogFragment") && f.isAdded()) return f.getClass().getSimpleName();
        }
        return null;
    }

    /** The list that shows this text. */
    private static RecyclerView listOf(Activity activity, String text) {
        View list = find(activity.getWindow().getDecorView(), text);
        while (!(list instanceof RecyclerView)) list = (View) list.getParent();
        return (RecyclerView) list;
    }

    @Test
    public void menuPageListsItsItemsAndTogglesToGrid() {
        Activity restaurant = openMenu(driver, "Slice House", "Margherita Pizza");
        // The first page's list is kept so the test can show later that the toggle changed only
        // the page in view.
        RecyclerView pizza = listOf(restaurant, "Pepperoni Pizza");
        assertTrue(AppDriver.visibleTexts(restaurant).contains("Rs. 790.00"));
        // The button switches the page shown (Drinks), not the first category's.
        ((ViewPager) restaurant.findViewById(R.id.vp_menu)).setCurrentItem(2);
        // Index 2 is the Drinks page; its list exists only once the pager has laid that page out.
        assertTrue(await(driver, () -> find(restaurant.getWindow().getDecorView(), "Lemon Soda") != null));
        RecyclerView drinks = listOf(restaurant, "Lemon Soda");
        restaurant.findViewById(R.id.fab_grid_list).performClick();
        // The drinks list must turn into a grid while the first page keeps its layout manager.
        assertTrue(await(driver, () -> drinks.getLayoutManager() instanceof GridLayoutManager));
        assertTrue(!(pizza.getLayoutManager() instanceof GridLayoutManager));
    }

    @Test
    public void itemTapOpensTheAddToBasketDialog() {
        Activity restaurant = openMenu(driver, "Slice House", "Margherita Pizza");
        tap(driver, restaurant, "Margherita Pizza");
        assertTrue(await(driver, () -> "ShoppingCartDialogFragment".equals(shownDialog(restaurant))));
    }

    @Test
    public void itemDialogHeartMarksTheFoodAFavouriteOfTheUser() throws Exception {
        // A new user is added so that its token can be saved below, making the dialog act for that
        // user.
        driver.server.addUser("diner@example.com", "Secret123", "Dee", "Diner", "9800000002");
        Activity restaurant = openMenu(driver, "Slice House", "Margherita Pizza");
        // The token comes from the server's cart store and is saved as a bearer token for 3600
        // seconds after the menu has opened.
        Util.saveToken(driver.server.carts.userToken("diner@example.com"), "bearer", null, 3600);
        Util.setLoggedIn(true);
        tap(driver, restaurant, "Margherita Pizza");
        assertTrue(await(driver, () -> "ShoppingCartDialogFragment".equals(shownDialog(restaurant))));
        Fragment dialog = ((FragmentActivity) restaurant).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShoppingCartDialogFragment).findFirst().get();
        // The heart is in the dialog fragment's own view, so it is found there rather than through
        // the activity.
        dialog.requireView().findViewById(R.id.favouriteImage).performClick();
        // The server's menu marks the food for this user (its My Favourites page).
        URL menu = new URL(driver.server.getBaseUrl() + "api/v2/Vendor/FoodMenu?vendorId=101");
        // Each poll rereads vendor 101's menu with the user's authorization. The regex needs
        // productId 10101 followed, before that object's closing brace, by isFavouriteProduct
        // true; (?s) lets the dots match line breaks.
        assertTrue(await(driver, () -> {
            try {
                HttpURLConnection c = (HttpURLConnection) menu.openConnection();
                c.setRequestProperty("Authorization", Util.getAuthorization());
                try (InputStream in = c.getInputStream()) {
                    return new String(in.readAllBytes(), "UTF-8").matches("(?s).*\"productId\":10101,[^}]*\"isFavouriteProduct\":true.*");
                }
            } catch (IOException e) {
                return false;
            }
        }));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1280dp")
    public void closedVendorItemTapShowsOnlyItsNotice() {
        Activity main = driver.follow(driver.launch(), 20000);
        assertTrue(await(driver, () -> find(main.getWindow().getDecorView(), "Pizza") != null));
        tap(driver, main, "Pizza");
        Activity restaurant = RestaurantTest.openFromHome(driver, main, "Momo Mahal");
        assertTrue(await(driver, () -> find(restaurant.getWindow().getDecorView(), "Chicken Momo") != null));
        tap(driver, restaurant, "Chicken Momo");
        // The closed vendor's tap yields only the toast with its notice; shownDialog returning
        // null proves that no basket dialog opened.
        assertEquals("Closed for the festival", ShadowToast.getTextOfLatestToast());
        assertNull(shownDialog(restaurant));
    }

    @Test
    public void itemInTheLocalCartOpensTheEditDialog() {
        Activity restaurant = openMenu(driver, "Slice House", "Margherita Pizza");
        // The screen has synced the local cart with the server's; the basket now holds this food.
        Food stored = new Food();
        // The stored row uses the menu item's food id 10101 and restaurant id 101, which is what
        // makes the tap find it in the local cart.
        stored.setFoodId(10101);
        stored.setRestaurantId("101");
        stored.save();
        try {
            tap(driver, restaurant, "Margherita Pizza");
            assertTrue(await(driver, () -> "EditShoppingCartDialogFragment".equals(shownDialog(restaurant))));
        } finally {
            // Removed in finally so the row is deleted even when the assertion fails.
            FoodDbManager.deleteFoodById(10101);
        }
    }

    @Test
    public void menuSearchShowsOnlyTheMatchingItems() {
        Activity restaurant = openMenu(driver, "Slice House", "Margherita Pizza");
        restaurant.findViewById(R.id.iv_search).performClick();
        // The search screen is reached by following from the restaurant screen, not from a
        // recorded intent.
        Activity search = driver.follow(restaurant, 5000);
        assertEquals("RestaurantMenuSearchActivity", search.getClass().getSimpleName());
        assertTrue(await(driver, () -> find(search.getWindow().getDecorView(), "Margherita Pizza") != null));
        ((EditText) search.findViewById(R.id.et_search)).setText("soda");
        // setText above runs the field's text watchers, so no keyboard is needed. The lowercase
        // query must still match Lemon Soda and drop the pizza.
        assertTrue(AppDriver.visibleTexts(search).toString(), await(driver, () -> AppDriver.visibleTexts(search).contains("Lemon Soda")
                && !AppDriver.visibleTexts(search).contains("Margherita Pizza")));
    }

    @Test
    public void sortByVendorGroupsTheMenuUnderTheVendorWithItsCategoriesAsHeadings() {
        Activity restaurant = openMenu(driver, "Slice House", "Margherita Pizza");
        restaurant.findViewById(R.id.tv_sort_kind).performClick();
        // The pager is read on each poll: after the sort it must have exactly 2 pages, with page 1
        // titled by the vendor, and the item must be shown again.
        ViewPager pager = restaurant.findViewById(R.id.vp_menu);
        // One page for the vendor after the favourites, its food categories heading their foods.
        assertTrue(await(driver, () -> pager.getAdapter().getCount() == 2 && "Slice House".contentEquals(pager.getAdapter().getPageTitle(1))
                && find(restaurant.getWindow().getDecorView(), "Margherita Pizza") != null));
        List<String> texts = AppDriver.visibleTexts(restaurant);
        // indexOf returns -1 for a missing text, so the >= 0 check keeps a missing heading from
        // passing as coming first.
        assertTrue(texts.toString(), texts.indexOf("Pizza") >= 0 && texts.indexOf("Pizza") < texts.indexOf("Margherita Pizza"));
    }

    @Test
    public void scheduleIconOpensTheDeliveryScheduleDialog() {
        // Registered before the screen opens so that the schedule icons' image requests are
        // answered by CdnImages.
        CdnImages.serve();
        Activity restaurant = openMenu(driver, "Slice House", "Pepperoni Pizza");
        ClickableSpan[] icon = new ClickableSpan[1];
        TextView[] name = new TextView[1];
        // Polls until the item name's text carries a ClickableSpan over its last character, where
        // the schedule icon sits, and takes the last such span. Plain or missing text yields an
        // empty array, so polling continues.
        assertTrue(await(driver, () -> {
            name[0] = (TextView) find(restaurant.getWindow().getDecorView(), "Pepperoni Pizza");
            CharSequence text = name[0] == null ? "" : name[0].getText();
            ClickableSpan[] spans = text instanceof Spanned
                    ? ((Spanned) text).getSpans(text.length() - 1, text.length(), ClickableSpan.class) : new ClickableSpan[0];
            return (icon[0] = spans.length == 0 ? null : spans[spans.length - 1]) != null;
        }));
        // Calling onClick directly reaches the span without simulating a touch at its position;
        // the name view is passed as the clicked view.
        icon[0].onClick(name[0]);
        // The dialog must show both the schedule's title and its description.
        assertTrue(await(driver, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Next-day delivery") != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                        "Baked to order and delivered the day after you order.") != null));
    }

    /** Answers the app's image loads of the stand-in's schedule icons (https://cdn.example/img/schedule-*) with a small PNG. */
    static final class CdnImages implements ModelLoader<GlideUrl, InputStream>, ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * Set by serve once the loader is in Glide's registry, so later calls in the same class
         * load do not prepend it again. serve is synchronized so the check and the set happen
         * together.
         */
        private static boolean registered;

        static synchronized void serve() {
            if (!registered) {
                // prepend puts this loader ahead of the registered GlideUrl to InputStream
                // loaders, so its handles method is consulted first.
                Glide.get(RuntimeEnvironment.getApplication()).getRegistry()
                        .prepend(GlideUrl.class, InputStream.class, new CdnImages());
                registered = true;
            }
        }

        @Override
        public boolean handles(GlideUrl url) {
            // Only schedule icon URLs are answered here; all others fall through to the next
            // loader.
            return url.toStringUrl().startsWith("https://cdn.example/img/schedule-");
        }

        @Override
        public LoadData<InputStream> buildLoadData(GlideUrl url, int width, int height, Options options) {
            // The URL itself serves as the cache key.
            return new LoadData<>(url, new DataFetcher<InputStream>() {
                @Override
                public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
                    try {
                        ByteArrayOutputStream png = new ByteArrayOutputStream();
                        // Encodes an all-black 8 by 8 RGB image as PNG; a write failure is passed
                        // to onLoadFailed.
                        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
                        callback.onDataReady(new ByteArrayInputStream(png.toByteArray()));
                    } catch (IOException e) {
                        callback.onLoadFailed(e);
                    }
                }

                @Override
                public void cleanup() {
                }

                @Override
                public void cancel() {
                }

                @Override
                public Class<InputStream> getDataClass() {
                    return InputStream.class;
                }

                @Override
                public DataSource getDataSource() {
                    return DataSource.REMOTE;
                }
            });
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factory) {
            // The same instance acts as both factory and loader, since it keeps no per-load state.
            return this;
        }

        @Override
        public void teardown() {
        }
    }

    @Test
    public void categorySheetOpensTheChosenCategory() {
        Activity restaurant = openMenu(driver, "Slice House", "Margherita Pizza");
        restaurant.findViewById(R.id.tv_categories).performClick();
        View sheet = restaurant.findViewById(R.id.category_overlay);
        // The sheet must be shown with Drinks in it before the tap.
        assertTrue(await(driver, () -> sheet.isShown() && find(sheet, "Drinks") != null));
        clickable(find(sheet, "Drinks")).performClick();
        ViewPager pager = restaurant.findViewById(R.id.vp_menu);
        // Choosing a category hides the sheet and turns the pager to the page titled Drinks.
        assertTrue(await(driver, () -> !sheet.isShown() && "Drinks".contentEquals(pager.getAdapter().getPageTitle(pager.getCurrentItem()))));
        assertTrue(await(driver, () -> find(restaurant.getWindow().getDecorView(), "Lemon Soda") != null));
        // The page lists ten foods at first and pages in the rest: the eleventh drink is reached.
        View list = find(restaurant.getWindow().getDecorView(), "Lemon Soda");
        while (!(list instanceof RecyclerView)) list = (View) list.getParent();
        ((RecyclerView) list).scrollToPosition(10);
        // The climb above mirrors listOf. Buttermilk appears only once scrolling to position 10
        // has pulled in the rest of the list.
        assertTrue(await(driver, () -> find(restaurant.getWindow().getDecorView(), "Buttermilk") != null));
    }
}
