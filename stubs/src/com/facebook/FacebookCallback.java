package com.facebook;

/**
 * Stand-in for facebook-common's callback of a Facebook dialog's result (the login of
 * com.facebook.login.LoginManager): facebook-common's dialogs need Facebook's app or servers.
 */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
