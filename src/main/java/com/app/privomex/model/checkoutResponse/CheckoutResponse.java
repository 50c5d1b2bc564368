/*
 * Holds the order-placement reply as plain fields behind getters and setters that neither check
 * nor convert anything. Every field starts null except isEventAvailable, a primitive that reads
 * false until it is set. The setters keep the references they are given, so the recommendations
 * list and storeRating are shared with the caller rather than copied.
 */
package com.app.foodmandu.model.checkoutResponse;

import com.app.foodmandu.model.checkOutRecommendation.RecommendationItem;
import java.io.Serializable;
import java.util.List;

/**
 * The reply to placing an order: the message type and texts, the order's id and number, an event
 * banner when one runs, the products recommended next and the store-rating prompt.
 */
public class CheckoutResponse implements Serializable {

    private String msgType;
    private String msgText;
    private String msgText1;
    /**
     * Boxed, so a reply without an id leaves it null rather than 0; check it before unboxing.
     */
    private Integer orderId;
    private String orderNumber;
    /**
     * The getter is isEventAvailable() and the setter setEventAvailable(), so mapping by accessors
     * sees a property named eventAvailable while mapping by fields sees isEventAvailable.
     */
    private boolean isEventAvailable;
    private String eventImageUrl;
    private List<RecommendationItem> recommendations;
    private StoreRatingX storeRating;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgText() {
        return msgText;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }

    public String getMsgText1() {
        return msgText1;
    }

    public void setMsgText1(String msgText1) {
        this.msgText1 = msgText1;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public boolean isEventAvailable() {
        return isEventAvailable;
    }

    public void setEventAvailable(boolean isEventAvailable) {
        this.isEventAvailable = isEventAvailable;
    }

    public String getEventImageUrl() {
        return eventImageUrl;
    }

    public void setEventImageUrl(String eventImageUrl) {
        this.eventImageUrl = eventImageUrl;
    }

    public List<RecommendationItem> getRecommendations() {
        return recommendations;
    }

    public void setRecommendations(List<RecommendationItem> recommendations) {
        this.recommendations = recommendations;
    }

    public StoreRatingX getStoreRating() {
        return storeRating;
    }

    public void setStoreRating(StoreRatingX storeRating) {
        this.storeRating = storeRating;
    }
}
