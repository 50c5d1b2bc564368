/*
 * Tests the pre-chat form a guest sees before a chat starts. The chat server is set up with a
 * required name, an optional email, a department picker and a privacy consent, and the chat is
 * opened from the More screen through ChatDriver. Submitting the form empty shows the
 * required-fields message and no send button. Filling it, picking a department and agreeing starts
 * the chat, and the server's record of the first message carries the chosen department and the
 * customer fields.
 */
package com.app.foodmandu.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.synevik.library.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** A guest's chat begins with the pre-chat form: fields, a department picker and the privacy consent. */
@RunWith(RobolectricTestRunner.class)
public class PreChatFormTest {
    private ChatDriver driver;
    /**
     * Each test uses the chat activity opened in setUp, and the assertion there stops any test
     * whose chat never opened.
     */
    private Activity chat;

    @Before
    public void setUp() {
        driver = new ChatDriver();
        driver.chat.setPreChat(true, new String[] {"name", "Name", "required"}, new String[] {"email", "Email", "optional"});
        driver.chat.setDepartmentsEnabled(true);
        driver.chat.setGdpr(true, "https://example.org/privacy");
        chat = driver.openChatFromMore(R.id.continue_button);
        assertNotNull("the chat did not open", chat);
    }

    @After
    public void tearDown() throws Exception {
        driver.close();
    }

    private static EditText field(View view, String hint) {
        // A depth-first search for the first EditText whose hint equals the given text;
        // String.valueOf lets a view with no hint be compared without throwing.
        if (view instanceof EditText && hint.equals(String.valueOf(((EditText) view).getHint()))) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = field(((ViewGroup) view).getChildAt(i), hint);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void emptyRequiredFieldIsRefused() {
        assertTrue(ChatDriver.texts(chat).toString(), ChatDriver.texts(chat).containsAll(
                java.util.Arrays.asList("Department", "I agree to the privacy policy", "Start chat")));
        chat.findViewById(R.id.continue_button).performClick();
        assertTrue(driver.waitForText(chat, "Please fill in all required fields"));
        // No send button means the chat never started.
        assertTrue(chat.findViewById(R.id.send_button) == null);
    }

    @Test
    public void filledFormStartsTheChatInTheChosenDepartment() {
        View root = chat.getWindow().getDecorView();
        // The email field's row bound again to the name, as a recycled row is: what is typed there
        // is the name's alone.
        EditText email = field(root, "Email");
        View row = email;
        // Climbs from the email field to the row that is a direct child of the form's
        // RecyclerView.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        RecyclerView form = (RecyclerView) row.getParent();
        // This is the adapter position of the name row, which the email row is then bound to.
        int name = form.findContainingViewHolder(field(root, "Name")).getAbsoluteAdapterPosition();
        ((RecyclerView.Adapter) form.getAdapter()).bindViewHolder(form.getChildViewHolder(row), name);
        email.setText("Jane");
        field(root, "Name").setText("Jane");
        // The picker opens once the departments are loaded.
        assertTrue(driver.app.waitFor(() -> {
            // Each pass of the wait clicks again, then checks whether a dialog has appeared.
            chat.findViewById(R.id.picker_et).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        }, 5000));
        // Picks the second row; the server check below expects department 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        chat.findViewById(R.id.iv_checkbox).performClick();
        assertTrue(driver.waitForText(chat, "Payments"));
        chat.findViewById(R.id.continue_button).performClick();
        assertTrue(driver.app.waitFor(() -> chat.findViewById(R.id.send_button) != null, 10000));
        assertFalse(ChatDriver.texts(chat).contains("Start chat"));

        ChatDriver.send(chat, "Where is my order?");
        // Waits for the server to record a chat.
        assertTrue(driver.app.waitFor(() -> !driver.chat.chatIds().isEmpty(), 10000));
        int chatId = driver.chat.chatIds().get(0);
        assertEquals(Integer.valueOf(2), driver.chat.department(chatId));
        // The first customer record holds the name typed in both the rebound row and the name
        // field.
        assertEquals("Jane", driver.chat.customers().values().iterator().next().get("name"));
        // The email field's own value stays untouched by the text typed into the rebound row.
        assertNotEquals("Jane", driver.chat.customers().values().iterator().next().get("email"));
    }
}
