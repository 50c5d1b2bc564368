/*
 * OnCancelListener with an empty body, so cancelling a dialog that uses it has no further effect.
 */
package app.dialog.callbacks;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public DialogCancelListener() {
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
    }
}
