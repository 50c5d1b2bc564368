package com.app.foodmandu.model.restaurant

/**
 * One day of a vendor's opening hours. dayOfWeek runs 1 (Sunday) to 7 (Saturday), as Calendar's.
 */
class VendorTimingDto(
    var day: String? = null,
    var dayOfWeek: Int? = null,
    var openingTime: String? = null,
    var closingTime: String? = null,
    var isVendorClosed: Boolean? = null
)
