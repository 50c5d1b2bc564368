package com.app.foodmandu.util.constants

/**
 * UI state of the restaurant menu shared between its activity, fragment and adapter.
 */
object StateConstants {
    /** True while the shopping cart dialog is open, so a second tap does not open another. */
    @JvmField
    var isCartOpened: Boolean = false

    /** True once a menu item was tapped and its dialog is on its way. */
    @JvmField
    var isItemClicked: Boolean = false

    /** True once the menu filter has been applied. */
    @JvmField
    var isFilterApplied: Boolean = false
}
