// Stand-in for Facebook sign-in: facebook-login's LoginManager (its login screen) and the Graph
// API's /me request, which both need Facebook's servers.
package stub.signin;

import android.os.Handler;
import android.os.Looper;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in the Facebook account that the system property {@value #ACCOUNT} names, as
 * "email|name|user id"; without it the user is taken to have cancelled the login. Answers come on
 * the main thread, as the SDK's do.
 */
public final class FacebookSignInStandIn {
    /** The account to log in: "email|name|user id". */
    public static final String ACCOUNT = "signin.facebook.account";

    private FacebookSignInStandIn() {
    }

    /** Logs in with the read [permissions]; [callback] hears the result or the cancel. */
    public static void logIn(Set<String> permissions, FacebookCallback<LoginResult> callback) {
        String[] parts = parts();
        Handler main = new Handler(Looper.getMainLooper());
        if (parts == null) {
            main.post(callback::onCancel);
            return;
        }
        AccessToken token = new AccessToken("EAA" + UUID.randomUUID().toString().replace("-", ""),
                FacebookSdk.getApplicationId(), parts[2], permissions, null, null,
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        AccessToken.setCurrentAccessToken(token);
        main.post(() -> callback.onSuccess(new LoginResult(token, new HashSet<>(permissions), Collections.emptySet())));
    }

    /** The Graph API's /me for [token]: the logged-in user's id, name and email. */
    public static void newMeRequest(AccessToken token, GraphRequest.GraphJSONObjectCallback callback) {
        String[] parts = parts();
        JSONObject me = new JSONObject();
        try {
            if (parts != null && parts[2].equals(token.getUserId())) {
                me.put("id", parts[2]).put("name", parts[1]);
                if (!parts[0].isEmpty()) {
                    me.put("email", parts[0]);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        GraphResponse response = new GraphResponse(new GraphRequest(token, "me"), null, me.toString(), me);
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(me.length() == 0 ? null : me, response));
    }

    private static String[] parts() {
        String value = System.getProperty(ACCOUNT);
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        String[] parts = value.split("\\|", -1);
        if (parts.length != 3) {
            throw new IllegalArgumentException(ACCOUNT + " must be \"email|name|user id\"");
        }
        return parts;
    }
}
