/*
 * Maps a token string to a cart request for one cart item through the presenter's interactor and
 * cart repository. Kind 0 returns loadItem's result, and kind 1 wraps a CartRequestOnSubscribe in
 * a SingleCreate. Both return null when the interactor or its cartRepository is null.
 * StoreDetailDispatcher uses it for apply kinds 3 and 9 and casts the result to a SingleSource.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment

import app.cart.callbacks2.CartTokenCall as CartRequestOnSubscribe
import io.reactivex.internal.operators.single.SingleCreate

/**
 * Kind is fixed by which constructor is used: two arguments give the product detail (0), three give
 * the SingleCreate removal path (1).
 */
open class StoreDetailTokenMapper private constructor(@JvmField val kind: Int, private val presenter: StoreDetailRevampFragmentPresenter, private val itemCartId: Int?) : (Any?) -> Any? {

    constructor(presenter: StoreDetailRevampFragmentPresenter, itemCartId: Int?) : this(0, presenter, itemCartId)

    constructor(presenter: StoreDetailRevampFragmentPresenter, itemCartId: Int?, keepCustomData : Int?) : this(1, presenter, itemCartId)

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val token = value as String
                return presenter.interactor?.cartRepository?.loadItem(token, itemCartId, presenter.disposables)
            }

            else -> {
                val token = value as String
                return presenter.interactor?.cartRepository?.let { repository ->
                    SingleCreate(CartRequestOnSubscribe(repository, token, itemCartId, presenter.disposables, 0))
                }
            }
        }
    }
}
