package com.app.foodmandu.model

import java.io.Serializable

/**
 * One day of a restaurant's opening hours; isToday marks the row for the current weekday.
 */
class TimeTable(
    var day: String?,
    var dayOfWeek: Int,
    var openingTime: String?,
    var closingTime: String?,
    var isToday: Boolean,
    var isVendorClosed: Boolean
) : Serializable
