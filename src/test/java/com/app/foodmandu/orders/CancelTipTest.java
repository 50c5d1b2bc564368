/*
 * Signs in, opens the order history, and opens the detail of order FM5001, whose Rs 650 total
 * includes a rider tip. Cancelling runs through three dialogs in turn. First comes the tip dialog,
 * where a reason and Cancel tip are clicked. Next is a SweetAlertDialog asking for confirmation,
 * and last an AlertDialog with the server's answer. After that answer's positive button is
 * clicked, the detail must show Rs 600 and hide the cancel tip button.
 */
package com.app.foodmandu.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import com.app.foodmandu.AppDriver;
import com.app.foodmandu.R;
import com.app.foodmandu.util.libs.sweetAlertDialog.SweetAlertDialog;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Cancelling the rider tip of a placed order from its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class CancelTipTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void cancellingTheTipTakesItOffTheOrderTotal() throws Exception {
        Activity main = OrderHistoryTest.startSignedIn(driver);
        OrderHistoryTest.openOrders(driver, main);
        assertTrue(driver.waitFor(() -> AppDriver.visibleTexts(main).contains("FM5001"), 15000));
        OrderHistoryTest.click(main, "FM5001");
        Activity detail = driver.follow(main, 5000);
        assertNotNull("no screen opened", detail);
        // FM5001 was ordered with a rider tip of 50: the detail offers to cancel it.
        assertTrue(driver.waitFor(() -> detail.findViewById(R.id.btnCancelTip).isShown(), 10000));
        // Rs 650 with the tip of 50; cancelling it leaves the Rs 600 checked at the end.
        assertTrue(AppDriver.visibleTexts(detail).toString(), AppDriver.visibleTexts(detail).contains("Rs 650"));

        detail.findViewById(R.id.btnCancelTip).performClick();
        // 300 ms for the tip dialog to appear before it is taken as the latest dialog.
        driver.waitFor(() -> false, 300);
        Dialog tipDialog = ShadowDialog.getLatestDialog();
        View root = tipDialog.getWindow().getDecorView();
        // The reason is picked before Cancel tip is clicked.
        withText(root, "Late delivery").performClick();
        withText(root, "Cancel tip").performClick();
        // The cast holds only if the confirmation is the newest dialog once Cancel tip is clicked.
        SweetAlertDialog confirm = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        withText(confirm.getWindow().getDecorView(), "Yes").performClick();

        // The wait needs an AlertDialog that is showing, so the confirmation dialog still open
        // does not end it.
        assertTrue(driver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        AlertDialog answer = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button dismisses the answer; the reloaded detail is checked after that.
        answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The detail is reloaded: the tip is gone from the total and cannot be cancelled again.
        assertTrue(AppDriver.visibleTexts(detail).toString(),
                driver.waitFor(() -> AppDriver.visibleTexts(detail).contains("Rs 600"), 10000));
        assertEquals(View.GONE, detail.findViewById(R.id.btnCancelTip).getVisibility());
    }

    /** The button (or check box) showing this text under v. */
    private static View withText(View v, String text) {
        // CheckBox and RadioButton extend Button, so they match too; the first depth-first match
        // wins, and null means none.
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
