/*
 * Builds, in setUp, a user who has chatted before. A first message goes out over a live
 * connection, the chat server answers it, and the chat screen is torn down. Then the More tab's
 * Chat button is pressed again, which now lands on the chats list kept in list. From that list,
 * one test taps the earlier chat and expects it to reopen with its history. The other presses the
 * new-chat button and expects a second chat on the server.
 */
package com.app.foodmandu.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.synevik.library.R;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A user who has chatted before sees the chats listed, and can open one or start another. */
@RunWith(RobolectricTestRunner.class)
public class ChatsListTest {
    private ChatDriver driver;
    private Activity list;
    private int firstChat;

    @Before
    public void setUp() {
        driver = new ChatDriver();
        Activity chat = driver.openChatFromMore(R.id.send_button);
        assertNotNull("the chat did not open", chat);
        assertTrue("no live connection", driver.waitForSocket());
        ChatDriver.send(chat, "Where is my order?");
        assertTrue(driver.waitForText(chat, "Sent"));
        // The server's only chat id so far belongs to the message just sent; agentReply needs it
        // to answer inside that chat.
        firstChat = driver.chat.chatIds().get(0);
        driver.chat.agentReply(firstChat, "It is on its way");
        assertTrue(driver.waitForText(chat, "It is on its way"));
        // Pausing, stopping and destroying the chat screen's controller, then idling the main
        // looper for two seconds, lets the queued teardown work run before the Chat button is
        // pressed again.
        driver.controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ChatDriver.composeClick(driver.main, "Chat", true);
        list = driver.followFromApp(5000);
        assertNotNull("the chat did not open again", list);
        // The list is recognised by the agent's reply; on failure the message prints every text on
        // screen.
        assertTrue(ChatDriver.texts(list).toString(), driver.waitForText(list, "It is on its way"));
    }

    @After
    public void tearDown() throws Exception {
        driver.close();
    }

    @Test
    public void chosenChatOpensWithItsMessages() {
        ChatDriver.click(list, "It is on its way");
        // The send button appearing inside the same activity shows that the chosen chat's view
        // replaced the list.
        assertTrue(driver.app.waitFor(() -> list.findViewById(R.id.send_button) != null, 20000));
        assertTrue(driver.waitForText(list, "Where is my order?"));
    }

    @Test
    public void newChatButtonStartsASecondChat() {
        list.findViewById(R.id.new_chat_button).performClick();
        assertTrue(driver.app.waitFor(() -> list.findViewById(R.id.send_button) != null, 20000));
        ChatDriver.send(list, "Another question");
        // Waiting for a second chat id shows the server created a new chat rather than adding to
        // the first one; its first message is stored with a "customer: " prefix.
        assertTrue(driver.app.waitFor(() -> driver.chat.chatIds().size() == 2, 20000));
        assertEquals("customer: Another question", driver.chat.messages(driver.chat.chatIds().get(1)).get(0));
    }
}
