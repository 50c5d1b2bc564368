/*
 * Runs one of two splash-screen startup steps on a SplashScreenActivity, chosen by the kind fixed
 * at construction. Kind 0 checks the current access token and either reports that no social login
 * happens or saves the token and logs in with stored social data. Any other kind requests the last
 * known device location.
 */
package app.splash.handlers;

import com.app.foodmandu.mvpArch.feature.splashScreen.SplashScreenActivity;
import com.app.foodmandu.util.FusedLocationUtil;
import com.app.foodmandu.util.Util;
import com.app.foodmandu.util.prefs.Prefs;
import com.facebook.AccessToken;

import java.util.Date;

public final class SplashScreenTask implements Runnable {

    public final int kind;
    public final SplashScreenActivity activity;

    public SplashScreenTask(SplashScreenActivity splashScreenActivity, int i) {
        this.kind = i;
        this.activity = splashScreenActivity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                int i = SplashScreenActivity.DEFAULT_INT;
                Date date = new Date();
                AccessToken accessToken = AccessToken.Companion.getCurrentAccessToken();
                // without a stored social token the social login is skipped
                if ((accessToken != null ? accessToken.getToken() : null) == null) {
                    this.activity.handleSocialLogin(false, null);
                } else {
                    // getToken is non-null here because the check above covers both a missing
                    // token object and a null token string.
                    Prefs.putString("pref_social_token", accessToken.getToken());
                    this.activity.loginWithSocial(Util.getSocialLoginData());
                }
                break;
            }
            default: {
                // The callback object is built around the same activity that runs this task.
                FusedLocationUtil.getLastLocation(this.activity, new SplashScreenActivity.LastLocationCallback(this.activity));
                break;
            }
        }
    }
}
