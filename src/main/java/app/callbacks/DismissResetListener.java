package app.callbacks;

import android.content.DialogInterface;

import com.gapps.library.ui.bottom_menu.BottomVideoController;
import com.synevik.library.utils.bottom_menu.BottomMenuController;

/** Clears the "shown" flag of the matching bottom controller when its dialog is dismissed. */
public final class DismissResetListener implements DialogInterface.OnDismissListener {

    /**
     * 0 resets BottomVideoController.isShowing; any other value resets BottomMenuController.isShowing.
     */
    public final int kind;

    public DismissResetListener(int i) {
        this.kind = i;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        // Each flag is cleared on every dismissal, whatever the dialog instance, so the controller
        // can show its dialog again.
        switch (this.kind) {
            case 0:
                BottomVideoController.setShowing(false);
                break;
            default:
                BottomMenuController.setShowing(false);
                break;
        }
    }
}
