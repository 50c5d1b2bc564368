/*
 * Holds the cart-totals reply as a plain object with getters and setters, not as a table row.
 * Every list and the recommendation start as empty objects. A reply that leaves them out therefore
 * still gives callers something to iterate or read. They stay non-null unless null is assigned to
 * them.
 */
package com.app.foodmandu.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart-totals reply as the cart screens show it: the vendor, the totals rows, the do-not-call
 * and notice texts, whether the rider-tip section shows, the recommended products and the cart's
 * items.
 */
public class ShoppingCartTotalMain {

    /**
     * Starts as null, unlike the other object fields. Check it before reading the vendor's name,
     * logo or minimum order.
     */
    private Vendor vendor;
    /**
     * Order matters, because the last row is the amount to pay. An empty list has no such row.
     */
    private List<ShoppingCartTotals> shoppingCartTotalsList = new ArrayList<>();
    private String doNotCall;
    private String noticeText;
    /**
     * Defaults to false, so the tip section stays hidden when the reply does not set it.
     */
    private boolean showRiderTipSection;
    private ProductRecommendation productRecommendation = new ProductRecommendation();
    private List<Food> shoppingCartItems = new ArrayList<>();

    public Vendor getVendor() {
        return vendor;
    }

    public void setVendor(Vendor vendor) {
        this.vendor = vendor;
    }

    public List<ShoppingCartTotals> getShoppingCartTotalsList() {
        return shoppingCartTotalsList;
    }

    public void setShoppingCartTotalsList(List<ShoppingCartTotals> shoppingCartTotalsList) {
        this.shoppingCartTotalsList = shoppingCartTotalsList;
    }

    public String getDoNotCall() {
        return doNotCall;
    }

    public void setDoNotCall(String doNotCall) {
        this.doNotCall = doNotCall;
    }

    public String getNoticeText() {
        return noticeText;
    }

    public void setNoticeText(String noticeText) {
        this.noticeText = noticeText;
    }

    public boolean isShowRiderTipSection() {
        return showRiderTipSection;
    }

    public void setShowRiderTipSection(boolean showRiderTipSection) {
        this.showRiderTipSection = showRiderTipSection;
    }

    public ProductRecommendation getProductRecommendation() {
        return productRecommendation;
    }

    public void setProductRecommendation(ProductRecommendation productRecommendation) {
        this.productRecommendation = productRecommendation;
    }

    public List<Food> getShoppingCartItems() {
        return shoppingCartItems;
    }

    public void setShoppingCartItems(List<Food> shoppingCartItems) {
        this.shoppingCartItems = shoppingCartItems;
    }
}
