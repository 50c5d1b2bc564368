package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.net.Uri;
import com.google.android.gms.auth.GoogleAuthUtil;

/** Stand-in for Play services' signed-in account (see GoogleSignIn). */
public class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String displayName;

    GoogleSignInAccount(String id, String email, String displayName) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The stand-in's accounts have no photo. */
    public Uri getPhotoUrl() {
        return null;
    }

    /** The device account, known only when the email was asked for. */
    public Account getAccount() {
        return email == null ? null : new Account(email, GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE);
    }
}
