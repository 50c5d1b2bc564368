/*
 * Delivers pushes as the platform does, by starting the service that the app's manifest declares
 * for the Firebase MESSAGING_EVENT action with the push's data as extras. The posted notifications
 * are then read from the NotificationManager's shadow. One test checks that only a chat push posts
 * a notification, with its author, text and avatar colour. The other ends the chat screen and the
 * SDK as a later run would, then opens the chat from the notification's tap intent.
 */
package com.app.foodmandu.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import com.synevik.library.R;
import com.synevik.library.ui.screens.main.SyneVikMainActivity;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A push reaches the app's messaging service; a support-chat push shows as a system notification, whose tap
 * opens its chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPushTest {
    private final ChatDriver driver = new ChatDriver();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        driver.close();
    }

    @Test
    public void chatPushShowsANotificationAndOtherPushesDoNot() throws Exception {
        deliver(new Intent().putExtra("title", "Weekend offer"));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // A push with only a title posts no notification.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        deliver(new Intent().putExtra("chatId", "7").putExtra("authorName", "Asha from Support")
                .putExtra("text", "It is on its way").putExtra("avatarColor", "#E91E63"));
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Asha from Support", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("It is on its way", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The avatar, in the push's colour, is the notification's large icon.
        Bitmap avatar = ((BitmapDrawable) shown.get(0).getLargeIcon().loadDrawable(app)).getBitmap();
        // Color.parseColor gives the opaque ARGB value of #E91E63; the top-left pixel must carry
        // it.
        assertEquals(Color.parseColor("#E91E63"), avatar.getPixel(0, 0));
    }

    /**
     * In a later run of the app, before its chat is opened, a tap on the team's answer reaches the chat it
     * is about, started with the chat account that the app stored, and the team's next reply arrives.
     */
    @Test
    public void tappedNotificationOpensItsChat() throws Exception {
        Activity chat = driver.openChatFromMore(R.id.send_button);
        assertTrue("no live connection", driver.waitForSocket());
        ChatDriver.send(chat, "Where is my order?");
        assertTrue(driver.waitForText(chat, "Sent"));
        int chatId = driver.chat.chatIds().get(0);
        // The screen is destroyed and the container ended, but the SDK's stores stay, as after the
        // app's process ends.
        driver.controller.pause().stop().destroy();
        ChatDriver.endSdk();

        // This push has no author name, only the chat's id and its text.
        deliver(new Intent().putExtra("chatId", String.valueOf(chatId)).putExtra("text", "It is on its way"));
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // The notification's PendingIntent is read back as the intent a tap would send.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        Activity opened = Robolectric.buildActivity(SyneVikMainActivity.class, tap).setup().get();
        assertTrue(ChatDriver.texts(opened).toString(), driver.app.waitFor(
                () -> opened.findViewById(R.id.send_button) != null && opened.findViewById(R.id.send_button).isShown(), 20000));
        // The earlier message shows, loaded again for the chat the tap named.
        assertTrue(ChatDriver.texts(opened).toString(), driver.waitForText(opened, "Where is my order?"));
        // The later run opens its own live connection: the team's reply reaches the screen.
        assertTrue("no live connection in the later run", driver.waitForSocket());
        driver.chat.agentReply(chatId, "We open at 8 sharp");
        assertTrue(ChatDriver.texts(opened).toString(), driver.waitForText(opened, "We open at 8 sharp"));
    }

    /** As the platform does: starts the service that the manifest declares for pushes, with the push's data. */
    private void deliver(Intent data) throws ClassNotFoundException {
        // The package limits the lookup to the app's own services.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        ResolveInfo service = app.getPackageManager().resolveService(push, 0);
        assertNotNull("no service receives pushes", service);
        // The service class is taken by name from the manifest's entry.
        Class<? extends Service> type = Class.forName(service.serviceInfo.name).asSubclass(Service.class);
        // create runs onCreate, then startCommand passes the intent to onStartCommand with flags 0
        // and start id 1.
        Robolectric.buildService(type, push.putExtras(data)).create().startCommand(0, 1);
    }
}
