package com.app.foodmandu.mvpArch.feature.cart.cartCheckout

import com.app.foodmandu.feature.shared.repository.CartRepository
import com.app.foodmandu.mvpArch.feature.repository.ManageDeliveryAddressRepository
import com.app.foodmandu.mvpArch.feature.repository.UpdateProfileRepository

/**
 * Data access used while checking out: the user's profile, the server cart's items and the saved
 * delivery addresses.
 */
class CartCheckoutInteractor {
    val repository = UpdateProfileRepository()
    val cartRepository = CartRepository()
    val deliveryAddressRepository = ManageDeliveryAddressRepository()
}
