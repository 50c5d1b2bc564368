package com.facebook.login;

import com.facebook.AccessToken;

/** Stand-in for facebook-common's login result (see LoginManager): the new access token. */
public final class LoginResult {
    private final AccessToken accessToken;

    LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
