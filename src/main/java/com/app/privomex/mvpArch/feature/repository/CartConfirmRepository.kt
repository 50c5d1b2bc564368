package com.app.foodmandu.mvpArch.feature.repository

import app.api.task.ApiSingleTask
import app.cart.actions.CartApiAction
import app.cart.callbacks2.CartTotalsFetcher
import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.model.checkout.CheckoutOrderRequest
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.single.SingleCreate

/**
 * Repository of confirming a cart: its totals for the chosen tip, payment and points, the
 * vouchers that apply, the payment gateway's parameters and the order itself.
 */
class CartConfirmRepository : BaseRepository() {

    /**
     * The cart's totals as the server computes them; the values go to the totals request in the
     * order they are given.
     */
    fun confirmCart(
        token: String,
        tipDiff: Float,
        vendorId: String,
        cartOrderMessage: String?,
        paymentType: String?,
        usePoints: Int,
        deviceType: String?,
        deviceId: String?,
        disposables: CompositeDisposable?,
    ): Single<Any> = SingleCreate<Any>(
        CartTotalsFetcher(this, token, tipDiff, vendorId, cartOrderMessage, paymentType, usePoints, deviceType, deviceId, disposables)
    )

    /** The active vouchers that the vendor accepts. */
    fun getVoucherList(token: String, vendorId: Int?, disposables: CompositeDisposable?): Single<Any> =
        SingleCreate<Any>(ApiSingleTask(this, token, vendorId, disposables))

    /** Places the order. */
    fun checkoutOrders(token: String, request: CheckoutOrderRequest?, disposables: CompositeDisposable?): Single<Any> =
        SingleCreate<Any>(ApiSingleTask(this, token, request, disposables, 16))

    /** The parameters a third-party payment gateway needs for the order. */
    fun getThirdPartyGateWayParams(
        token: String,
        gateway: String?,
        orderId: Int?,
        extra: String?,
        disposables: CompositeDisposable?,
    ): Single<Any> = SingleCreate<Any>(CartApiAction(this, token, gateway, orderId, extra, disposables, 3))
}
