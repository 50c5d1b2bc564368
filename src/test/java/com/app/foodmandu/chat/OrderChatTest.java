/*
 * Tests the Support button on an order's detail screen. openDetail signs in and waits until the
 * start has stored chat credentials. It then opens the order list and order FM5001's detail, and
 * returns the detail once the vendor name and the button show. One test expects the press to open
 * the chat library's main activity. The other deletes the stored credentials first and expects no
 * activity to follow.
 */
package com.app.foodmandu.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.activeandroid.query.Delete;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.R;
import com.app.foodmandu.model.SyneVikCredentials;
import com.app.foodmandu.mvpArch.database.SyneVikDbManager;
import com.app.foodmandu.orders.OrderHistoryTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The support chat about an order, from the order's detail screen. */
@RunWith(RobolectricTestRunner.class)
public class OrderChatTest {
    private ChatDriver driver;

    @Before
    public void setUp() {
        driver = new ChatDriver();
    }

    @After
    public void tearDown() throws Exception {
        driver.close();
    }

    /** My orders, then FM5001's detail, once the start has stored the chat account. */
    private Activity openDetail() throws Exception {
        AppDriver app = driver.app;
        Activity main = OrderHistoryTest.startSignedIn(app);
        // Waited for before leaving the home, because the second test shows the button's outcome
        // turns on these stored credentials.
        assertTrue("no chat account stored", app.waitFor(() -> !SyneVikDbManager.getAllCredentials().isEmpty(), 10000));
        OrderHistoryTest.openOrders(app, main);
        assertTrue(app.waitFor(() -> AppDriver.visibleTexts(main).contains("FM5001"), 15000));
        OrderHistoryTest.click(main, "FM5001");
        Activity detail = app.follow(main, 5000);
        assertNotNull("no detail screen", detail);
        // isShown is true only when the button and all its parents are visible, so this waits for
        // the button to display and not merely exist.
        assertTrue(app.waitFor(() -> AppDriver.visibleTexts(detail).contains("Slice House")
                && detail.findViewById(R.id.btnSupport).isShown(), 10000));
        return detail;
    }

    @Test
    public void supportButtonOfAnOrderOpensTheChat() throws Exception {
        Activity detail = openDetail();
        detail.findViewById(R.id.btnSupport).performClick();
        Activity chat = driver.followFromApp(10000);
        assertNotNull("the chat did not open", chat);
        assertEquals("SyneVikMainActivity", chat.getClass().getSimpleName());
    }

    @Test
    public void withoutAChatAccountTheChatDoesNotOpen() throws Exception {
        Activity detail = openDetail();
        // Deleting every SyneVikCredentials row after the detail is open changes nothing on
        // screen; only the stored account is gone when the button is pressed.
        new Delete().from(SyneVikCredentials.class).execute();
        detail.findViewById(R.id.btnSupport).performClick();
        // No activity starting within two seconds counts as the chat not opening, which the
        // assertion reads from a null answer.
        assertNull("the chat opened without an account", driver.followFromApp(2000));
    }
}
