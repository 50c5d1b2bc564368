/*
 * Callback for loading the vendor filter of the order history.
 */
package com.app.foodmandu.model.listener;

import java.util.List;

/**
 * Receives the vendors the user has ordered from (for the order-history filter), with the HTTP
 * status and message, or the message shown while the server is down.
 */
public interface VendorNameHistoryListener {
    /**
     * The list is typed with a wildcard, so implementers cast each item to the type they expect.
     */
    void setVendorHistoryList(List<?> vendorItems, int statusCode, String message);

    void onServiceUnavailable(String message);
}
