/*
 * Maps a token to a cart Single for the store detail presenter. The two-argument constructor
 * builds kind 1, which returns the repository's getCartDetails result directly. The three-argument
 * constructor builds kind 0, which wraps a CartTokenCall in SingleCreate. Its extra argument is
 * ignored. Both kinds return null when the presenter has no store detail interactor.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail

import app.cart.callbacks2.CartTokenCall
import io.reactivex.internal.operators.single.SingleCreate

class TokenToCartSingle private constructor(
    private val kind: Int,
    private val presenter: StoreDetailRevampPresenter,
    private val itemId: Int?
) : (Any?) -> Any? {

    constructor(presenter: StoreDetailRevampPresenter, itemId: Int?) : this(1, presenter, itemId)

    /**
     * Only the presence of the third argument matters: it selects kind 0, and its value is
     * discarded.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(presenter: StoreDetailRevampPresenter, itemId: Int?, extra: Int?) : this(0, presenter, itemId)

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val token = p1 as String
                val interactor = presenter.storeDetailInteractor
                return if (interactor != null) {
                    val disposables = presenter.disposables
                    val cartRepository = interactor.shoppingCartRepository
                    // The presenter's disposables are handed to the call, so work it starts can be
                    // tracked with the presenter's other subscriptions.
                    SingleCreate(CartTokenCall(cartRepository, token, itemId, disposables, 0))
                } else {
                    null
                }
            }
            else -> {
                val token = p1 as String
                val interactor = presenter.storeDetailInteractor
                return if (interactor != null) {
                    val disposables = presenter.disposables
                    // This returns whatever getCartDetails produces, without wrapping it, and
                    // passes the presenter's disposables along as kind 0 does.
                    interactor.shoppingCartRepository.getCartDetails(token, itemId, disposables)
                } else {
                    null
                }
            }
        }
    }
}
