package com.app.foodmandu.mvpArch.feature.cart.cartCheckout

import com.app.foodmandu.mvpArch.feature.repository.UpdateProfileRepository

/**
 * Data access for reloading the profile, whose address list changes when an address is added or
 * edited during checkout.
 */
class ManageDeliveryAddressInteractor {
    val updateProfileRepository = UpdateProfileRepository()
}
