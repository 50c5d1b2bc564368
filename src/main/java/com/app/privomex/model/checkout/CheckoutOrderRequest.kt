package com.app.foodmandu.model.checkout

/**
 * The order as sent to be placed: the receiver and address, the payment, the confirm-without-call
 * choice and rider tip, the order type and device, the addresses, comment and delivery time, the
 * location and delivery charge, the voucher and reward, the schedule, and for a gateway payment its
 * product, token, total, method, gateway and transaction.
 */
class CheckoutOrderRequest(
    var phoneNumber: String?,
    var firstName: String?,
    var lastName: String?,
    var email: String?,
    var phone1: String?,
    var phone2: String?,
    var organization: String?,
    var address1: String?,
    var address2: String?,
    var paymentMethod: String?,
    var paymentMethodSystemName: String?,
    var confirmWithoutCall: Boolean?,
    var riderTip: String?,
    var orderType: String?,
    var orderId: String?,
    var deviceId: String?,
    var shippingAddressId: String?,
    var billingAddressId: String?,
    var comment: String?,
    var deliveryTime: String?,
    var deviceInfo: String?,
    var latitude: Double?,
    var longitude: Double?,
    var deliveryCharge: String?,
    var platform: String?,
    var couponCode: String?,
    var rewardPoints: String?,
    var appVersion: String?,
    var walletAmount: String?,
    var isScheduled: Boolean,
    var startDate: String?,
    var endDate: String?,
    var scheduleTime: String?,
    var deliveryDays: String?,
    var mobileNumber: String?,
    var productIdentity: String?,
    var productName: String?,
    var productURL: String?,
    var gatewayToken: String?,
    var orderTotal: Double?,
    var paymentMethodID: Int?,
    var gatewayID: String?,
    var transactionId: String?,
    var referenceId: String?
)
