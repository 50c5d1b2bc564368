/*
 * Holds the support chat account's organisation, app id and secret as nullable strings with
 * getters and setters, serialisable along with the rest of the app-info reply.
 */
package com.app.foodmandu.model.response.appInfo;

import java.io.Serializable;

/**
 * The support chat's account (see SyneVikCredentials).
 */
public class SyneVik implements Serializable {

    private String organisation;
    private String appId;
    /**
     * Stored exactly as given; this class neither hides nor encodes it.
     */
    private String secret;

    public String getOrganisation() {
        return organisation;
    }

    public void setOrganisation(String organisation) {
        this.organisation = organisation;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
