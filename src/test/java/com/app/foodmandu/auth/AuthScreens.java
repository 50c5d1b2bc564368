/*
 * Helpers for the sign-in tests that act through the screens the way a user would. openProfile
 * launches the app, follows the splash and taps the Profile label. login and type fill fields of
 * the fragment currently in the main container. answer plays an activity that was started for a
 * result and feeds its result code and Intent back to the screen that asked. dialog and texts wait
 * for the newest dialog and read it. The fixed waits only give the main looper time; callers must
 * check the screen they expect.
 */
package com.app.foodmandu.auth;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.R;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Moves through the sign-in screens as a user does: the Profile tab, the form fields, the buttons. */
final class AuthScreens {
    private AuthScreens() {
    }

    /** Starts the app, opens the Profile tab and returns the main screen showing the sign-in. */
    static FragmentActivity openProfile(AppDriver driver) {
        Activity main = driver.follow(driver.launch(), 20000);
        assertNotNull("the splash opened no screen", main);
        // The tab is found by its visible label, so the label must read exactly Profile.
        clickText(main.getWindow().getDecorView(), "Profile");
        // This is a fixed 500 ms wait; callers check for the sign-in screen themselves.
        driver.waitFor(() -> false, 500);
        return (FragmentActivity) main;
    }

    /** Runs the screen that [from] opened for a result (an account chooser) and hands its result back. */
    static void answer(AppDriver driver, Activity from) {
        // A one-slot array lets the lambda store what it found, since a captured local must be
        // effectively final.
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        // getNextStartedActivityForResult removes the request it returns, so polling stops at the
        // first request found.
        driver.waitFor(() -> (request[0] = shadowOf(from).getNextStartedActivityForResult()) != null, 5000);
        assertNotNull("nothing was opened for a result", request[0]);
        Activity opened = driver.start(request[0].intent);
        // The request's own Intent is paired with whatever result code and Intent the opened
        // activity has set.
        shadowOf(from).receiveResult(request[0].intent, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
    }

    static Fragment shown(FragmentActivity activity) {
        // The sign-in screens replace each other in R.id.container, so this returns whichever one
        // is current.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // Climbs from the matching text to the nearest clickable ancestor, the text itself
            // included, and clicks it; if none is clickable, the search goes on through later
            // views.
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.isClickable()) {
                    return v.performClick();
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void login(FragmentActivity main, String email, String password) {
        // requireView throws if the container's fragment has no view yet.
        View form = shown(main).requireView();
        ((EditText) form.findViewById(R.id.email_input)).setText(email);
        ((EditText) form.findViewById(R.id.password_input)).setText(password);
        form.findViewById(R.id.login_button).performClick();
    }

    static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** The dialog shown last, once it has appeared. */
    static Dialog dialog(AppDriver driver) {
        // The wait's outcome is ignored, so after 10 s a dialog that was shown but is already
        // dismissed can still be returned.
        driver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        assertNotNull("no dialog", ShadowDialog.getLatestDialog());
        return ShadowDialog.getLatestDialog();
    }

    /** The texts a dialog shows. */
    static String texts(Dialog dialog) {
        StringBuilder out = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Only shown TextViews count, and each text ends with a | separator, so a title and one OK
        // button give Title|OK|.
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
