/*
 * Taps each button in a restaurant's header, starting every test from the menu that setUp opens.
 * tap clicks a button and polls until Robolectric records a started activity, returning its intent
 * so the test can inspect it or start it through the driver, because recorded screens do not open
 * by themselves. The favourite test signs in through the login screen, waits out the heart's
 * throttle, and confirms the mark by reading the server's vendor detail. The call test grants the
 * permission and answers the request by hand. The map and ratings tests start the screens their
 * intents name and check what those screens show.
 */
package com.app.foodmandu.restaurant;

import static com.app.foodmandu.restaurant.RestaurantMenuTest.await;
import static com.app.foodmandu.restaurant.RestaurantMenuTest.openMenu;
import static com.app.foodmandu.AppDriver.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.fragment.app.FragmentActivity;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.R;
import com.app.foodmandu.util.Util;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The restaurant header's buttons: favourite, share, web link, call, map and ratings. */
@RunWith(RobolectricTestRunner.class)
public class RestaurantActionsTest {
    private AppDriver driver;
    /**
     * Opened in setUp at the menu of vendor 101's restaurant, before any sign-in; every tap
     * targets this screen.
     */
    private Activity restaurant;

    @Before
    public void setUp() {
        driver = new AppDriver();
        restaurant = openMenu(driver, "Slice House", "Margherita Pizza");
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /** Taps the header button and answers the screen that it started. */
    private Intent tap(int id) {
        restaurant.findViewById(id).performClick();
        Intent[] next = new Intent[1];
        // The array lets the lambda store the intent it found. await idles the looper between
        // polls, and tap returns null if no screen starts within ten seconds.
        await(driver, () -> (next[0] = shadowOf(restaurant).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Whether the server holds Slice House as a favourite of the signed-in user. */
    private boolean serverFavourite() throws Exception {
        // Reads vendor 101's detail with the app's stored Authorization, so the answer is for the
        // signed-in user. Returns true only when the first object's isFavouriteVendor is 1.
        HttpURLConnection c = (HttpURLConnection) new URL(driver.server.getBaseUrl()
                + "api/v2/Vendor/Detail?vendorCode=101").openConnection();
        c.setRequestProperty("Authorization", Util.getAuthorization());
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonArray().get(0)
                    .getAsJsonObject().get("isFavouriteVendor").getAsInt() == 1;
        }
    }

    @Test
    public void favouriteAsksAGuestToSignInThenMarksTheRestaurant() throws Exception {
        Intent login = tap(R.id.iv_favourite);
        assertNotNull("a guest's tap opened no login", login);
        // Robolectric only records the login intent, so the driver starts it.
        Activity loginScreen = driver.start(login);
        ((EditText) loginScreen.findViewById(R.id.email_input)).setText("jane.doe@example.com");
        ((EditText) loginScreen.findViewById(R.id.password_input)).setText("Password123");
        loginScreen.findViewById(R.id.login_button).performClick();
        assertTrue("not signed in", await(driver, Util::isLoggedIn));

        // The heart takes one tap a second (of the wall clock, which its throttle reads).
        driver.waitFor(() -> false, 1100);
        // After the 1100 ms pause, which is 100 ms past the throttle's one-second window, the
        // heart accepts the tap.
        ImageView heart = restaurant.findViewById(R.id.iv_favourite);
        heart.performClick();
        // Request errors count as not yet marked, so await keeps polling rather than failing.
        assertTrue(await(driver, () -> {
            try {
                return serverFavourite();
            } catch (Exception e) {
                return false;
            }
        }));
        // The heart's drawable must then come from the filled heart resource.
        assertEquals(R.drawable.ic_heart_filled, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareAndWebLinkCarryTheRestaurantsLinks() {
        Intent share = tap(R.id.iv_share);
        // Share goes through a chooser; the intent it wraps carries the restaurant's link as its
        // text.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://food-delivery.example/r/101", sent.getStringExtra(Intent.EXTRA_TEXT));

        Intent web = tap(R.id.fl_more_info);
        // The regex drops everything up to the last dot, so only the bare class name is compared.
        assertEquals("WebViewActivity", web.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        // The link is searched for in the printed extras, so the extra's key does not matter.
        assertTrue(web.getExtras().toString(), web.getExtras().toString().contains("https://food-delivery.example/vendor/101"));
    }

    @Test
    public void callShowsTheRestaurantsNumberOnceAllowed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        restaurant.findViewById(R.id.iv_call).performClick();
        await(driver, () -> true);
        // Robolectric records the permission request without answering it; its request code must
        // be 10001.
        assertEquals(10001, shadowOf(restaurant).getLastRequestedPermission().requestCode);
        // Answered by hand with result 0, which is PackageManager.PERMISSION_GRANTED, for request
        // code 10001.
        restaurant.onRequestPermissionsResult(10001, new String[] {Manifest.permission.CALL_PHONE}, new int[] {0});
        assertTrue(await(driver, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Call +977-1-5550000?") != null));
    }

    @Test
    public void mapShowsTheRestaurantsMarker() {
        Activity map = driver.start(tap(R.id.iv_location));
        assertEquals("RestaurantLocationActivity", map.getClass().getSimpleName());
        // getMapAsync hands the map to a callback, so the map is caught in an array. Each poll
        // asks again until a map with a marker arrives.
        GoogleMap[] shown = new GoogleMap[1];
        assertTrue(await(driver, () -> {
            for (androidx.fragment.app.Fragment f : ((FragmentActivity) map).getSupportFragmentManager().getFragments()) {
                if (f instanceof SupportMapFragment) ((SupportMapFragment) f).getMapAsync(m -> shown[0] = m);
            }
            return shown[0] != null && !shown[0].getMarkers().isEmpty();
        }));
        // The first marker carries the restaurant's name as its title.
        assertEquals("Slice House", shown[0].getMarkers().get(0).getTitle());
    }

    @Test
    public void ratingsListTheRestaurantsReviews() {
        Activity ratings = driver.start(tap(R.id.ll_rating));
        assertEquals("VendorRatingActivity", ratings.getClass().getSimpleName());
        assertTrue(AppDriver.visibleTexts(ratings).toString(),
                await(driver, () -> find(ratings.getWindow().getDecorView(), "Great crust") != null));
    }
}
