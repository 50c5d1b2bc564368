/*
 * Gives the ratings screen one VendorRatingRepository, created with the interactor.
 */
package com.app.foodmandu.mvpArch.feature.vendorRating

import com.app.foodmandu.mvpArch.feature.repository.VendorRatingRepository

/**
 * Data access of the ratings screen: the vendor's ratings come through the rating repository.
 */
class VendorRatingInteractor {
    val repository = VendorRatingRepository()
}
