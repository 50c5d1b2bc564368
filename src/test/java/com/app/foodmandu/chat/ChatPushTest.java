package com.app.foodmandu.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push reaches the app's messaging service; a support-chat push shows as a system notification. */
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
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        deliver(new Intent().putExtra("chatId", "7").putExtra("authorName", "Asha from Support")
                .putExtra("text", "It is on its way"));
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Asha from Support", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("It is on its way", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** As the platform does: starts the service that the manifest declares for pushes, with the push's data. */
    private void deliver(Intent data) throws ClassNotFoundException {
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        ResolveInfo service = app.getPackageManager().resolveService(push, 0);
        assertNotNull("no service receives pushes", service);
        Class<? extends Service> type = Class.forName(service.serviceInfo.name).asSubclass(Service.class);
        Robolectric.buildService(type, push.putExtras(data)).create().startCommand(0, 1);
    }
}
