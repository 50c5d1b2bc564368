// Stand-in for Google sign-in: play-services-auth's sign-in client (its account chooser) and
// GoogleAuthUtil's token, which both need Google Play services on the device.
package stub.signin;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Signs in the Google account that the system property {@value #ACCOUNT} names, as
 * "email|display name|account id"; without it the user is taken to have cancelled the sign-in.
 */
public final class GoogleSignInStandIn {
    /** The account to sign in: "email|display name|account id". */
    public static final String ACCOUNT = "signin.google.account";

    private GoogleSignInStandIn() {
    }

    /** The account the user chose in the sign-in screen. */
    public static final class SignedInAccount {
        public final Account account;
        public final String email;
        public final String displayName;
        public final String id;
        public final String photoUrl;

        SignedInAccount(String email, String displayName, String id) {
            this.account = new Account(email, GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE);
            this.email = email;
            this.displayName = displayName;
            this.id = id;
            this.photoUrl = null;
        }
    }

    /** The signed-in account, or null when the sign-in was cancelled. */
    public static SignedInAccount signIn() {
        String[] parts = parts();
        return parts == null ? null : new SignedInAccount(parts[0], parts[1], parts[2]);
    }

    /**
     * An OAuth token of [account] for [scope]; the same account and scope always get the same
     * token. An account that is not signed in is refused.
     */
    public static String getToken(Context context, Account account, String scope, Bundle extras)
            throws GoogleAuthException {
        String[] parts = parts();
        if (parts == null || account == null || !parts[0].equalsIgnoreCase(account.name)) {
            throw new GoogleAuthException("The account is not signed in.");
        }
        byte[] seed = (account.name + "|" + parts[2] + "|" + scope).getBytes(StandardCharsets.UTF_8);
        return "ya29." + UUID.nameUUIDFromBytes(seed);
    }

    private static String[] parts() {
        String value = System.getProperty(ACCOUNT);
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        String[] parts = value.split("\\|", -1);
        if (parts.length != 3) {
            throw new IllegalArgumentException(ACCOUNT + " must be \"email|display name|account id\"");
        }
        return parts;
    }
}
