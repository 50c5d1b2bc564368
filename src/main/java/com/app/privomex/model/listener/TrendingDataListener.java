/*
 * Result callback pair for fetching the trending searches.
 */
package com.app.foodmandu.model.listener;

/**
 * Receives the trending searches as the server's JSON text, or the error text when they could not
 * be fetched.
 */
public interface TrendingDataListener {
    /**
     * The JSON arrives unparsed, so the implementer reads its structure itself.
     */
    void onTrendingDataFetch(String json);

    void onTrendingDataFailed(String message);
}
