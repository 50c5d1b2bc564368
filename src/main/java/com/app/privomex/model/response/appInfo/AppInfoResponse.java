/*
 * A serializable holder for the app-info reply in which every field is a nullable reference, set
 * and read through plain accessors with no checks. The boxed Boolean and Integer fields stay null
 * when the reply leaves them out, so readers must tell null apart from false or zero before
 * unboxing. Two fields share the Notice type: notice for the general prompt and orderRating for
 * the prompt to rate the last order, each with an optional NoticeLink.
 */
package com.app.foodmandu.model.response.appInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The app-info reply, fetched at start and when screens refresh: version and update flag, social
 * links, contacts, notice and order-rating prompts, the store, shake-game, support-chat and
 * cancel-tip settings, the feedback questions and the delivery schedules.
 */
public class AppInfoResponse implements Serializable {

    private Notice notice;
    private String copyright;
    private String version;
    private Social social;
    /**
     * Boxed, so a reply without it leaves null, and unboxing that straight into a boolean throws;
     * compare with Boolean.TRUE or check for null first.
     */
    private Boolean forceUpdate;
    /**
     * Null when the reply leaves it out, which is not the same as a count of zero.
     */
    private Integer notificationCount;
    private Integer sessionTime;
    /**
     * Named as the reply gives it, so its accessors are getShowchatwindow and setShowchatwindow
     * rather than an is- form.
     */
    private Boolean showchatwindow;
    /**
     * Phone numbers as text; null when absent, and the getter returns the same list the setter
     * stored.
     */
    private List<String> phone;
    private ShakeGame shakeGame;
    private StoreData store;
    /**
     * Resolves to the CancelTip of this package, with its dialog title and reasons, not the empty
     * CancelTip of orderHistoryDetail.
     */
    private CancelTip cancelTip;
    private CovidFeedback covidFeedback;
    private SyneVik syneVik;
    /**
     * Null when the reply has no schedules, which is not the same as an empty list.
     */
    private List<DeliveryScheduleItem> deliverySchedule;
    /**
     * Reuses the Notice shape of the notice field, here for the prompt to rate the last order.
     */
    private Notice orderRating;

    public Notice getNotice() {
        return notice;
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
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

    public Social getSocial() {
        return social;
    }

    public void setSocial(Social social) {
        this.social = social;
    }

    public Boolean getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(Boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public Integer getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(Integer notificationCount) {
        this.notificationCount = notificationCount;
    }

    public Integer getSessionTime() {
        return sessionTime;
    }

    public void setSessionTime(Integer sessionTime) {
        this.sessionTime = sessionTime;
    }

    public Boolean getShowchatwindow() {
        return showchatwindow;
    }

    public void setShowchatwindow(Boolean showchatwindow) {
        this.showchatwindow = showchatwindow;
    }

    public List<String> getPhone() {
        return phone;
    }

    public void setPhone(List<String> phone) {
        this.phone = phone;
    }

    public ShakeGame getShakeGame() {
        return shakeGame;
    }

    public void setShakeGame(ShakeGame shakeGame) {
        this.shakeGame = shakeGame;
    }

    public StoreData getStore() {
        return store;
    }

    public void setStore(StoreData store) {
        this.store = store;
    }

    public CancelTip getCancelTip() {
        return cancelTip;
    }

    public void setCancelTip(CancelTip cancelTip) {
        this.cancelTip = cancelTip;
    }

    public CovidFeedback getCovidFeedback() {
        return covidFeedback;
    }

    public void setCovidFeedback(CovidFeedback covidFeedback) {
        this.covidFeedback = covidFeedback;
    }

    public SyneVik getSyneVik() {
        return syneVik;
    }

    public void setSyneVik(SyneVik syneVik) {
        this.syneVik = syneVik;
    }

    public List<DeliveryScheduleItem> getDeliverySchedule() {
        return deliverySchedule;
    }

    public void setDeliverySchedule(List<DeliveryScheduleItem> deliverySchedule) {
        this.deliverySchedule = deliverySchedule;
    }

    public Notice getOrderRating() {
        return orderRating;
    }

    public void setOrderRating(Notice orderRating) {
        this.orderRating = orderRating;
    }
}
