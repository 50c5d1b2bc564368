package com.app.foodmandu.model.deliveryDateTime

/**
 * A delivery date offered at checkout (value is the date sent with the order) and its time slots;
 * a date that cannot be chosen carries the message saying why.
 */
class AvailableDate(
    var value: String? = null,
    var timeSlots: List<TimeSlot>? = null,
    var available: Boolean? = null,
    var unavailableMsg: String? = null
)
