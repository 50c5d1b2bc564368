/*
 * Loads the previously ordered vendors for the filter screen by handing an action of kind 0 to
 * ifViewAttached, and disposes its Rx subscriptions when it is destroyed.
 */
package com.app.foodmandu.mvpArch.feature.orderHistoryFilter

import app.functions.LambdaAdapter
import com.app.foodmandu.feature.shared.base.BasePresenter
import io.reactivex.internal.operators.single.SingleCreate

/**
 * Presenter of the order history filter screen.
 */
class OrderHistoryFilterPresenter : BasePresenter<OrderHistoryFilterView>() {

    /** The store the vendor list is loaded from. */
    val store = OrderHistoryFilterInteractor()

    /** The token request the vendor list request starts from. */
    fun getToken(): SingleCreate<*> = getTokenSingle()

    /**
     * Loads the vendors the user has ordered from; the view gets the list or the error message.
     */
    fun loadPreviouslyOrderedVendors() {
        ifViewAttached(LambdaAdapter(this, 0))
    }

    override fun destroy() {
        super.destroy()
        // Runs after super.destroy; when disposables is null, the dispose call is skipped.
        disposables?.dispose()
    }
}
