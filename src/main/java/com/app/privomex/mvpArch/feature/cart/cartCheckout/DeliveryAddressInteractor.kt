package com.app.foodmandu.mvpArch.feature.cart.cartCheckout

import com.app.foodmandu.mvpArch.feature.repository.ManageDeliveryAddressRepository

/**
 * Data access for deleting a saved address from the checkout address list.
 */
class DeliveryAddressInteractor {
    val repository = ManageDeliveryAddressRepository()
}
