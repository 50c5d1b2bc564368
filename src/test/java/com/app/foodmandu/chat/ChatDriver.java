/*
 * Pairs an AppDriver with a chat server and resets the chat SDK's process-wide state: its
 * container, its stored preferences and its server URLs. That makes every test start as a new
 * device. Tests make one, open the chat with openMoreTab or openChatFromMore, and call close at
 * the end. The path to the chat goes from the launcher to the More tab's Compose "Chat" button,
 * then follows the activity that the application context starts. Compose nodes are found through
 * the semantics tree of the first shown Compose root, and classic views by walking the view tree.
 * main and controller keep the last main screen and chat screen, so tests can destroy the chat and
 * open it again.
 */
package com.app.foodmandu.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.home.HomePageTest;
import com.synevik.library.core.SyneVik;
import com.synevik.library.repository.socket.SocketRepository;
import com.synevik.library.ui.screens.main.SyneVikMainActivity;
import com.synevik.library.utils.HcAppStateKt;
import java.lang.reflect.Field;
import java.util.List;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function0;
import org.koin.core.KoinApplication;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import stub.chat.ChatServer;

/** The app against both stand-ins: the REST server (AppDriver) and the support-chat server. */
final class ChatDriver {
    final AppDriver app = new AppDriver();
    final ChatServer chat = new ChatServer();
    /** The main screen, and the controller of the last chat screen opened. */
    Activity main;
    /**
     * Set by followFromApp and null until a chat screen has started; tests use it to pause, stop
     * and destroy that screen.
     */
    ActivityController<? extends Activity> controller;

    /**
     * The order matters: the old container goes first, then the server starts, since its URLs are
     * needed for the properties and the app state set below.
     */
    ChatDriver() {
        // A past test's screen (the More tab starts the SDK) can leave the SDK's container, bound to that
        // test's application: each test begins with none, as a new process does.
        endSdk();
        chat.start();
        System.setProperty("synevik.server", chat.getBaseUrl());
        System.setProperty("synevik.socket", chat.getSocketUrl());
        // The SDK's stores may hold a past test's customer, tokens and last chat (work of that test's SDK
        // can still finish after it): each test begins as a new device.
        for (String name : new String[] {"hc.sdk.sp", "hc.sdk.settings", "hc.sdk.settings.a", "hc.sdk.client"}) {
            // commit writes at once, unlike apply, so the stores are empty before the app starts.
            RuntimeEnvironment.getApplication().getSharedPreferences(name, 0).edit().clear().commit();
        }
        // The SDK reads the settings once per process; each test has its own chat server.
        HcAppStateKt.getHcAppState().setServerUrl(chat.getBaseUrl());
        HcAppStateKt.getHcAppState().setSocketUrl(chat.getSocketUrl());
    }

    /** Ends the SDK's container, which outlives a test, and stops both servers. */
    void close() throws Exception {
        // The SDK ends first, so its live connection closes while the chat server still runs.
        endSdk();
        chat.stop();
        app.close();
    }

    /** Ends the SDK's container, as the end of the app's process does; the SDK's stores stay. */
    static void endSdk() {
        try {
            // The container lives in SyneVik's static application field, read by reflection with
            // get(null) because it is static.
            Field field = SyneVik.class.getDeclaredField("application");
            field.setAccessible(true);
            KoinApplication koin = (KoinApplication) field.get(null);
            if (koin != null) {
                // The process's end closes its live connection too.
                SocketRepository socket = koin.getKoin().getOrNull(JvmClassMappingKt.getKotlinClass(SocketRepository.class), null, null);
                if (socket != null) socket.disconnect();
                koin.close();
            }
            // With the field cleared, the next SDK start builds a new container.
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            // If the field is renamed or gone, every test fails here at once rather than running
            // on a stale container.
            throw new IllegalStateException(e);
        }
    }

    /** Waits until the customer's live connection is open: what the team sends before it never arrives. */
    boolean waitForSocket() {
        // Any customer with at least one open connection counts; the wait lasts up to 20 s.
        return app.waitFor(() -> chat.customers().keySet().stream().anyMatch(id -> chat.connections(id) > 0), 20000);
    }

    /** From the launcher to the main screen, then the More tab. */
    Activity openMoreTab() {
        main = app.follow(app.launch(), 20000);
        // The chat account comes with the app info, which the home stores once it has settled.
        app.waitFor(() -> HomePageTest.settled(main), 20000);
        click(main, "More");
        // With click false this only probes, waiting until the Compose tree holds a clickable
        // "Chat".
        app.waitFor(() -> composeClick(main, "Chat", false), 20000);
        return main;
    }

    /** Clicks the Compose node that shows the text; answers whether there is one. */
    static boolean composeClick(Activity activity, String text, boolean click) {
        // With no shown Compose root this answers false, which keeps waitFor polling.
        ViewRootForTest root = composeRoot(activity.getWindow().getDecorView());
        return root != null && click(root.getSemanticsOwner().getRootSemanticsNode(), text, click);
    }

    @SuppressWarnings("unchecked")
    private static boolean click(SemanticsNode node, String text, boolean click) {
        // A node matches only if it has both an onClick action and the exact text. The node is
        // tested before its children, depth first, and the first match wins.
        SemanticsConfiguration config = node.getConfig();
        if (config.contains(SemanticsActions.INSTANCE.getOnClick())
                && config.contains(SemanticsProperties.INSTANCE.getText())) {
            for (AnnotatedString s : config.get(SemanticsProperties.INSTANCE.getText())) {
                if (s.getText().equals(text)) {
                    AccessibilityAction<Function0<Boolean>> action =
                            (AccessibilityAction<Function0<Boolean>>) config.get(SemanticsActions.INSTANCE.getOnClick());
                    // The action's Boolean result is ignored; finding the node is what is
                    // answered.
                    if (click) action.getAction().invoke();
                    return true;
                }
            }
        }
        for (SemanticsNode child : node.getChildren()) {
            if (click(child, text, click)) return true;
        }
        return false;
    }

    private static ViewRootForTest composeRoot(View view) {
        // Only a shown root counts, so the Compose content of hidden screens is skipped.
        if (view instanceof ViewRootForTest && view.isShown()) return (ViewRootForTest) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewRootForTest found = composeRoot(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** From the start to the More tab's Chat button, and the chat's screen once it shows [ready] (a view id). */
    Activity openChatFromMore(int ready) {
        Activity main = openMoreTab();
        composeClick(main, "Chat", true);
        Activity chat = followFromApp(5000);
        // A null chat is returned without waiting, for the caller to check. A chat whose ready
        // view never shows within 20 s fails with its visible texts.
        if (chat != null && !app.waitFor(() -> chat.findViewById(ready) != null && chat.findViewById(ready).isShown(), 20000)) {
            throw new AssertionError("the chat shows " + texts(chat));
        }
        return chat;
    }

    /** Writes the text in the chat's input and sends it. */
    static void send(Activity chat, String text) {
        ((TextView) chat.findViewById(com.synevik.library.R.id.input_et)).setText(text);
        // performClick runs the send button's listener directly, on the text just set.
        chat.findViewById(com.synevik.library.R.id.send_button).performClick();
    }

    /** Waits until the screen shows the text. */
    boolean waitForText(Activity activity, String text) {
        return app.waitFor(() -> texts(activity).contains(text), 20000);
    }

    /** The activity that the application context started (the SDK starts its screen so). */
    Activity followFromApp(long timeoutMillis) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes intents from the application's queue one at a time; after
        // the timeout next[0] stays null.
        app.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null,
                timeoutMillis);
        if (next[0] == null) return null;
        // SyneVikMainActivity is always built, whatever class the intent names. setup takes it
        // through create, start and resume, and the controller is kept for later tear-down.
        controller = Robolectric.buildActivity(SyneVikMainActivity.class, next[0]).setup();
        return controller.get();
    }

    /** Clicks the view that shows the text, or its nearest clickable parent. */
    static void click(Activity activity, String text) {
        // From the view with the text, the loop below climbs to the nearest ancestor that has a
        // click listener.
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    /** The shown view whose text is the given one, or null. */
    static View find(View view, String text) {
        // A hidden view ends the search of its whole subtree.
        if (!view.isShown()) return null;
        // Text is compared after trimming, and must match in full.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static List<String> texts(Activity activity) {
        return AppDriver.visibleTexts(activity);
    }
}
