/*
 * Walks the app screen by screen as one test. Each screen gets 1.5 s of looper time, then its
 * class name and visible texts are printed. The test then follows the next activity that screen
 * starts, and stops when none starts within 8 s.
 */
package com.app.foodmandu;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: launches the app under Robolectric against the stand-in server and
 * prints what each screen shows, following the app from the splash to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() {
        AppDriver driver = new AppDriver();
        try {
            Activity screen = driver.launch();
            while (screen != null) {
                driver.waitFor(() -> false, 1500);
                System.out.println("== " + screen.getClass().getSimpleName());
                for (String text : AppDriver.visibleTexts(screen)) {
                    System.out.println("   " + text);
                }
                screen = driver.follow(screen, 8000);
            }
        } finally {
            driver.close();
        }
    }
}
