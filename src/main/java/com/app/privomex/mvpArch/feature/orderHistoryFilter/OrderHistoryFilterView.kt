/*
 * Holds the callbacks the filter presenter uses to deliver the vendors, end the loading state or
 * report an error.
 */
package com.app.foodmandu.mvpArch.feature.orderHistoryFilter

import com.app.foodmandu.feature.shared.base.BaseView

/**
 * Contract of the order history filter screen: the vendors the user has ordered from, to pick one
 * as the filter.
 */
interface OrderHistoryFilterView : BaseView {
    /** The previously ordered vendors, in server order. */
    fun showFilterList(list: List<*>)

    fun hideProgress()

    fun showError(message: String?)
}
