/*
 * Runs the offers-on-shake screen twice for one coupon and checks the result the server decides
 * each time. The main screen is reached by following the launch, left to settle, and then signed
 * in through the Profile tab. shake() starts the offer screen with prize and code extras, waits
 * for its animation, feeds a ShakeDetector synthetic accelerometer events, and waits for the prize
 * text to show. The first shake must show the prize and a win dialog whose positive button starts
 * a chooser; the second, with the single prize already claimed, must show "Try again".
 */
package com.app.foodmandu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.airbnb.lottie.LottieAnimationView;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.R;
import com.app.foodmandu.feature.offersOnShake.OffersOnDeviceShakeActivity;
import com.app.foodmandu.feature.offersOnShake.ShakeDetector;
import com.app.foodmandu.util.Util;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/**
 * Offers on shake, opened from the main screen (nothing in the app starts it): a signed-in shake
 * claims the coupon's one prize at the server, shows it and shares it; once the prize is gone the
 * next shake shows "Try again".
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeOffersTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void shakeClaimsThePrizeThenTriesAgainOnceItIsGone() {
        Activity main = driver.follow(driver.launch(), 20000);
        assertNotNull("the splash opened no screen", main);
        // The app info's prompts come before the offer's dialog, not over it.
        assertTrue("the home did not settle", driver.waitFor(() -> HomePageTest.settled(main), 20000));
        signIn(main);

        // The first claim for the coupon is expected to win, so the prize text equals the extra
        // passed in.
        OffersOnDeviceShakeActivity won = shake(main);
        assertEquals("50% off", ((TextView) won.findViewById(R.id.txt_prize)).getText().toString());
        // The main screen's own progress dialog may show after it, so the win dialog is the last alert shown.
        AlertDialog dialog = null;
        // Each AlertDialog found replaces the one before, so dialog ends as the last alert in the
        // shown order.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog) dialog = (AlertDialog) shown;
        }
        assertTrue("no win dialog", dialog != null && dialog.isShowing());
        // Past the app's one-second guard against double taps.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        // Clicked only after the looper has advanced 1.1 seconds, so the click is not swallowed by
        // the guard.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] shared = new Intent[1];
        // The wait's result is ignored; the assertNotNull below reports a missing share.
        driver.waitFor(() -> (shared[0] = shadowOf(won).getNextStartedActivity()) != null, 5000);
        Intent share = shared[0];
        assertNotNull("the prize was not shared", share);
        // ACTION_CHOOSER shows the share went through a chooser wrapped around the share intent.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());

        // A new screen for the same coupon; the first shake has already claimed its one prize.
        OffersOnDeviceShakeActivity lost = shake(main);
        assertEquals("Try again", ((TextView) lost.findViewById(R.id.txt_prize)).getText().toString());
    }

    /** Signs the seed user in on the Profile tab's login screen. */
    private void signIn(Activity main) {
        // Keeps the last touchable in the bottom bar that holds a "Profile" text anywhere under
        // it.
        View tab = null;
        for (View v : main.findViewById(R.id.bottom_bar).getTouchables()) {
            if (v instanceof ViewGroup && hasText((ViewGroup) v, "Profile")) tab = v;
        }
        assertNotNull("no Profile tab", tab);
        tab.performClick();
        // The wait's result is ignored; if the login form never appears, the casts below fail on a
        // null view.
        driver.waitFor(() -> main.findViewById(R.id.login_button) != null, 5000);
        ((EditText) main.findViewById(R.id.email_input)).setText("jane.doe@example.com");
        ((EditText) main.findViewById(R.id.password_input)).setText("Password123");
        main.findViewById(R.id.login_button).performClick();
        // Polls Util.isLoggedIn until the sign-in has been stored, for up to 15 seconds.
        assertTrue("not signed in", driver.waitFor(Util::isLoggedIn, 15000));
    }

    /**
     * Recursive search over all descendants; contentEquals lets styled text match.
     */
    private static boolean hasText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) return true;
            if (child instanceof ViewGroup && hasText((ViewGroup) child, text)) return true;
        }
        return false;
    }

    /** Opens the screen for the coupon's prize from the main screen and shakes the device. */
    private OffersOnDeviceShakeActivity shake(Activity main) {
        // The prize and code reach the screen as the INTENT_PRIZE and INTENT_CODE extras.
        Intent intent = new Intent(main, OffersOnDeviceShakeActivity.class)
                .putExtra("INTENT_PRIZE", "50% off").putExtra("INTENT_CODE", "FEST50");
        OffersOnDeviceShakeActivity screen = (OffersOnDeviceShakeActivity) driver.start(intent);
        LottieAnimationView anim = screen.findViewById(R.id.web_view_fest_on_shake);
        assertTrue("the animation did not load", driver.waitFor(() -> anim.getComposition() != null, 10000));
        // The accelerometer's samples, 50 ms apart at about 2 g, as the sensor hands them to the detector.
        ShakeDetector detector = new ShakeDetector(screen);
        // i runs from 0 to 7, giving timestamps from 1.00 s to 1.35 s in nanoseconds; 20 m/s²
        // along x divided by 9.81 is about 2.04 g.
        for (int i = 0; i < 8; i++) {
            SensorEvent event = SensorEventBuilder.newBuilder()
                    .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {20f, 0f, 0f})
                    .setTimestamp(1_000_000_000L + i * 50_000_000L).build();
            detector.onSensorChanged(event);
        }
        // Checked right after the loop without waiting, so the shake must be taken while the
        // events are delivered.
        assertTrue("the shake was not taken", screen.isShakeHandled());
        // The result shown at the animation's end follows the server's answer to the claim.
        assertTrue("no answer to the claim", driver.waitFor(() -> screen.isWon() || screen.isLost(), 10000));
        // Robolectric leaves this window's visibility GONE, so the drawable is shown as the window would.
        anim.getDrawable().setVisible(true, false);
        TextView prize = screen.findViewById(R.id.txt_prize);
        // Each poll advances the main looper by 100 ms so the animation can run to its end, for up
        // to 20 seconds of polling.
        assertTrue("no result after the animation", driver.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return prize.getVisibility() == View.VISIBLE;
        }, 20000));
        return screen;
    }
}
