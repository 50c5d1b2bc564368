/*
 * Holds one prompt of the app-info reply as nullable text fields plus an optional NoticeLink, all
 * set and read through plain accessors. The same class serves both the notice and the orderRating
 * of AppInfoResponse, so a change here affects both prompts.
 */
package com.app.foodmandu.model.response.appInfo;

import java.io.Serializable;

/**
 * A prompt of the app-info reply (a notice, or the request to rate the last order) with its link.
 */
public class Notice implements Serializable {

    /**
     * Kept as text, so ids compare with equals and are never parsed here.
     */
    private String noticeId;
    private String notice;
    private String actionTitle;
    private String okTitle;
    private String imagePath;
    /**
     * Free text from the reply; no set of values is fixed in this class.
     */
    private String type;
    /**
     * Null when the reply gives no link, so readers check it before following the prompt.
     */
    private NoticeLink link;

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getActionTitle() {
        return actionTitle;
    }

    public void setActionTitle(String actionTitle) {
        this.actionTitle = actionTitle;
    }

    public String getOkTitle() {
        return okTitle;
    }

    public void setOkTitle(String okTitle) {
        this.okTitle = okTitle;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public NoticeLink getLink() {
        return link;
    }

    public void setLink(NoticeLink link) {
        this.link = link;
    }
}
