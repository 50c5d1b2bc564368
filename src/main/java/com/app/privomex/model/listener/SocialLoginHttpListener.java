/*
 * Social-login callbacks, keyed by provider.
 */
package com.app.foodmandu.model.listener;

import com.app.foodmandu.enums.SocialLoginType;

/**
 * Receives the outcome of a social (Google or Facebook) login, or the message shown while the
 * server is down.
 */
public interface SocialLoginHttpListener {
    /**
     * status is only a success flag; no HTTP code or server message comes with it.
     */
    void setSocialLoginStatus(boolean status, SocialLoginType socialLoginType);

    void onServiceUnavailable(String message);
}
