/*
 * Exercises the voucher vault opened from the account summary. After signIn, the test follows the
 * activity that the vault entry starts and checks the empty state. It then uses add to open the
 * bottom sheet, type a code and press the sheet's button. A refused code must leave the sheet
 * open, with the server's reason as the field's error. Retyping a valid code in the same sheet
 * must raise a toast, close the sheet, and make the code and its discount text appear in the
 * vault's list.
 */
package com.app.foodmandu.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The voucher vault: empty until the user adds a code; a refused code shows why, an accepted one joins the list. */
@RunWith(RobolectricTestRunner.class)
public class VoucherVaultTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * The search is depth-first and returns the first view of the type in child order; add uses it
     * to take the sheet's first text field and first button.
     */
    private static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = first(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the add sheet, types the code and taps Add; answers the sheet. */
    private DialogFragment add(FragmentActivity vault, String code) {
        vault.findViewById(R.id.addVoucherButton).performClick();
        // The pause lets the sheet be added before it is looked up by its tag.
        driver.waitFor(() -> false, 300);
        DialogFragment sheet = (DialogFragment) vault.getSupportFragmentManager().findFragmentByTag("addVoucherBottomSheetDialog");
        assertNotNull("no add-voucher sheet", sheet);
        first(sheet.requireView(), EditText.class).setText(code);
        // The first Button in the sheet is taken as the Add button.
        first(sheet.requireView(), Button.class).performClick();
        return sheet;
    }

    @Test
    public void vaultListsVouchersAndAddsACode() {
        FragmentActivity main = SignedIn.signIn(driver);
        main.findViewById(R.id.tvVoucherVault).performClick();
        // The vault is a separate activity, so the driver follows the one that main started.
        Activity opened = driver.follow(main, 5000);
        assertNotNull("no voucher vault", opened);
        FragmentActivity vault = (FragmentActivity) opened;
        // The vault holds only the codes this user has added: none yet.
        assertTrue("no empty vault", driver.waitFor(() -> AppDriver.visibleTexts(vault).contains("No vouchers yet"), 10000));
        assertFalse(AppDriver.visibleTexts(vault).contains("SAVE50"));

        DialogFragment refused = add(vault, "NOPE1");
        // The same EditText is reused below, so the retry runs in the sheet that refused the first
        // code.
        EditText code = first(refused.requireView(), EditText.class);
        assertTrue("no reason for the refused code", driver.waitFor(
                () -> "The voucher code NOPE1 is not valid.".equals(String.valueOf(code.getError())), 10000));
        // A refused code must keep the sheet open for another try.
        assertTrue(refused.isAdded());

        code.setText("SAVE50");
        first(refused.requireView(), Button.class).performClick();
        assertTrue("the code was not added", driver.waitFor(
                () -> "The voucher has been added.".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The sheet closes only after the code is accepted; the list is checked after that.
        assertTrue(driver.waitFor(() -> !refused.isAdded(), 5000));
        assertTrue("the list did not change", driver.waitFor(() -> AppDriver.visibleTexts(vault).contains("SAVE50")
                && AppDriver.visibleTexts(vault).contains("Rs. 50 off"), 5000));
    }
}
