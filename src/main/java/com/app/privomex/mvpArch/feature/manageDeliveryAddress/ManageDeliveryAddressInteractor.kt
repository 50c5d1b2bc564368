/*
 * Holds a single ManageDeliveryAddressRepository, made with the interactor and exposed as a plain
 * Java field through JvmField.
 */
package com.app.foodmandu.mvpArch.feature.manageDeliveryAddress

import com.app.foodmandu.mvpArch.feature.repository.ManageDeliveryAddressRepository

/**
 * Owns the address repository: the stored addresses, the profile with its addresses, and the
 * deletion of an address.
 */
class ManageDeliveryAddressInteractor {
    @JvmField
    val repository = ManageDeliveryAddressRepository()
}
