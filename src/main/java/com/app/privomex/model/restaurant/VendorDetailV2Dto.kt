package com.app.foodmandu.model.restaurant

/**
 * The store's vendor detail: its logo, delivery charges and labels, hours, whether it is closed
 * (with the notice), its promotion lines and banners.
 */
class VendorDetailV2Dto(
    var id: Int? = null,
    var vendorLogoImageName: String? = null,
    var deliveryCharge: List<DeliveryChargeDto>? = null,
    var deliveryLabel1: String? = null,
    var deliveryLabel2: String? = null,
    var openingTime: String? = null,
    var closingTime: String? = null,
    var isVendorClosed: Boolean? = null,
    var closeNotice: String? = null,
    var promoText: List<PromoTextDto>? = null,
    var promoBanner: List<StorePromoBanner>? = null
)
