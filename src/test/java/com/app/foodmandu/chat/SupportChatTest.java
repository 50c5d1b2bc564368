package com.app.foodmandu.chat;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The support chat from the More tab. */
@RunWith(RobolectricTestRunner.class)
public class SupportChatTest {
    private ChatDriver driver;

    @Before
    public void setUp() {
        driver = new ChatDriver();
    }

    @After
    public void tearDown() throws Exception {
        driver.close();
    }

    /**
     * The More tab's Chat button runs the chat action, not the call-us one; with no chat account
     * stored yet (nothing at the start stores the app info) it opens no screen.
     */
    @Test
    public void chatButtonOnMoreTabWithoutChatAccountOpensNothing() {
        Activity main = driver.openMoreTab();
        assertTrue("no Chat button on More", ChatDriver.composeClick(main, "Chat", true));
        assertNull("the chat opened without an account", driver.followFromApp(2000));
        assertNull("the Chat button ran the call-us action", ShadowAlertDialog.getLatestAlertDialog());
        assertNull("the Chat button ran the call-us action", ShadowToast.getLatestToast());
    }
}
