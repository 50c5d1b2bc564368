/*
 * The contract VendorTypeCheckerPresenter's screen implements. It reports the checked vendor and
 * can tell whether a network is available. It can also show and hide a progress indicator around
 * the lookup.
 */
package com.app.foodmandu.mvpArch.feature.vendorTypeChecker

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.restaurant.VendorDetailDto

/**
 * The screen that looks a vendor up before opening it: the vendor found (null with a message when
 * there is none) decides which screen opens.
 */
interface VendorTypeCheckerView : BaseView {
    fun onVendorChecked(vendor: VendorDetailDto?, message: String?)

    fun isNetworkAvailable(): Boolean

    fun showProgress()

    fun hideProgressBar()
}
