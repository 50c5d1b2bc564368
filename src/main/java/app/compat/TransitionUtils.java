/*
 * Static activity and ad-services helpers; of its six methods only applyFadeTransition and
 * createEmptySignals do anything, and the other four have empty bodies.
 */
package app.compat;

import android.adservices.common.AdSelectionSignals;

import androidx.appcompat.app.AppCompatActivity;

public abstract class TransitionUtils {

    public static void applyFadeTransition(AppCompatActivity activity) {
        // close transition: no enter animation, fade out the closing activity
        activity.overrideActivityTransition(1,
                0,
                android.R.anim.fade_out);
    }

    public static void dispose() {
    }

    public static void reset() {
    }

    public static void release() {
    }

    public static void clear() {
    }

    public static AdSelectionSignals createEmptySignals() {
        // "{}" is an empty JSON object, so the signals carry no keys.
        return AdSelectionSignals.fromString("{}");
    }
}
