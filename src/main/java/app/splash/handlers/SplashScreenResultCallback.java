/*
 * Routes splash-screen results to a SplashScreenView through a Kotlin one-argument function chosen
 * by the kind fixed at construction, always returning Unit. Kind 0 navigates home and ignores its
 * argument, 1 shows a LoginResponseDto and 3 shows a UserInfoResponse. Kind 2 and any kind above 3
 * report a Throwable's localized message, and the default branch also prints the stack trace.
 */
package app.splash.handlers;

import com.app.foodmandu.model.login.LoginResponseDto;
import com.app.foodmandu.model.response.userinfo.UserInfoResponse;
import com.app.foodmandu.mvpArch.feature.splashScreen.SplashScreenView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SplashScreenResultCallback implements Function1 {

    public final int kind;
    public final SplashScreenView view;

    public SplashScreenResultCallback(SplashScreenView view, int i) {
        this.kind = i;
        this.view = view;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kinds 1, 2, 3 and the default cast the argument, so passing the wrong type throws
        // ClassCastException.
        switch (this.kind) {
            case 0: {
                this.view.navigateToHome();
                break;
            }
            case 1: {
                LoginResponseDto loginResponseDto = (LoginResponseDto) obj;
                this.view.showLoginSuccess(loginResponseDto);
                loginResponseDto.toString();
                break;
            }
            case 2: {
                this.view.showLoading();
                this.view.showErrorMessage(((Throwable) obj).getLocalizedMessage());
                break;
            }
            case 3: {
                this.view.showUserInfo((UserInfoResponse) obj);
                break;
            }
            default: {
                this.view.showLoading();
                ((Throwable) obj).printStackTrace();
                this.view.showErrorMessage(((Throwable) obj).getLocalizedMessage());
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
