package com.app.foodmandu.model.request

/**
 * A user action to log (for example "AppLaunch" or a tap on a home item): the action, and where it
 * happened (the home layout, the item, the vendor) when that applies.
 */
class LogAction(
    var action: String,
    var layoutId: Int? = null,
    var itemId: Long? = null,
    var vendorId: Int? = null
)
