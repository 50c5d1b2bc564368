/*
 * Sends the order history calls through the api inherited from BaseRepository and unwraps each
 * Retrofit response into an Rx Single. The order id is parsed to Int for the request map, and a
 * null or non-numeric id is sent as null.
 */
package com.app.foodmandu.mvpArch.feature.orderHistory

import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.model.response.GeneralSuccessResponse
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

/**
 * Server calls of the order history list: the pages of orders and the bookmark of one order.
 */
class OrderHistoryRepository : BaseRepository() {

    /**
     * Adds ("Add") or removes ("Remove") the bookmark of one order. A non-success status becomes
     * the error built from the server's error body.
     */
    fun bookmarkOrder(
        token: String,
        orderId: String?,
        action: String,
        disposables: CompositeDisposable?,
    ): Single<GeneralSuccessResponse> =
        api.bookmarkOrder(token, hashMapOf("OrderId" to orderId?.toIntOrNull(), "Action" to action)).flatMap { response ->
            val body = response.body()
            // Success needs both a 2xx status and a parsed body, so a 2xx answer with no body also
            // takes the error branch.
            if (response.isSuccessful && body != null) {
                Single.just(body)
            } else {
                // The error body is read as text, or null when there is none, and handed to
                // createError with the status code.
                Single.error(createError(response.code(), response.errorBody()?.string()))
            }
        }
}
