/*
 * Acts as a one-argument Kotlin callback that passes the outcome of a change-password request to
 * its view. The case index chosen at construction decides whether the argument is cast to a
 * success response or to a Throwable, so the creator must pair the index with the matching result
 * type or the cast throws.
 */
package app.changepassword.callback;

import com.app.foodmandu.model.response.GeneralSuccessResponse;
import com.app.foodmandu.mvpArch.feature.changePassword.ChangePasswordView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ChangePasswordResultHandler implements Function1 {
    // 0 handles the success response, any other value the failure
    public final int caseIndex;
    public final ChangePasswordView view;

    public ChangePasswordResultHandler(ChangePasswordView view, int caseIndex) {
        this.caseIndex = caseIndex;
        this.view = view;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.caseIndex) {
            case 0:
                GeneralSuccessResponse generalSuccessResponse = (GeneralSuccessResponse) obj;
                // The view's hideLoading is called before the result is shown, on both branches.
                this.view.hideLoading();
                this.view.showSuccess(generalSuccessResponse);
                // Unit is returned only to satisfy the Kotlin function type; callers get no value.
                return Unit.INSTANCE;
            default:
                Throwable th = (Throwable) obj;
                this.view.hideLoading();
                // The shown text is the throwable's message, which is null when the throwable
                // carries none.
                this.view.showErrorMessage(th.getMessage());
                return Unit.INSTANCE;
        }
    }
}
