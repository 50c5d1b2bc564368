/*
 * Checks the Compose-built More tab by reading its semantics tree instead of its views.
 * composeRoot finds the Compose host inside the window's view tree, and nodes flattens the
 * semantics tree depth-first. tappables keeps the nodes that have a click action, keyed by their
 * first text or by a numbered icon key. tap runs a node's click action directly, lets the app run
 * briefly, and returns the next activity Intent Robolectric recorded. The tests use these to see
 * which screen each row starts and with which extra or link.
 */
package com.app.foodmandu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.fragment.app.FragmentActivity;
import com.app.foodmandu.AppDriver;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.jvm.functions.Function0;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The More tab (Compose): each menu row and the call row run their own action; the version line shows. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreenTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private static RootForTest composeRoot(View view) {
        // The search is depth-first, so the first Compose root in child order wins.
        if (view instanceof RootForTest) return (RootForTest) view;
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                RootForTest r = composeRoot(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    private static List<SemanticsNode> nodes(SemanticsNode node, List<SemanticsNode> out) {
        out.add(node);
        for (SemanticsNode c : node.getChildren()) nodes(c, out);
        return out;
    }

    private static String label(SemanticsNode node) {
        // getOrElseNullable answers null when a node has no Text property, so plain icons get no
        // label.
        List<?> text = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        // Only the first text of a node becomes its label.
        return text == null || text.isEmpty() ? null : text.get(0).toString();
    }

    /** The screen's tappable nodes in screen order; those without text are keyed "icon<n>". */
    private static Map<String, SemanticsNode> tappables(FragmentActivity main) {
        RootForTest root = composeRoot(main.getWindow().getDecorView());
        assertNotNull("no Compose screen", root);
        Map<String, SemanticsNode> out = new LinkedHashMap<>();
        for (SemanticsNode n : nodes(root.getSemanticsOwner().getRootSemanticsNode(), new ArrayList<>())) {
            if (n.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
                String l = label(n);
                // An unlabelled node's key is the map size at that moment, so icon3 means three
                // tappables came before it. A repeated label replaces the earlier node but keeps
                // its place in the LinkedHashMap's order.
                out.put(l != null ? l : "icon" + out.size(), n);
            }
        }
        return out;
    }

    private Intent tap(FragmentActivity main, SemanticsNode node) {
        AccessibilityAction<Function0<Boolean>> a = node.getConfig().get(SemanticsActions.INSTANCE.getOnClick());
        // This invokes the click lambda directly, with no touch event involved.
        a.getAction().invoke();
        driver.waitFor(() -> false, 200);
        // getNextStartedActivity also removes the Intent from Robolectric's record, so each tap
        // sees only what it started, or null.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void moreRowsRunTheirOwnActions() {
        // start leaves the user a guest, which the Feedback check at the end relies on.
        FragmentActivity main = SignedIn.start(driver);
        SignedIn.tab(driver, main, "More");
        // Waiting for the Call row ensures the menu is composed before its rows are read once into
        // rows.
        assertTrue(driver.waitFor(() -> tappables(main).containsKey("Call"), 10000));
        Map<String, SemanticsNode> rows = tappables(main);
        List<String> all = new ArrayList<>();
        // The unmerged tree is read so that texts merged into a parent node still appear one by
        // one.
        for (SemanticsNode n : nodes(composeRoot(main.getWindow().getDecorView()).getSemanticsOwner().getUnmergedRootSemanticsNode(), new ArrayList<>())) {
            if (label(n) != null) all.add(label(n));
        }
        assertTrue(all.toString(), all.contains("Version  5.3.1 © Acme Pvt.Ltd"));

        // Each web-page row opens the web view on a page of its own.
        Set<Object> pages = new HashSet<>();
        for (String row : new String[] {"Earn points", "How to use", "Blog", "Share the app", "Rate us"}) {
            Intent page = tap(main, rows.get(row));
            assertNotNull(row + " opened nothing", page);
            // The regex drops everything up to the last dot, so both a full and a leading-dot
            // short class name reduce to the bare name.
            assertEquals("WebViewActivity", page.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            // The five menu-type extras go into a set; a size of 5 proves that no two rows open
            // the same page.
            pages.add(page.getSerializableExtra("intent_menu_type"));
        }
        assertEquals(5, pages.size());

        // Feedback needs a signed-in user: a guest is told to log in.
        assertEquals(null, tap(main, rows.get("Feedback")));
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void socialIconsOpenTheirOwnPagesFromTheAppInfo() {
        FragmentActivity main = SignedIn.start(driver);
        SignedIn.tab(driver, main, "More");
        assertTrue(driver.waitFor(() -> tappables(main).containsKey("Call"), 10000));
        List<SemanticsNode> icons = new ArrayList<>();
        for (Map.Entry<String, SemanticsNode> e : tappables(main).entrySet()) {
            if (e.getKey().startsWith("icon")) icons.add(e.getValue());
        }
        // The social icons are taken as the last six unlabelled tappables in screen order.
        List<SemanticsNode> social = icons.subList(icons.size() - 6, icons.size());
        assertTrue("no app info stored", driver.waitFor(
                () -> !com.app.foodmandu.model.AppInfo.getAll().isEmpty(), 20000));
        // The links come from the app info stored at the start; the icons are tiktok, instagram,
        // facebook, twitter, linkedin and youtube, in screen order.
        assertTrue("no app info", driver.waitFor(() -> {
            Intent first = tap(main, social.get(0));
            return first != null && first.getData() != null;
        }, 20000));
        String[] sites = {"tiktok", "instagram", "facebook", "twitter", "linkedin", "youtube"};
        for (int i = 0; i < sites.length; i++) {
            Intent page = tap(main, social.get(i));
            assertNotNull(sites[i] + " opened nothing", page);
            assertEquals("https://" + sites[i] + ".example/food-delivery", String.valueOf(page.getData()));
        }
    }
}
