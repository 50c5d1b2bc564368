/*
 * Opens the support chat from the More tab in two cases. With the account the app info supplies,
 * the chat screen shows its title, no call-us dialog appears and the server registers one
 * customer. With the server set to another account, the screen still opens but reports that the
 * chat could not start, and no customer is registered.
 */
package com.app.foodmandu.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import com.synevik.library.R;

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

    /** The More tab's Chat button (not the call-us one) starts the chat with the app info's account. */
    @Test
    public void chatButtonOnMoreTabOpensTheChat() {
        Activity chat = driver.openChatFromMore(R.id.send_button);
        assertNotNull("the chat did not open", chat);
        assertTrue(ChatDriver.texts(chat).toString(), driver.waitForText(chat, "Support chat"));
        // Any alert dialog here would come from the call-us action, so a null latest dialog shows
        // the tap went to the chat.
        assertNull("the Chat button ran the call-us action", ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, driver.chat.customers().size());
    }

    /** A chat server that does not know the app info's account: the screen says the chat could not start. */
    @Test
    public void unknownChatAccountShowsThatTheChatCouldNotStart() {
        // Set before the More tab opens, so the server knows only this organisation when the app
        // tries to start the chat with the app info's account.
        driver.chat.setAccount("other-organization", 7, "other");
        ChatDriver.composeClick(driver.openMoreTab(), "Chat", true);
        Activity chat = driver.followFromApp(5000);
        assertNotNull("the chat screen did not open", chat);
        assertTrue(ChatDriver.texts(chat).toString(), driver.waitForText(chat, "The chat could not be started"));
        assertTrue(driver.chat.customers().isEmpty());
    }
}
