package com.app.foodmandu.feature.orderHistory.orderHistoryDetail.orderHistoryDetailFragment

import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailInteractor

/**
 * Presenter of the order detail screen. Loading, cancelling and reordering are view actions that
 * reach the server through [interactor].
 */
class OrderHistoryDetailPresenter : BasePresenter<OrderHistoryDetailView>() {
    @JvmField
    val interactor = OrderHistoryDetailInteractor()

    /** The vendor's cart store, for the cart a reorder fills. */
    @JvmField
    val store = StoreDetailInteractor()

    override fun destroy() {
        super.destroy()
        disposables?.dispose()
    }
}
