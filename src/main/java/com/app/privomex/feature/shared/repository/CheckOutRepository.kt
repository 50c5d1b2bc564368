package com.app.foodmandu.feature.shared.repository

import app.api.task.ApiSingleTask
import app.core.shared.IntPairOnSubscribe
import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.model.checkout.CheckoutConfig
import com.app.foodmandu.model.checkout.CheckoutValidate
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.single.SingleCreate

/**
 * Repository of the checkout screen: the checkout configuration of a cart and the server's check
 * of the order before it is placed.
 */
class CheckOutRepository : BaseRepository() {

    /** Validates the order; the answer is the server's GeneralSuccessResponse. */
    fun validateRequest(token: String, request: CheckoutValidate?, disposables: CompositeDisposable?): Single<Any> =
        SingleCreate<Any>(ApiSingleTask(this, token, request, disposables, 6))

    /** The checkout configuration (CheckoutConfig) of one cart delivered to one address. */
    fun getCheckoutConfig(cartId: Int?, addressId: Int?): Single<CheckoutConfig> =
        SingleCreate(IntPairOnSubscribe(cartId, addressId))
}
