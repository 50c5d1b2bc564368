/*
 * Callbacks that an address list makes to its screen. onRemoveClicked has an empty default, so
 * screens without a Remove button need not implement it.
 */
package com.app.foodmandu.mvpArch.feature.shared.listeners

import com.app.foodmandu.model.UserAddressDetail

/**
 * Taps in a delivery-address list: an address row, or the row at a position (the add card).
 */
interface OnCartDeliverToListener {
    fun onAddressClicked(address: UserAddressDetail?, position: Int)

    fun onItemClicked(position: Int)

    /** An address row's Remove button; only the address list's rows have one. */
    fun onRemoveClicked(address: UserAddressDetail?) {}
}
