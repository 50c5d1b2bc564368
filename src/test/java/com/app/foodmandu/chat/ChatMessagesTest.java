/*
 * Sends messages through the chat's input and checks what the chat server recorded, or has the
 * server send agent events and waits for them on screen. Each test gets a fresh ChatDriver and a
 * chat screen, ready once its send button shows. Tests that rely on socket events first wait for
 * an open live connection.
 */
package com.app.foodmandu.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import com.synevik.library.R;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Writing to the support team and hearing from it: the REST calls out and the socket's events in. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessagesTest {
    private ChatDriver driver;
    private Activity chat;

    @Before
    public void setUp() {
        driver = new ChatDriver();
        // The chat counts as open only once its send button shows.
        chat = driver.openChatFromMore(R.id.send_button);
        assertNotNull("the chat did not open", chat);
    }

    @After
    public void tearDown() throws Exception {
        driver.close();
    }

    /** The first message creates the chat on the server; its bubble goes from sending to sent. */
    @Test
    public void firstMessageCreatesTheChatAndIsMarkedSent() {
        ChatDriver.send(chat, "Where is my order?");
        assertTrue(ChatDriver.texts(chat).toString(), driver.waitForText(chat, "Sent"));
        // A fresh server holds no chats, so the first id is the one this message created.
        int chatId = driver.chat.chatIds().get(0);
        // The server records each message as "author: text".
        assertEquals(Arrays.asList("customer: Where is my order?"), driver.chat.messages(chatId));
    }

    /** A message the server refuses shows as not sent; a tap sends it again. */
    @Test
    public void failedMessageCanBeSentAgain() {
        ChatDriver.send(chat, "Hello");
        assertTrue(driver.waitForText(chat, "Sent"));
        int chatId = driver.chat.chatIds().get(0);
        // Only the next single message is refused; later ones go through.
        driver.chat.failNextMessages(1);
        ChatDriver.send(chat, "Second");
        assertTrue(driver.waitForText(chat, "Not sent. Tap to retry"));
        // The refused "Second" is not stored, so only "Hello" is there.
        assertEquals(1, driver.chat.messages(chatId).size());
        // The tap goes to the failure label itself.
        ChatDriver.find(chat.getWindow().getDecorView(), "Not sent. Tap to retry").performClick();
        assertTrue(driver.app.waitFor(() -> driver.chat.messages(chatId).size() == 2, 20000));
        // The label goes once the resend succeeds.
        assertTrue(driver.app.waitFor(() -> !ChatDriver.texts(chat).contains("Not sent. Tap to retry"), 20000));
    }

    /** The user's typing in a started chat reaches the team over the socket. */
    @Test
    public void userTypingReachesTheTeam() {
        assertTrue("no live connection", driver.waitForSocket());
        ChatDriver.send(chat, "Where is my order?");
        assertTrue(driver.waitForText(chat, "Sent"));
        // A fresh server knows one customer, the one that just sent.
        int customer = driver.chat.customers().keySet().iterator().next();
        TextView input = chat.findViewById(R.id.input_et);
        // The user types on; typing goes out as it starts and again while it goes on.
        assertTrue(driver.app.waitFor(() -> {
            // A letter is added on each poll, so the typing goes on until the server records it;
            // Boolean.TRUE.equals also answers false when nothing is recorded yet.
            input.append("a");
            return Boolean.TRUE.equals(driver.chat.customerTyping(customer));
        }, 20000));
    }

    /** The agent's typing, reply, edit, reading and deletion reach the open chat over the socket. */
    @Test
    public void agentEventsReachTheOpenChat() {
        // The server's id of the first message comes over the live connection (its read mark needs it);
        // the agent's events come after it on the same connection.
        assertTrue("no live connection", driver.waitForSocket());
        ChatDriver.send(chat, "Where is my order?");
        assertTrue(driver.waitForText(chat, "Sent"));
        int chatId = driver.chat.chatIds().get(0);
        // The app asks for the chat's typing events once the chat exists; the agent types on until it shows.
        assertTrue(driver.app.waitFor(() -> {
            driver.chat.agentTyping(chatId);
            return ChatDriver.texts(chat).contains("Asha from Support is typing…");
        }, 20000));
        // The returned id of the reply is what the edit and the delete refer to.
        int reply = driver.chat.agentReply(chatId, "It is on its way");
        assertTrue(driver.waitForText(chat, "It is on its way"));
        driver.chat.agentEdit(chatId, reply, "It is **nearly** there");
        // The ** marks are not shown: the screen shows the plain words.
        assertTrue(ChatDriver.texts(chat).toString(), driver.waitForText(chat, "It is nearly there"));
        driver.chat.agentRead(chatId);
        assertTrue(ChatDriver.texts(chat).toString(), driver.waitForText(chat, "Read"));
        driver.chat.agentDelete(chatId, reply);
        assertTrue(driver.app.waitFor(() -> !ChatDriver.texts(chat).contains("It is nearly there"), 20000));
        // Neither the edited text nor the original is left.
        assertFalse(ChatDriver.texts(chat).contains("It is on its way"));
    }
}
