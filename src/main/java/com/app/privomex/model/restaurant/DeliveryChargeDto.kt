package com.app.foodmandu.model.restaurant

/**
 * A vendor's delivery charge as the vendor header shows it: the text (HTML), its colour
 * ("#RRGGBB") and font size (0 for the default).
 */
class DeliveryChargeDto(
    var charge: String? = null,
    var color: String? = null,
    var fontSize: Int? = null
)
