package com.app.foodmandu.feature.http

/**
 * Syncing the local carts with the server's; [ShoppingCartSyncListener] hears when it is done.
 */
object ShoppingCartSyncService {
    interface ShoppingCartSyncListener {
        fun onSyncComplete()
    }
}
