package com.app.foodmandu.mvpArch.feature.storeCartDialog

/**
 * The store a product belongs to, by its id: where "add more from this store" leads.
 */
class StoreResponse(val storeId: Int)
