/*
 * Turns a dialog click into either a password-reset request or closing the dialog, depending on
 * the kind fixed at construction. For kind 0, the e-mail text is read from the fragment's binding
 * and trimmed. It is then handed to the presenter's ifViewAttachedPublic inside an
 * ActionDispatcher of kind 2. Every other kind calls dismissDialog with true and false.
 */
package app.login.callback;

import com.app.foodmandu.databinding.ChangePasswordFragmentDialogBinding;
import com.app.foodmandu.mvpArch.feature.forgotPasswordDialog.ForgotPasswordDialogFragment;
import com.app.foodmandu.mvpArch.feature.forgotPasswordDialog.ForgotPasswordDialogPresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import app.storesearch.actions.ActionDispatcher;

/**
 * Click callback of the forgot-password dialog.
 * Kind 0 submits the trimmed e-mail to the presenter, any other kind dismisses the dialog.
 */
public final class ForgotPasswordSubmitCallback implements Function1{
    public final ForgotPasswordDialogFragment fragment;
    /**
     * Fixed at construction: 0 selects the submit path, and every other value selects the dismiss
     * path.
     */
    public final int kind;

    public ForgotPasswordSubmitCallback(ForgotPasswordDialogFragment fragment, int kind) {
        super();
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object o) {
        ForgotPasswordDialogFragment forgotPwdDialog = this.fragment;
        switch (this.kind) {
            case 0: {
                ForgotPasswordDialogPresenter presenter = (ForgotPasswordDialogPresenter) forgotPwdDialog.getPresenter();
                ChangePasswordFragmentDialogBinding forgotPwdDialogBinding = forgotPwdDialog.binding;
                CharSequence charSequence;
                // When the binding is null the text stays null, and String.valueOf turns that null
                // into the text "null". The e-mail sent on is then "null", not an empty string.
                if (forgotPwdDialogBinding != null) {
                    charSequence = forgotPwdDialogBinding.emailEditText.getText();
                } else {
                    charSequence = null;
                }
                String email = StringsKt.trim(String.valueOf(charSequence)).toString();
                presenter.ifViewAttachedPublic(new ActionDispatcher(email, presenter, 2));
                break;
            }
            default: {
                forgotPwdDialog.dismissDialog(true, false);
            }
        }
        // Function1 must return a value, so Unit.INSTANCE stands for "no result" to Kotlin
        // callers.
        return Unit.INSTANCE;
    }
}
