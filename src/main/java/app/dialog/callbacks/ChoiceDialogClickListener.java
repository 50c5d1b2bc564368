/*
 * Click listener for a ChoiceDialog. Id 0 runs the Function0 held in the dialog's field a, if it
 * is non-null, and then dismisses the dialog. Any other id cancels the dialog.
 */
package app.dialog.callbacks;

import android.view.View;

import com.synevik.library.utils.dialog.ChoiceDialog;

import kotlin.jvm.functions.Function0;

public final class ChoiceDialogClickListener implements View.OnClickListener {
    public final ChoiceDialog dialog;
    public final int id;

    public ChoiceDialogClickListener(ChoiceDialog choicedialog, int i) {
        this.id = i;
        this.dialog = choicedialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                Function0 positiveAction = this.dialog.a;
                if (positiveAction != null) {
                    positiveAction.invoke();
                }
                // The dialog is dismissed after the action returns, so the action runs while the
                // dialog is still showing.
                this.dialog.dismiss();
                return;
            default:
                int unused = ChoiceDialog.b;
                // On Android, cancel also notifies the dialog's cancel listener, which dismiss
                // does not.
                this.dialog.cancel();
                return;
        }
    }
}
