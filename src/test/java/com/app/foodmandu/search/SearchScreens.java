/*
 * Wraps one AppDriver and the app's main screen for the search tests, and walks the search screens
 * through taps, typed text and waits. Most steps find a visible text by walking the view tree, act
 * on it, then wait through driver.waitFor or driver.follow for the UI to change or the next screen
 * to start. A timeout fails the test with the screen's texts. It also reads the bottom bar's badge
 * counts and asks the test server directly whether a vendor is a favourite. It keeps no state
 * beyond the driver and the main screen.
 */
package com.app.foodmandu.search;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.R;
import com.app.foodmandu.mvpArch.feature.universalSearch.host.HostActivity;
import com.app.foodmandu.mvpArch.feature.universalSearch.universalSearch.UniversalSearchActivity;
import com.app.foodmandu.util.Util;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The search screens driven from the app's main screen: the host, a submitted search, taps and texts. */
final class SearchScreens {
    /**
     * Id of the badge view inside a tab of the bottom-navigation library's bar; badge() searches
     * each tab's ancestors for it.
     */
    private static final int BADGE = com.ashokvarma.bottomnavigation.R.id.fixed_bottom_navigation_badge;
    private final AppDriver driver;
    private final Activity main;

    SearchScreens(AppDriver driver, Activity main) {
        this.driver = driver;
        this.main = main;
    }

    /** Taps the home page's search field, which opens the search host. */
    HostActivity openHost() {
        // The search field only exists while the Home tab is shown, so any other open tab is
        // switched first.
        if (main.findViewById(R.id.home_search) == null) {
            tap(main, "Home");
        }
        assertTrue("no search field", driver.waitFor(() -> main.findViewById(R.id.home_search) != null, 5000));
        main.findViewById(R.id.home_search).performClick();
        Activity host = driver.follow(main, 5000);
        assertTrue(String.valueOf(host), host instanceof HostActivity);
        return (HostActivity) host;
    }

    void assertShows(Activity screen, String... texts) {
        // Every text must be on screen at the same time for the wait to pass.
        assertTrue(AppDriver.visibleTexts(screen).toString(),
                driver.waitFor(() -> AppDriver.visibleTexts(screen).containsAll(List.of(texts)), 10000));
    }

    boolean before(Activity screen, String first, String second) {
        return driver.waitFor(() -> {
            List<String> texts = AppDriver.visibleTexts(screen);
            // contains(first) is needed because indexOf answers -1 for a missing text. With first
            // at index 2 and second at 5 the check passes. If second is absent, indexOf gives -1
            // and the check fails.
            return texts.contains(first) && texts.indexOf(first) < texts.indexOf(second);
        }, 5000);
    }

    /** Opens the host and submits the query there; answers the results screen. */
    UniversalSearchActivity search(String query) {
        return submit(openHost(), query);
    }

    /** Types the query on the host and submits it from the keyboard; answers the results screen. */
    UniversalSearchActivity submit(HostActivity host, String query) {
        EditText input = host.binding.toolbar.searchInput;
        input.setText(query);
        // Fires the keyboard's search action on the field, the way a user submits from the
        // keyboard; the host then starts the results screen.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity results = driver.follow(host, 5000);
        assertTrue(String.valueOf(results), results instanceof UniversalSearchActivity);
        return (UniversalSearchActivity) results;
    }

    /** Clicks the shown text (not a text field) and answers the screen that the click started, if any. */
    Activity tap(Activity screen, String text) {
        View view = shown(screen, text);
        // Climbs to the nearest clickable ancestor, because the text itself usually has no click
        // listener.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Answers null when no screen starts within 3 s, so taps that only change the current
        // screen can use this too.
        return driver.follow(screen, 3000);
    }

    private View shown(Activity screen, String text) {
        View[] found = new View[1];
        assertTrue("no " + text + " in " + AppDriver.visibleTexts(screen),
                driver.waitFor(() -> (found[0] = find(screen.getWindow().getDecorView(), text)) != null, 10000));
        return found[0];
    }

    /** The row of a result list that shows this text. */
    View row(Activity screen, String text) {
        View view = shown(screen, text);
        // Climbs until the parent is the RecyclerView, so the view returned is the list's item
        // view that holds the text.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Waits for the bar's Cart and Offers tabs to show these counts. */
    void assertBadges(View bar, String cart, String offers) {
        boolean shown = driver.waitFor(() -> cart.equals(badge(bar, "Cart")) && offers.equals(badge(bar, "Offers")), 10000);
        assertTrue("cart " + badge(bar, "Cart") + ", offers " + badge(bar, "Offers"), shown);
    }

    /** The count shown on the bar's tab with this title, or null when it shows none. */
    private static String badge(View bar, String title) {
        View tab = find(bar, title);
        // Walks up from the tab's title to the first ancestor that contains a badge view. It
        // becomes null once it passes the top of the tree without finding one.
        while (tab != null && tab.findViewById(BADGE) == null) {
            tab = tab.getParent() instanceof View ? (View) tab.getParent() : null;
        }
        TextView badge = tab == null ? null : tab.findViewById(BADGE);
        // A badge that exists but is not shown counts as no count, the same as a missing badge.
        return badge == null || !badge.isShown() ? null : badge.getText().toString();
    }

    private static View find(View view, String text) {
        // Text fields are skipped, so a typed query never matches as if it were a result. Only
        // shown views match, and their text is trimmed before the exact comparison. The search is
        // depth-first, and the first match in child order wins.
        if (view instanceof TextView && !(view instanceof EditText) && view.isShown()
                && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether the server holds this vendor as a favourite of the signed-in user, as its search answers. */
    boolean serverFavourite(String name) {
        try {
            // Queries the test server's restaurant search with the vendor's name, authorised as
            // the signed-in user. It reads isFavorite from the first result, where 1 means
            // favourite.
            HttpURLConnection http = (HttpURLConnection) new URL(driver.server.getBaseUrl()
                    + "api/v2/Search/Restaurant?query=" + URLEncoder.encode(name, StandardCharsets.UTF_8)).openConnection();
            http.setRequestProperty("Authorization", Util.getAuthorization());
            try (InputStream in = http.getInputStream()) {
                // Relies on the search answering at least one vendor, with the one asked for
                // first.
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray()
                        .get(0).getAsJsonObject().get("isFavorite").getAsInt() == 1;
            }
        } catch (IOException e) {
            // I/O failures are rethrown unchecked, so a wait lambda can call this without a try
            // block.
            throw new UncheckedIOException(e);
        }
    }

    /** Signs the seed user in on the main screen's Profile tab. */
    void signIn() {
        tap(main, "Profile");
        // The wait's result is not checked; a login view that never appears fails on the lines
        // below.
        driver.waitFor(() -> main.findViewById(R.id.login_button) != null, 5000);
        ((EditText) main.findViewById(R.id.email_input)).setText("jane.doe@example.com");
        ((EditText) main.findViewById(R.id.password_input)).setText("Password123");
        main.findViewById(R.id.login_button).performClick();
        // Sign-in counts as done only once Util.isLoggedIn turns true, within 15 s.
        assertTrue("not signed in", driver.waitFor(Util::isLoggedIn, 15000));
    }
}
