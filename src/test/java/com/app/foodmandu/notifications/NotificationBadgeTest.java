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
        View tab = OrderHistoryTest.find(main.getWindow().getDecorView(), "Offers");
        while (tab.findViewById(com.ashokvarma.bottomnavigation.R.id.fixed_bottom_navigation_badge) == null) {
            tab = (View) tab.getParent();
        }
        TextView badge = tab.findViewById(com.ashokvarma.bottomnavigation.R.id.fixed_bottom_navigation_badge);

        OrderHistoryTest.click(main, "Offers");
        assertTrue(driver.waitFor(() -> AppDriver.visibleTexts(main).contains("Notice 23"), 10000));
        // The shown page is seen now: the server's count drops below the 23 seeded, and the badge follows it.
        int unseen = driver.server.orders.unseenNotifications("jane.doe@example.com");
        assertTrue(String.valueOf(unseen), unseen > 0 && unseen < 23);
        assertTrue(badge.getText() + " shown, " + unseen + " unseen",
                driver.waitFor(() -> badge.getText().toString().equals(String.valueOf(unseen)), 10000));
    }
}
