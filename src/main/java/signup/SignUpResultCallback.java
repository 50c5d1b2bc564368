/*
 * Delivers a sign-up outcome to a SignUpView as a Kotlin one-argument function, with the branch
 * fixed by the kind given at construction and Unit returned every time.
 */
package signup;

import com.app.foodmandu.model.response.GeneralSuccessResponse;
import com.app.foodmandu.mvpArch.feature.signUp.SignUpView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * kind 0 expects a GeneralSuccessResponse, any other kind a Throwable; hideLoading comes first in
 * both branches.
 */
public final class SignUpResultCallback implements Function1 {

    public final int kind;
    public final SignUpView view;

    public SignUpResultCallback(SignUpView view, int i) {
        this.kind = i;
        this.view = view;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                this.view.hideLoading();
                // Passing any other type throws ClassCastException.
                this.view.showSignUpSuccess((GeneralSuccessResponse) obj);
                break;
            }
            default: {
                this.view.hideLoading();
                // Throwable.getMessage may be null, and that null is passed to showErrorMessage
                // unchanged.
                this.view.showErrorMessage(((Throwable) obj).getMessage());
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
