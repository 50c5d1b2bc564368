/*
 * Starts each test from an open chat with a live connection and one sent message, so the chat
 * exists on the server. The rating test has the server close the chat and answers the prompt. The
 * draft test leaves text in the input, destroys the chat screen and opens the chat again from the
 * main screen kept in driver.main.
 */
package com.app.foodmandu.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;
import com.synevik.library.R;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** After the chat: its rating; while it runs: the unsent text kept as the chat's draft. */
@RunWith(RobolectricTestRunner.class)
public class ChatRatingTest {
    private ChatDriver driver;
    private Activity chat;

    @Before
    public void setUp() {
        driver = new ChatDriver();
        chat = driver.openChatFromMore(R.id.send_button);
        assertNotNull("the chat did not open", chat);
        assertTrue("no live connection", driver.waitForSocket());
        ChatDriver.send(chat, "Where is my order?");
        // Waiting for "Sent" makes sure the chat exists on the server before the tests use
        // chatIds().
        assertTrue(driver.waitForText(chat, "Sent"));
    }

    @After
    public void tearDown() throws Exception {
        driver.close();
    }

    /** The agent closes the chat: the rating prompt shows, and the rating reaches the server and hides it. */
    @Test
    public void closedChatAsksForARatingAndSendsIt() {
        int chatId = driver.chat.chatIds().get(0);
        // The server closes the chat; the close reaches the screen over the socket.
        driver.chat.closeChat(chatId);
        assertTrue(driver.waitForText(chat, "How was the chat?"));
        chat.findViewById(R.id.rate_positive).performClick();
        // The positive button records a rating of 5.
        assertTrue(driver.app.waitFor(() -> Integer.valueOf(5).equals(driver.chat.rating(chatId)), 20000));
        assertTrue(driver.app.waitFor(() -> !ChatDriver.texts(chat).contains("How was the chat?"), 20000));
        // Rating does not reopen the chat: its status stays closed.
        assertEquals("closed", driver.chat.status(chatId));
    }

    /** Text left in the input is the chat's draft: the chat chosen again from the list shows it. */
    @Test
    public void unsentTextComesBackWhenTheChatOpensAgain() {
        ((TextView) chat.findViewById(R.id.input_et)).setText("I also wanted to ask");
        driver.controller.pause().stop().destroy();
        // Runs the main looper's tasks due within two seconds before the chat is opened again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ChatDriver.composeClick(driver.main, "Chat", true);
        // A new chat screen is followed, and the controller now refers to it.
        Activity again = driver.followFromApp(5000);
        assertNotNull("the chat did not open again", again);
        // The user's chats are listed first, the draft in place of the last message.
        assertTrue(driver.waitForText(again, "Draft: I also wanted to ask"));
        // The tap lands on the clickable row that holds the draft's text.
        ChatDriver.click(again, "Draft: I also wanted to ask");
        assertTrue(ChatDriver.texts(again).toString(), driver.app.waitFor(() -> again.findViewById(R.id.input_et) != null
                && "I also wanted to ask".equals(((TextView) again.findViewById(R.id.input_et)).getText().toString()), 20000));
    }
}
