/*
 * Carries one link per social network, plus the website, as nullable strings with getters and
 * setters. Nothing here checks or changes the values.
 */
package com.app.foodmandu.model.response.appInfo;

import java.io.Serializable;

/**
 * The app's pages on social networks, shown in the More tab.
 */
public class Social implements Serializable {

    /**
     * Each field keeps the string the reply gives as it is. A network the reply omits stays null
     * rather than empty, so a caller showing one button per network has to skip the null ones
     * itself.
     */
    private String facebook;
    private String website;
    private String twitter;
    private String instagram;
    private String youtube;
    private String linkedin;
    private String tiktok;

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getInstagram() {
        return instagram;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public String getYoutube() {
        return youtube;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }

    public String getLinkedin() {
        return linkedin;
    }

    public void setLinkedin(String linkedin) {
        this.linkedin = linkedin;
    }

    public String getTiktok() {
        return tiktok;
    }

    public void setTiktok(String tiktok) {
        this.tiktok = tiktok;
    }
}
