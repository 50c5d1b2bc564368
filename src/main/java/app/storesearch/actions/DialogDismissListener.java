/*
 * Closes the held dialog on a click. The kind given at construction does not change the outcome,
 * since both branches call dismiss.
 */
package app.storesearch.actions;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener that dismisses the given dialog.
 */
public final class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;
    /**
     * Any value is accepted and leads to the same dismiss.
     */
    public final int kind;

    public DialogDismissListener(Dialog dialog, int kind) {
        super();
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog = this.dialog;
        switch (this.kind) {
            case 0:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
        }
    }
}
