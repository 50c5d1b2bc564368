/*
 * Collects the checkout's choices in one Serializable holder, so the whole set can be put into a
 * Bundle. It is not an ActiveAndroid model, so nothing here is stored in a table.
 */
package com.app.foodmandu.model

import java.io.Serializable

/**
 * What the checkout collects for an order: the receiver and the delivery address, the delivery
 * date and time (or "ASAP"), a schedule's start and end dates and days, the payment chosen, the
 * rider tip, the voucher and reward, the comment and whether the order is confirmed without a
 * call.
 */
class CartUserDetail : Serializable {
    var shippingAddressID: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var email: String? = null
    var phone1: String? = null
    var phone2: String? = null
    var organixation: String? = null
    var userAddress: String? = null
    var detailAddress: String? = null
    /**
     * Coordinates start at 0.0, not null, so an unset address reads as a real point at 0,0 rather
     * than as missing.
     */
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var yearDate: String? = null
    var timevalue: String? = null
    var startDate: String? = null
    var endDate: String? = null
    var deliverydays: String? = null
    var payment: String? = null
    var paymentName: String? = null
    var paymentIcon: String? = null
    var isConfirmWithoutCall: Boolean = false
    var riderTip: String? = null
    var coupon: String? = null
    var reward: String? = null
    var comment: String? = null
}
