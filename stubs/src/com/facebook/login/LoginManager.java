package com.facebook.login;

import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import stub.signin.FacebookGraphHost;
import stub.signin.SignInAccounts;

/**
 * Stand-in for facebook-common's LoginManager, whose login screen needs Facebook's app or servers:
 * it logs in the account that the system property signin.facebook.account names ("email|name|user
 * id"), making its access token the current one, or reports a cancel when the property is unset.
 * The callback hears the result on the main thread, as the SDK's does. The Graph API's answers for
 * that account come from FacebookGraphHost, set up with the first login manager.
 */
public class LoginManager {
    private static LoginManager instance;

    private final Map<CallbackManager, FacebookCallback<LoginResult>> callbacks = new HashMap<>();

    private LoginManager() {
        FacebookGraphHost.install();
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // The callback is kept here and called by the login itself. With the Facebook SDK, a
        // registered callback hears the result only when callbackManager.onActivityResult is
        // forwarded, which this stub never needs.
        callbacks.put(callbackManager, callback);
    }

    /** Logs in with the read [permissions]; the callback registered for [callbackManager] hears how it went. */
    public void logInWithReadPermissions(Fragment fragment, CallbackManager callbackManager, Collection<String> permissions) {
        FacebookCallback<LoginResult> callback = callbacks.get(callbackManager);
        String[] account = SignInAccounts.get(SignInAccounts.FACEBOOK);
        Handler main = new Handler(Looper.getMainLooper());
        if (account == null) {
            main.post(callback::onCancel);
            return;
        }
        // Every requested permission is granted and none is declined, whereas the SDK's user may
        // refuse some.
        AccessToken token = new AccessToken(FacebookGraphHost.token(account), FacebookSdk.getApplicationId(), account[2],
                permissions, null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        AccessToken.setCurrentAccessToken(token);
        main.post(() -> callback.onSuccess(new LoginResult(token)));
    }
}
