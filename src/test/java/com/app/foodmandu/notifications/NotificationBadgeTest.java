/*
 * Signs in through OrderHistoryTest's helper, opens the Offers tab and waits for the newest notice
 * to show. It then reads the server's unseen count for the signed-in account. Finally it waits
 * until the bottom bar's badge text equals that count.
 */
package com.app.foodmandu.notifications;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.orders.OrderHistoryTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The unseen-notification badge on the main screen's Offers tab. */
@RunWith(RobolectricTestRunner.class)
public class NotificationBadgeTest {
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
    public void seeingAPageOfNotificationsLowersTheBadgeToTheUnseenCount() throws Exception {
        Activity main = OrderHistoryTest.startSignedIn(driver);
        OrderHistoryTest.click(main, "Offers");
        assertTrue(driver.waitFor(() -> AppDriver.visibleTexts(main).contains("Notice 23"), 20000));
        // The shown page is seen now: the server's count drops below the 23 seeded, and the badge follows it.
        int unseen = driver.server.orders.unseenNotifications("jane.doe@example.com");
        // The count must fall between 1 and 22: seeing the page marked some of the 23 seeded
        // notices, but not all.
        assertTrue(String.valueOf(unseen), unseen > 0 && unseen < 23);
        // The bar is rebuilt when the app info arrives, so the badge is looked up afresh each time.
        boolean shown = driver.waitFor(() -> {
            TextView badge = badge(main);
            return badge != null && badge.getText().toString().equals(String.valueOf(unseen));
        }, 20000);
        // The message shows the badge text last seen, or null, beside the unseen count.
        assertTrue((badge(main) == null ? null : badge(main).getText()) + " shown, " + unseen + " unseen", shown);
    }

    private static TextView badge(Activity main) {
        // The bar's own Offers tab: the notification screen has an "Offers" tab of its own.
        View bar = main.findViewById(com.app.foodmandu.R.id.bottom_bar);
        View tab = bar == null ? null : AppDriver.find(bar, "Offers");
        // Walks up from the Offers label until an ancestor holds the badge id, so the badge found
        // belongs to that tab. A parent that is not a View ends the walk with null.
        while (tab != null && tab.findViewById(com.ashokvarma.bottomnavigation.R.id.fixed_bottom_navigation_badge) == null) {
            tab = tab.getParent() instanceof View ? (View) tab.getParent() : null;
        }
        return tab == null ? null : tab.findViewById(com.ashokvarma.bottomnavigation.R.id.fixed_bottom_navigation_badge);
    }
}
