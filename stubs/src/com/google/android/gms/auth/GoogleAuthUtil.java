package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import stub.signin.SignInAccounts;

/**
 * Stand-in for Play services' GoogleAuthUtil, whose tokens come from Google Play services on the
 * device: the account that the sign-in stand-in signs in (system property signin.google.account)
 * gets an OAuth token, the same one for the same account and scope; any other account is refused.
 */
public final class GoogleAuthUtil {
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, Account account, String scope, Bundle extras)
            throws IOException, GoogleAuthException {
        String[] signedIn = SignInAccounts.get(SignInAccounts.GOOGLE);
        if (signedIn == null || account == null || !signedIn[0].equalsIgnoreCase(account.name)) {
            // Play services may instead ask the user for consent by throwing
            // UserRecoverableAuthException, but this stub only issues a token or refuses.
            throw new GoogleAuthException("The account is not signed in on this device.");
        }
        byte[] seed = (account.name + "|" + signedIn[2] + "|" + scope).getBytes(StandardCharsets.UTF_8);
        return "ya29." + UUID.nameUUIDFromBytes(seed);
    }
}
