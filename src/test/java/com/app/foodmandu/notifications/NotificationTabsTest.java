/*
 * Opens the notification list on the main screen's Offers tab after signing in through
 * OrderHistoryTest's helpers. It checks what each TabLayout tab lists, using notice titles the
 * server seeds. Every tab switch is followed by a wait for an expected title before any title is
 * checked as absent, since shows() polls for up to 10 seconds. The last test switches through tabs
 * 3, 1 and 0, opens a notice, and checks that the detail screen's WebView was given the notice
 * body.
 */
package com.app.foodmandu.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import androidx.recyclerview.widget.RecyclerView;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.R;
import com.app.foodmandu.orders.OrderHistoryTest;
import com.google.android.material.tabs.TabLayout;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Offers tab: notifications in All, General, Offers and Orders tabs, and one opened in its detail screen after tab switches. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTabsTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * Each call signs in from scratch and leaves the Offers tab selected on the returned main
     * screen.
     */
    private Activity openNotifications() throws Exception {
        Activity main = OrderHistoryTest.startSignedIn(driver);
        OrderHistoryTest.click(main, "Offers");
        return main;
    }

    private boolean shows(Activity main, String text) {
        return driver.waitFor(() -> AppDriver.visibleTexts(main).contains(text), 10000);
    }

    @Test
    public void tabsListTheirTypeInPagesOfTwenty() throws Exception {
        Activity main = openNotifications();
        assertTrue(AppDriver.visibleTexts(main).toString(), shows(main, "Notice 23"));
        RecyclerView list = main.findViewById(R.id.notification_list);
        // Notice 23 is listed but the adapter holds exactly 20 items: only the first page is
        // loaded.
        assertEquals(20, list.getAdapter().getItemCount());

        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        assertTrue(AppDriver.visibleTexts(main).toString(), shows(main, "Notice 22"));
        List<String> texts = AppDriver.visibleTexts(main);
        assertFalse(texts.toString(), texts.contains("Notice 23") || texts.contains("Notice 21"));
    }

    @Test
    public void serverErrorShowsNoNotifications() throws Exception {
        Activity main = OrderHistoryTest.startSignedIn(driver);
        // Maintenance is switched on after sign-in but before the tab opens, so the list request
        // is the one that meets it.
        driver.server.setMaintenance(true, "Back soon");
        OrderHistoryTest.click(main, "Offers");
        // Success here is an absence, so a fixed two-second wait stands in for a condition.
        driver.waitFor(() -> false, 2000);
        assertFalse(AppDriver.visibleTexts(main).toString(), AppDriver.visibleTexts(main).contains("Notice 23"));
    }

    @Test
    public void ordersTabListsOrderNoticesAndARowOpensItsHtmlAfterTabSwitches() throws Exception {
        Activity main = openNotifications();
        assertTrue(shows(main, "Notice 23"));
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        tabs.getTabAt(3).select();
        assertTrue("the Orders tab is empty", shows(main, "Notice 21"));
        // Notice 23, listed under All, must not be in the Orders tab.
        assertFalse(AppDriver.visibleTexts(main).contains("Notice 23"));
        tabs.getTabAt(1).select();
        assertTrue(shows(main, "Notice 20"));
        tabs.getTabAt(0).select();
        // Back on All, its items must show again after the switches.
        assertTrue("the All tab is empty again", shows(main, "Notice 22"));
        OrderHistoryTest.click(main, "Notice 23");
        Activity detail = driver.follow(main, 5000);
        assertNotNull("no screen opened", detail);
        assertEquals("NotificationDetailActivity", detail.getClass().getSimpleName());
        assertTrue(AppDriver.visibleTexts(detail).contains("Notice 23"));
        WebView web = detail.findViewById(R.id.web_view);
        // The failure message is the data last loaded into the WebView.
        assertTrue(String.valueOf(shadowOf(web).getLastLoadDataWithBaseURL().data),
                shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Notice 23 body"));
    }
}
