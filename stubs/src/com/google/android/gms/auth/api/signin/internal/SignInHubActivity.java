package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import stub.signin.SignInAccounts;

/**
 * Stand-in for Play services' account chooser (see GoogleSignIn): it chooses the account that the
 * system property signin.google.account names and finishes with it, or cancels when it names none.
 */
public final class SignInHubActivity extends Activity {
    public static final String EXTRA_REQUEST_EMAIL = "requestEmail";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_DISPLAY_NAME = "displayName";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] account = SignInAccounts.get(SignInAccounts.GOOGLE);
        if (account == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent().putExtra(EXTRA_ID, account[2]).putExtra(EXTRA_DISPLAY_NAME, account[1]);
            if (getIntent().getBooleanExtra(EXTRA_REQUEST_EMAIL, false)) {
                result.putExtra(EXTRA_EMAIL, account[0]);
            }
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
