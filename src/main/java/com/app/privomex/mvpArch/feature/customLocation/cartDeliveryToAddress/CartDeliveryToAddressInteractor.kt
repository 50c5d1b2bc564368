/*
 * Creates one AddAddressRepository with each interactor and keeps it for that interactor's life.
 */
package com.app.foodmandu.mvpArch.feature.customLocation.cartDeliveryToAddress

import com.app.foodmandu.mvpArch.feature.repository.AddAddressRepository

/**
 * Owns the address repository (ApiSingleTask kind 15 adds or updates an address on it).
 */
class CartDeliveryToAddressInteractor {
    val repository = AddAddressRepository()
}
