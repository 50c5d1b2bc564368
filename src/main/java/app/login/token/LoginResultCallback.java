/*
 * Routes one emitted value or error to the matching LoginView call, chosen by the kind fixed at
 * construction. Kinds 0, 1, 3 and 4 expect a Throwable, kind 2 a List, and any other kind a
 * LoginResponseDto. The argument is cast without a check, so a value of the wrong type throws
 * ClassCastException. Kinds 0 to 4 call showLoading before their own step, while the default kind
 * goes straight to onLoginSuccess.
 */
package app.login.token;

import com.app.foodmandu.model.login.LoginResponseDto;
import com.app.foodmandu.mvpArch.feature.login.LoginView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Forwards login request results and errors to the login view, selected by kind.
 */
public final class LoginResultCallback implements Function1{
    public final LoginView view;
    /**
     * 0 shows the localized error text and 1 only prints the stack trace. 2 shows progress, 3 and
     * 4 report a failed normal or social login, and any other value delivers the success response.
     */
    public final int kind;

    public LoginResultCallback(LoginView view, int kind) {
        super();
        this.view = view;
        this.kind = kind;
    }
    @Override
    public Object invoke(Object o) {
        LoginView arg = this.view;
        switch (this.kind) {
            case 0: {
                Throwable result = (Throwable)o;
                (arg).showLoading();
                // By default getLocalizedMessage returns getMessage, which may be null, and that
                // null is passed on unchanged.
                String message = result.getLocalizedMessage();
                arg.showErrorMessage(message);
                break;
            }
            case 1: {
                Throwable result = (Throwable)o;
                (arg).showLoading();
                result.printStackTrace();
                break;
            }
            case 2: {
                // The list contents are never read; only the arrival of a value triggers the
                // progress call.
                List result = (List)o;
                (arg).showLoading();
                (arg).showProgress();
                break;
            }
            case 3: {
                Throwable result = (Throwable)o;
                (arg).showLoading();
                arg.onLoginFailed();
                break;
            }
            case 4: {
                Throwable result = (Throwable)o;
                (arg).showLoading();
                arg.onSocialLoginFailed();
                break;
            }
            default: {
                LoginResponseDto result = (LoginResponseDto)o;
                arg.onLoginSuccess(result);
                result.toString();
            }
        }
        return Unit.INSTANCE;
    }
}
