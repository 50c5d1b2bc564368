/*
 * Shared steps for the account tests: launching the app, switching bottom-bar tabs, signing in,
 * reading or answering dialogs, and fetching the server's copy of the profile. start follows the
 * launcher through the splash and waits for the home to settle. signIn builds on start by
 * switching to the Profile tab and submitting the login form, and returns once Util reports a
 * login and the account fragment is on screen. The dialog helpers read Robolectric's record of
 * shown dialogs, and the short fixed waits after each tap let the app react before the caller
 * checks anything.
 */
package com.app.foodmandu.account;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.R;
import com.app.foodmandu.home.HomePageTest;
import com.app.foodmandu.util.Util;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;

/** The app started from its launcher and the seed user signed in through the Profile tab's login. */
final class SignedIn {
    private SignedIn() {
    }

    /** The main screen after the launcher, still as a guest. */
    static FragmentActivity start(AppDriver driver) {
        // follow answers null when nothing has taken over from the splash within 20 s.
        Activity main = driver.follow(driver.launch(), 20000);
        assertNotNull("the splash opened no screen", main);
        // The home's app-info request ends if another tab replaces the home before it answers.
        assertTrue("the home did not settle", driver.waitFor(() -> HomePageTest.settled(main), 20000));
        return (FragmentActivity) main;
    }

    /** Taps the bar's tab with this title. */
    static void tab(AppDriver driver, FragmentActivity main, String title) {
        BottomNavigationBar bar = main.findViewById(R.id.bottom_bar);
        View item = null;
        // Only ViewGroups that hold the title count, and the last such touchable in the list wins.
        for (View v : bar.getTouchables()) {
            if (v instanceof android.view.ViewGroup && containsText(v, title)) item = v;
        }
        assertNotNull("no tab " + title, item);
        item.performClick();
        driver.waitFor(() -> false, 300);
    }

    private static boolean containsText(View v, String text) {
        if (v instanceof android.widget.TextView) {
            // contentEquals compares character by character, so styled text matches as well as
            // plain text.
            return text.contentEquals(((android.widget.TextView) v).getText());
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (containsText(g.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Signs the seed user in on the Profile tab's login screen; answers the main screen on the account summary. */
    static FragmentActivity signIn(AppDriver driver, String email, String password) {
        FragmentActivity main = start(driver);
        tab(driver, main, "Profile");
        View login = main.findViewById(R.id.login_button);
        assertNotNull("no login screen on the Profile tab", login);
        ((EditText) main.findViewById(R.id.email_input)).setText(email);
        ((EditText) main.findViewById(R.id.password_input)).setText(password);
        login.performClick();
        // Waiting on both the login flag and the account fragment means the caller gets a screen
        // that already shows the account summary.
        assertTrue("not signed in", driver.waitFor(() -> Util.isLoggedIn() && shown(main, "AccountFragment"), 15000));
        return main;
    }

    static FragmentActivity signIn(AppDriver driver) {
        return signIn(driver, "jane.doe@example.com", "Password123");
    }

    /** Whether a fragment of this simple class name is on screen. */
    static boolean shown(FragmentActivity main, String name) {
        return find(main, name) != null;
    }

    /** The message of the dialog on screen, or null. */
    static String dialogText() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest one, so it is reported as no dialog.
        if (d == null || !d.isShowing()) return null;
        android.widget.TextView m = d.findViewById(android.R.id.message);
        // A dialog with no standard message view also answers null.
        return m == null ? null : m.getText().toString();
    }

    /** Taps the positive button of the dialog on screen. */
    static void confirmDialog(AppDriver driver) {
        // The latest dialog must be a framework AlertDialog; any other kind fails this cast.
        android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The fixed 300 ms pause lets the app handle the confirm before the caller checks
        // anything.
        driver.waitFor(() -> false, 300);
    }

    /** What the server holds for the signed-in user (its profile endpoint, with the app's token). */
    static com.google.gson.JsonObject serverProfile(AppDriver driver) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                    new java.net.URL(driver.server.getBaseUrl() + "api/v2/Account/UserInfo").openConnection();
            c.setRequestProperty("Authorization", Util.getAuthorization());
            // Error responses are parsed too, so a failing request still yields its JSON body; a
            // body that is not a JSON object throws instead.
            try (java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            // An IO failure becomes an AssertionError so callers need not declare IOException.
            throw new AssertionError(e);
        }
    }

    /** The app's own alert (SweetAlertDialog) shown last and still showing, or null. */
    static com.app.foodmandu.util.libs.sweetAlertDialog.SweetAlertDialog sweetDialog() {
        com.app.foodmandu.util.libs.sweetAlertDialog.SweetAlertDialog found = null;
        // This scans every dialog shown so far and keeps the last one that is both a
        // SweetAlertDialog and still showing.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d instanceof com.app.foodmandu.util.libs.sweetAlertDialog.SweetAlertDialog && d.isShowing()) {
                found = (com.app.foodmandu.util.libs.sweetAlertDialog.SweetAlertDialog) d;
            }
        }
        return found;
    }

    /** Taps the button of that alert that shows this text. */
    static void tapSweet(AppDriver driver, String text) {
        // A SweetAlertDialog must be showing, since sweetDialog answers null otherwise.
        View button = withText(sweetDialog().getWindow().getDecorView(), text);
        assertNotNull("no button " + text, button);
        button.performClick();
        driver.waitFor(() -> false, 300);
    }

    private static View withText(View v, String text) {
        // Only Button views match, by exact text and depth-first, and the first one found is
        // returned.
        if (v instanceof android.widget.Button && text.contentEquals(((android.widget.Button) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static Fragment find(FragmentActivity main, String name) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // A top-level fragment must also have a view, while a child fragment only needs to be
            // added; just one level of child fragments is searched.
            if (f.getClass().getSimpleName().equals(name) && f.isAdded() && f.getView() != null) return f;
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c.getClass().getSimpleName().equals(name) && c.isAdded()) return c;
            }
        }
        return null;
    }
}
