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
import com.synevik.library.core.SyneVik;
import com.synevik.library.utils.HcAppStateKt;
import java.lang.reflect.Field;
import java.util.List;
import kotlin.jvm.functions.Function0;
import org.koin.core.KoinApplication;
import org.robolectric.RuntimeEnvironment;
import stub.chat.ChatServer;

/** The app against both stand-ins: the REST server (AppDriver) and the support-chat server. */
final class ChatDriver {
    final AppDriver app = new AppDriver();
    final ChatServer chat = new ChatServer();

    ChatDriver() {
        chat.start();
        System.setProperty("synevik.server", chat.getBaseUrl());
        System.setProperty("synevik.socket", chat.getSocketUrl());
        // The SDK reads the settings once per process; each test has its own chat server.
        HcAppStateKt.getHcAppState().setServerUrl(chat.getBaseUrl());
        HcAppStateKt.getHcAppState().setSocketUrl(chat.getSocketUrl());
    }

    /** Ends the SDK's container, which outlives a test, and stops both servers. */
    void close() throws Exception {
        Field field = SyneVik.class.getDeclaredField("application");
        field.setAccessible(true);
        KoinApplication koin = (KoinApplication) field.get(null);
        if (koin != null) koin.close();
        field.set(null, null);
        chat.stop();
        app.close();
    }

    /** From the launcher to the main screen, then the More tab. */
    Activity openMoreTab() {
        Activity main = app.follow(app.launch(), 20000);
        app.waitFor(() -> false, 500);
        clickTab(main, "More");
        app.waitFor(() -> composeClick(main, "Chat", false), 5000);
        return main;
    }

    private static void clickTab(Activity main, String title) {
        View tab = find(main.getWindow().getDecorView(), title);
        while (!tab.hasOnClickListeners()) tab = (View) tab.getParent();
        tab.performClick();
    }

    /** Clicks the Compose node that shows the text; answers whether there is one. */
    static boolean composeClick(Activity activity, String text, boolean click) {
        ViewRootForTest root = composeRoot(activity.getWindow().getDecorView());
        return root != null && click(root.getSemanticsOwner().getRootSemanticsNode(), text, click);
    }

    @SuppressWarnings("unchecked")
    private static boolean click(SemanticsNode node, String text, boolean click) {
        SemanticsConfiguration config = node.getConfig();
        if (config.contains(SemanticsActions.INSTANCE.getOnClick())
                && config.contains(SemanticsProperties.INSTANCE.getText())) {
            for (AnnotatedString s : config.get(SemanticsProperties.INSTANCE.getText())) {
                if (s.getText().equals(text)) {
                    AccessibilityAction<Function0<Boolean>> action =
                            (AccessibilityAction<Function0<Boolean>>) config.get(SemanticsActions.INSTANCE.getOnClick());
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

    /** The activity that the application context started (the SDK starts its screen so). */
    Activity followFromApp(long timeoutMillis) {
        Intent[] next = new Intent[1];
        app.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null,
                timeoutMillis);
        return next[0] == null ? null : app.start(next[0]);
    }

    /** The shown view whose text is the given one, or null. */
    static View find(View view, String text) {
        if (!view.isShown()) return null;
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
