/*
 * Persists the chat account as an ActiveAndroid row of four columns, read and written only through
 * plain getters and setters. The no-argument constructor lets ActiveAndroid rebuild instances from
 * rows. No queries are defined here, so finding, saving or clearing the row happens elsewhere.
 */
package com.app.foodmandu.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

/**
 * The support chat's account (organisation, app id and secret) from the app-info reply, stored so
 * the chat can start; userId is the signed-in user's id, set when the chat is opened.
 */
@Table(name = "SyneVikCredentials")
public class SyneVikCredentials extends Model implements Serializable {

    @Column
    private String organisation;
    /**
     * An int, so it reads as 0 when never set.
     */
    @Column
    private int appId;
    @Column
    private String secret;
    /**
     * A column like the other three, so once set and saved it is read back with the row.
     */
    @Column
    private String userId;

    public SyneVikCredentials() {
        super();
    }

    public String getOrganisation() {
        return organisation;
    }

    public void setOrganisation(String organisation) {
        this.organisation = organisation;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
