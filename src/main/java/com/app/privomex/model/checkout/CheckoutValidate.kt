package com.app.foodmandu.model.checkout

/**
 * The order as sent to be checked before it is placed: the receiver and address, the payment and
 * order type, the vendor and addresses, the comment and delivery time, the device, the location,
 * the voucher and reward, and the schedule (start and end dates and days).
 */
class CheckoutValidate(
    var phoneNumber: String?,
    var firstName: String?,
    var lastName: String?,
    var email: String?,
    var phone1: String?,
    var phone2: String?,
    var organization: String?,
    var address1: String?,
    var address2: String?,
    var step: Int,
    var paymentMethod: String?,
    var orderType: String?,
    var orderId: Long?,
    var vendorId: String?,
    var shippingAddressId: String?,
    var billingAddressId: Long?,
    var comment: String?,
    var deliveryTime: String?,
    var deviceToken: String?,
    var token: String?,
    var latitude: Double,
    var longitude: Double,
    var platform: String?,
    var couponCode: String?,
    var rewardPoints: String?,
    var appVersion: String?,
    var riderTip: String? = null,
    var isScheduled: Boolean,
    var startDate: String?,
    var endDate: String?,
    var scheduleTime: String? = null,
    var deliveryDays: String?
)
