package com.app.foodmandu.model

/**
 * A vendor in the results of a category or vendor search. isFavorite is 1 for a favourite.
 */
class CategoryResult(
    var id: Int? = null,
    var name: String? = null,
    var address1: String? = null,
    var distance: Double? = null,
    var cuisine: String? = null,
    var openingHours: String? = null,
    var vendorNotice: String? = null,
    var isFavorite: Int? = null,
    var vendorCoverImageName: String? = null,
    var vendorLogoImageName: String? = null,
    var isVendorClosed: Boolean? = null,
    var promoText: String? = null,
    var vendorCloseLabel: String? = null,
    var estimatedTime: String? = null,
    var deliveryCharge: String? = null,
    var vendorRatingString: String? = null,
    var deliveryDistanceString: String? = null
)
