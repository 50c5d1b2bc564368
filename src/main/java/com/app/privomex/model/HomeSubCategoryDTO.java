/*
 * Holds one vendor row as plain fields, each with a getter and setter and no logic, and is
 * Serializable so it can be written out whole. Primitive fields read 0 until set, and the text and
 * boxed fields read null.
 */
package com.app.foodmandu.model;

import java.io.Serializable;

/**
 * A vendor as the vendor lists show it (search results, category pages, favourites): its name,
 * place, distance, cuisine, hours, notice and images, whether it is a favourite and closed
 * (vendorClosed 1), and its promotion, delivery time, charge, rating and distance texts.
 */
public class HomeSubCategoryDTO implements Serializable {

    private int vendorId;
    private String name;
    private String vendorLocation;
    /**
     * A primitive, so a vendor with no distance set reads 0.0 rather than null; the text shown to
     * the user is deliveryDistanceString.
     */
    private double distance;
    private String cuisine;
    private String openingHours;
    private String vendorNotice;
    /**
     * A boxed Boolean despite its name, so it is null until set, and unboxing that null to boolean
     * throws a NullPointerException.
     */
    private Boolean isFavouriteInt;
    private String logo;
    private String image;
    /**
     * An int flag that stays 0 until set; the class comment gives 1 for closed, and nothing here
     * maps any other value.
     */
    private int vendorClosed;
    private String promoText;
    private String vendorCloseLabel;
    private String estimatedTime;
    /**
     * Display text, not a number, and nothing here parses it; estimatedTime and vendorRatingString
     * are text in the same way.
     */
    private String deliveryCharge;
    private String vendorRatingString;
    private String deliveryDistanceString;

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVendorLocation() {
        return vendorLocation;
    }

    public void setVendorLocation(String vendorLocation) {
        this.vendorLocation = vendorLocation;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getCuisine() {
        return cuisine;
    }

    public void setCuisine(String cuisine) {
        this.cuisine = cuisine;
    }

    public String getOpeningHours() {
        return openingHours;
    }

    public void setOpeningHours(String openingHours) {
        this.openingHours = openingHours;
    }

    public String getVendorNotice() {
        return vendorNotice;
    }

    public void setVendorNotice(String vendorNotice) {
        this.vendorNotice = vendorNotice;
    }

    /**
     * May return null; compare it with Boolean.TRUE rather than unboxing it.
     */
    public Boolean getIsFavouriteInt() {
        return isFavouriteInt;
    }

    public void setIsFavouriteInt(Boolean isFavouriteInt) {
        this.isFavouriteInt = isFavouriteInt;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Returns the raw int, so a caller testing for closed must itself compare with 1.
     */
    public int getVendorClosed() {
        return vendorClosed;
    }

    public void setVendorClosed(int vendorClosed) {
        this.vendorClosed = vendorClosed;
    }

    public String getPromoText() {
        return promoText;
    }

    public void setPromoText(String promoText) {
        this.promoText = promoText;
    }

    public String getVendorCloseLabel() {
        return vendorCloseLabel;
    }

    public void setVendorCloseLabel(String vendorCloseLabel) {
        this.vendorCloseLabel = vendorCloseLabel;
    }

    public String getEstimatedTime() {
        return estimatedTime;
    }

    public void setEstimatedTime(String estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    public String getDeliveryCharge() {
        return deliveryCharge;
    }

    public void setDeliveryCharge(String deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public String getVendorRatingString() {
        return vendorRatingString;
    }

    public void setVendorRatingString(String vendorRatingString) {
        this.vendorRatingString = vendorRatingString;
    }

    public String getDeliveryDistanceString() {
        return deliveryDistanceString;
    }

    public void setDeliveryDistanceString(String deliveryDistanceString) {
        this.deliveryDistanceString = deliveryDistanceString;
    }
}
