/*
 * Callbacks of the ratings screen: either the ratings response or an error message, and either may
 * be null.
 */
package com.app.foodmandu.mvpArch.feature.vendorRating

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.response.vedorRating.VendorRatingResponse

/**
 * A vendor's ratings screen: the users' ratings, or why they could not be read.
 */
interface VendorRatingView : BaseView {
    fun showVendorRating(response: VendorRatingResponse?)

    fun showError(message: String?)
}
