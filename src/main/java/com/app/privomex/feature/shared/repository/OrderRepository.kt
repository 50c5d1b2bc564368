package com.app.foodmandu.feature.shared.repository

import app.api.task.ApiSingleTask
import app.api.task.PresenterTask
import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.model.CancelOrderRequest
import com.app.foodmandu.mvpArch.feature.reOrder.ReOrderDataClass
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.single.SingleCreate

/**
 * Repository of the order screens: an order's detail, ordering it again and cancelling a
 * recurring order.
 */
class OrderRepository : BaseRepository() {

    /** The detail (OrderHistoryDetailResponse) of the order with [orderNumber]. */
    fun getOrderHistoryDetail(token: String, orderNumber: String, disposables: CompositeDisposable?): Single<Any> =
        SingleCreate<Any>(ApiSingleTask(this, token, orderNumber, disposables, 9))

    /** Puts a past order's items back into the cart. */
    fun postReorder(token: String, reOrderData: ReOrderDataClass?, disposables: CompositeDisposable?): Single<Any> =
        SingleCreate<Any>(ApiSingleTask(this, token, reOrderData, disposables, 10))

    /** Cancels a recurring order; the answer is the server's message. */
    fun cancelRecurringOrder(request: CancelOrderRequest, disposables: CompositeDisposable?): Single<Any> =
        SingleCreate<Any>(PresenterTask(this, 27, request, disposables))
}
