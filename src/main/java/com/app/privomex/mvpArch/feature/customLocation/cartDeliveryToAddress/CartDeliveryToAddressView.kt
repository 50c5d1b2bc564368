/*
 * Declares the one callback the address presenter needs from its screen: an error message,
 * possibly null.
 */
package com.app.foodmandu.mvpArch.feature.customLocation.cartDeliveryToAddress

import com.app.foodmandu.feature.shared.base.BaseView

/**
 * The delivery-address form as its presenter sees it.
 */
interface CartDeliveryToAddressView : BaseView {
    fun showError(message: String?)
}
