/*
 * Maps results and errors of the store detail screen onto StoreDetailView. Even cases 0, 2 and 4
 * show categories, filter options or items. Cases 1 and 5 show a throwable's message and hide
 * loading. Case 3 and every case above 5 stop the filter loading and hide loading, ignoring the
 * value. Each case returns Unit.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.restaurant.storeProduct.filterOption.FilterOptionResponse

/** Result and error callbacks of the store detail screen, chosen by [caseIndex]. */
class StoreDetailErrorHandler(val view: StoreDetailView, val caseIndex: Int) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (caseIndex) {
            0 -> {
                // The categories are shown before loading is hidden.
                val list = value as List<*>
                view.showStoreCategories(list)
                view.hideLoading()
            }
            1 -> {
                // The message may be null, and it is passed on as it is.
                val message = (value as Throwable).message
                // Accessing the view through its BaseView type reaches the shared message and
                // loading methods.
                val baseView: BaseView = view
                baseView.showMessage(message)
                baseView.hideLoading()
            }
            2 -> {
                val response = value as FilterOptionResponse
                view.showFilterOptions(response)
            }
            // The value is ignored in this case.
            3 -> {
                view.stopFilterLoading()
                view.hideLoading()
            }
            4 -> {
                val list = value as List<*>
                view.showStoreItems(list)
            }
            5 -> {
                val message = (value as Throwable).message
                val baseView: BaseView = view
                baseView.showMessage(message)
                baseView.hideLoading()
            }
            6 -> {
                view.stopFilterLoading()
                view.hideLoading()
            }
            else -> {
                view.stopFilterLoading()
                view.hideLoading()
            }
        }
        return Unit
    }
}
