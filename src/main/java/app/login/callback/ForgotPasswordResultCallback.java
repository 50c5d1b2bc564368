package app.login.callback;

import com.app.foodmandu.model.response.GeneralSuccessMessageResponse;
import com.app.foodmandu.mvpArch.feature.forgotPasswordDialog.ForgotPasswordDialogView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Forwards the password reset result or error to the forgot-password view, selected by kind.
 */
public final class ForgotPasswordResultCallback implements Function1{
    public final ForgotPasswordDialogView view;
    public final int kind;

    public ForgotPasswordResultCallback(ForgotPasswordDialogView view, int kind) {
        super();
        this.view = view;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object o) {
        ForgotPasswordDialogView view = this.view;
        // Both kinds hide the loading before reporting; the failure message may be null.
        switch (this.kind) {
            case 0: {
                GeneralSuccessMessageResponse message = (GeneralSuccessMessageResponse) o;
                (view).hideLoading();
                view.onPasswordResetSuccess(message);
                break;
            }
            default: {
                Throwable error = (Throwable) o;
                (view).hideLoading();
                String message = error.getMessage();
                view.onPasswordResetFailed(message);
            }
        }
        return Unit.INSTANCE;
    }
}
