/*
 * Holds the app-info reply as an ActiveAndroid row of the AppInfo table. Every @Column field is
 * stored, while the contacts list lives only in memory and has its own AppContacts table. The
 * static getAll and deleteAll act on the whole table, and the getters and setters are plain field
 * access with no checks.
 */
package com.app.foodmandu.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The app-info reply as stored for the whole app: version and copyright, the social links of the
 * More tab, the forced-update flag, the unread notification count, the session timeout and whether
 * the support chat shows. The contacts are stored as AppContacts rows.
 */
@Table(name = "AppInfo")
public class AppInfo extends Model implements Serializable {

    @Column
    private String copyright;
    @Column
    private String version;
    @Column
    private String facebook_url;
    @Column
    private String website_url;
    @Column
    private String twitter_url;
    @Column
    private String instragram_url;
    @Column
    private String youtube_url;
    @Column
    private String linkedin_url;
    @Column
    private String tiktok_url;
    /**
     * Primitive flags and counts default to false and 0 in a new object. An unset value therefore
     * reads as no forced update, no unread notifications and a zero timeout.
     */
    @Column
    private boolean forceUpdate;
    @Column
    private int notificationCount;
    @Column
    private int sessionOutInSeconds;
    @Column
    private boolean showChatWindow;

    /**
     * Not a column, so a row read back through getAll has this list empty; the numbers must be
     * read from AppContacts instead.
     */
    private List<AppContacts> contacts = new ArrayList<>();

    /**
     * ActiveAndroid needs this no-argument constructor to build objects from query results.
     */
    public AppInfo() {
        super();
    }

    /**
     * Returns every stored row; nothing in this class keeps the table to a single row.
     */
    public static List<AppInfo> getAll() {
        return new Select().from(AppInfo.class).execute();
    }

    /**
     * Clears only this table; the AppContacts rows stay until AppContacts.deleteAll runs.
     */
    public static void deleteAll() {
        new Delete().from(AppInfo.class).execute();
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getFacebook_url() {
        return facebook_url;
    }

    public void setFacebook_url(String facebook_url) {
        this.facebook_url = facebook_url;
    }

    public String getWebsite_url() {
        return website_url;
    }

    public void setWebsite_url(String website_url) {
        this.website_url = website_url;
    }

    public String getTwitter_url() {
        return twitter_url;
    }

    public void setTwitter_url(String twitter_url) {
        this.twitter_url = twitter_url;
    }

    public String getInstragram_url() {
        return instragram_url;
    }

    public void setInstragram_url(String instragram_url) {
        this.instragram_url = instragram_url;
    }

    public String getYoutube_url() {
        return youtube_url;
    }

    public void setYoutube_url(String youtube_url) {
        this.youtube_url = youtube_url;
    }

    public String getLinkedin_url() {
        return linkedin_url;
    }

    public void setLinkedin_url(String linkedin_url) {
        this.linkedin_url = linkedin_url;
    }

    public String getTiktok_url() {
        return tiktok_url;
    }

    public void setTiktok_url(String tiktok_url) {
        this.tiktok_url = tiktok_url;
    }

    public boolean getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }

    public int getSessionOutInSeconds() {
        return sessionOutInSeconds;
    }

    public void setSessionOutInSeconds(int sessionOutInSeconds) {
        this.sessionOutInSeconds = sessionOutInSeconds;
    }

    public boolean getShowChatWindow() {
        return showChatWindow;
    }

    public void setShowChatWindow(boolean showChatWindow) {
        this.showChatWindow = showChatWindow;
    }

    /**
     * Returns the held list itself, not a copy, so a caller's changes show up here; setContacts
     * can also make it null.
     */
    public List<AppContacts> getContacts() {
        return contacts;
    }

    public void setContacts(List<AppContacts> contacts) {
        this.contacts = contacts;
    }
}
