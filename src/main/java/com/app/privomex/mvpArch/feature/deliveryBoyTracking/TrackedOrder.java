/*
 * Immutable Serializable record handed from MapActivity to LocationUpdatesService in the "order"
 * extra; values are fixed in the constructor and read through getters, which Kotlin sees as
 * orderNumber, vendorLat and vendorLng.
 */
package com.app.foodmandu.mvpArch.feature.deliveryBoyTracking;

import java.io.Serializable;

/**
 * The order whose rider is followed on the map: its number and where its vendor is.
 */
public class TrackedOrder implements Serializable {
    /**
     * May be null; MapActivity then gives the vendor's pin an empty title.
     */
    private String orderNumber;
    private double vendorLat;
    private double vendorLng;

    public TrackedOrder(String orderNumber, double vendorLat, double vendorLng) {
        this.orderNumber = orderNumber;
        this.vendorLat = vendorLat;
        this.vendorLng = vendorLng;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public double getVendorLat() {
        return vendorLat;
    }

    public double getVendorLng() {
        return vendorLng;
    }
}
