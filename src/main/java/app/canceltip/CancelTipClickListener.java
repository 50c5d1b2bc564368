/*
 * Handles clicks in the cancel-tip dialog. Kind 0 only dismisses the fragment's dialog. Any other
 * kind collects the feedback entries marked selected and checks that a reason was given. It then
 * opens a yes/no warning dialog whose confirm action receives that selection. The listener keeps
 * no state of its own: it reads and writes the fragment's feedbacks list, view binding and message
 * field, and it calls getString and getContext on that fragment.
 */
package app.canceltip;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.app.foodmandu.databinding.FragmentCancelTipBinding;
import com.app.foodmandu.model.CancelTipFeedback;
import com.app.foodmandu.mvpArch.feature.age_restriction.AgeRangeMessageHandler;
import com.app.foodmandu.mvpArch.feature.cart.cancelTip.CancelTipDialogFragment;
import com.app.foodmandu.util.DialogActionListener;
import com.app.foodmandu.util.Util;
import com.app.foodmandu.util.libs.sweetAlertDialog.SweetAlertDialog;

import app.callbacks.MultiListener;

import java.util.ArrayList;

public final class CancelTipClickListener implements View.OnClickListener {
    /**
     * Selects the behaviour: 0 means dismiss, and every other value means the submit path.
     */
    public final int kind;
    public final CancelTipDialogFragment fragment;

    public CancelTipClickListener(CancelTipDialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
        public final void onClick(View view) {
            switch (kind) {
                case 0:
                    // getDialog returns null when the fragment is not showing as a dialog, hence
                    // the check before dismiss.
                    Dialog dialog = fragment.getDialog();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
                default:
                    // Raw list of the selected CancelTipFeedback entries, kept in the same order
                    // as fragment.feedbacks; a null feedbacks list leaves it empty.
                    ArrayList arrayList = new ArrayList();
                    CancelTipDialogFragment dialogFragment = fragment;
                    ArrayList arrayList2 = dialogFragment.feedbacks;
                    if (arrayList2 != null) {
                        for (Object obj : arrayList2) {
                            if (((CancelTipFeedback) obj).isSelected()) {
                                arrayList.add(obj);
                            }
                        }
                    }
                    // Nothing selected and no comment typed: ask the user for a reason first.
                    if (arrayList.isEmpty()) {
                        // If the binding is null, or getText returns null, the reason check is
                        // skipped and the flow goes on to the confirmation even with nothing
                        // selected.
                        FragmentCancelTipBinding fragmentCancelTipBinding = dialogFragment.binding;
                        if (fragmentCancelTipBinding != null) {
                            CharSequence text = fragmentCancelTipBinding.commentInput.getText();
                            if (text != null && text.length() == 0) {
                                Util.showToast(dialogFragment.getContext(), dialogFragment.getString(com.app.foodmandu.R.string.please_select_reason));
                                return;
                            }
                        }
                    }
                    // Falls back to the default string resource when the fragment has no message,
                    // and stores it back on the fragment so later clicks reuse it.
                    if (dialogFragment.message == null || dialogFragment.message.length() == 0) {
                        String string4 = dialogFragment.getString(com.app.foodmandu.R.string.cancel_tip_default_message);
                        dialogFragment.message = string4;
                    }
                    Context context = dialogFragment.getContext();
                    String title = dialogFragment.getString(com.app.foodmandu.R.string.cancel_tip_title);
                    String message = dialogFragment.message;
                    String confirmText = dialogFragment.getString(com.app.foodmandu.R.string.yes);
                    String cancelText = dialogFragment.getString(com.app.foodmandu.R.string.no);
                    // The confirm action is built before the dialog and captures the selected
                    // list; it is handed only to the confirm button's listener.
                    AgeRangeMessageHandler confirmAction = new AgeRangeMessageHandler(dialogFragment, arrayList, 6);
                    if (message != null && message.length() != 0) {
                        // Warning-style dialog; the title and the yes/no labels come from string
                        // resources, and the body is the fragment's message.
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                        sweetAlertDialog.setTitleText(title);
                        sweetAlertDialog.setContentText(message);
                        sweetAlertDialog.setCancelText(cancelText);
                        sweetAlertDialog.setConfirmText(confirmText);
                        sweetAlertDialog.showCancelButton();
                        sweetAlertDialog.showConfirmButton();
                        sweetAlertDialog.cancelClickListener = new MultiListener(24);
                        sweetAlertDialog.confirmClickListener = new DialogActionListener(confirmAction, 3);
                        sweetAlertDialog.show();
                    }
                    break;
                }
            }
}
