/*
 * Drives the predict-and-win screen through AppDriver. The launch is followed to the main screen,
 * and the prediction screen is started directly on top of it. Team buttons are found by walking
 * the window's view tree. Each click is checked twice: once in the server's stored predictions and
 * once in the toast the screen shows.
 */
package com.app.foodmandu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.feature.predictAndWin.MatchPredictionActivity;
import java.util.Collections;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Predict and win, opened from the main screen (no line of the app opens it): the match list comes
 * from the server, a tapped team is stored as the pick, and a pick for a match that has kicked off
 * is refused with the server's reason.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchPredictionTest {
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
    public void listLoadsPickIsStoredAndClosedMatchIsRefused() {
        // follow waits up to 20 seconds for the activity that the launched one starts, so the
        // splash must hand over to the main screen within that time.
        Activity main = driver.follow(driver.launch(), 20000);
        assertEquals("MainActivity", main.getClass().getSimpleName());
        Activity screen = driver.start(new Intent(main, MatchPredictionActivity.class));
        // The visible texts are the failure message, so a list that never loads reports what the
        // screen held instead.
        assertTrue(AppDriver.visibleTexts(screen).toString(), driver.waitFor(
                () -> AppDriver.visibleTexts(screen).contains("Brazil vs Germany"), 10000));
        assertTrue(AppDriver.visibleTexts(screen).contains("Spain vs Portugal"));

        // After the reset, getTextOfLatestToast is null until a new toast appears, so the toast
        // waited on below can only come from this click.
        ShadowToast.reset();
        button(screen, "Germany").performClick();
        assertTrue("the pick was not stored", driver.waitFor(
                () -> !driver.server.predictions.predictionsFor(1).isEmpty(), 10000));
        assertEquals(1, driver.server.predictions.predictionsFor(1).size());
        // Germany is the second team listed for the match, so the stored pick ends with the side "
        // SecondTeam" rather than the team name.
        assertTrue(driver.server.predictions.predictionsFor(1).get(0).endsWith(" SecondTeam"));
        assertTrue(driver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
        assertEquals("Your prediction is saved.", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        button(screen, "Spain").performClick();
        assertTrue(driver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertEquals("Predictions for this match are closed.", ShadowToast.getTextOfLatestToast());
        // The refused pick must leave match 3 with no stored predictions, not merely produce the
        // toast.
        assertEquals(Collections.emptyList(), driver.server.predictions.predictionsFor(3));
    }

    private static Button button(Activity activity, String text) {
        Button found = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no button " + text, found);
        return found;
    }

    /**
     * Depth-first search in child order: the first Button whose text equals text wins, and null
     * means none matched, which button() turns into a failed assertion. contentEquals compares
     * against any CharSequence, so styled text still matches.
     */
    private static Button find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
