/*
 * Listener attached to shopping cart sync completion through ShoppingCartSyncService's listener
 * interface.
 */
package com.app.foodmandu.feature.shared.repository

import com.app.foodmandu.feature.http.ShoppingCartSyncService

class CartReorderFailureSyncListener : ShoppingCartSyncService.ShoppingCartSyncListener {
    override fun onSyncComplete() {
        throw NullPointerException()
    }
}
