package com.app.foodmandu.model.deliveryDateTime

/**
 * A delivery time of a date offered at checkout (value is sent with the order, "ASAP" for as soon
 * as possible): whether it can be chosen (else the message saying why) and whether it is the one
 * chosen by default.
 */
class TimeSlot(
    var value: String? = null,
    var available: Boolean? = null,
    var isDefault: Boolean? = null,
    var unavailableMsg: String? = null
)
