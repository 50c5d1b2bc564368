/*
 * Turns a user token into a cart request for the presenter. Case 0 wraps a repository subscriber
 * in a Single that runs only on subscription. Every other case calls getCart on the repository at
 * once. Both return null while the presenter has no shopping cart interactor.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail

import com.app.foodmandu.mvpArch.feature.repository.ShoppingCartRepositoryCall as CartSingleOnSubscribe

import io.reactivex.internal.operators.single.SingleCreate

/** Builds the cart requests of [StoreDetailPresenter] for a user token, chosen by [caseIndex]. */
class StoreDetailCartSingleFactory(val presenter: StoreDetailPresenter, val caseIndex: Int) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        // The cast runs before the case is chosen, so a non-String value throws in every case.
        val token = value as String
        when (caseIndex) {
            0 -> {
                val interactor = presenter.shoppingCartInteractor
                return if (interactor != null) {
                    SingleCreate(CartSingleOnSubscribe(interactor.repository, token, presenter.disposables, 1))
                } else {
                    null
                }
            }
            else -> {
                val interactor = presenter.shoppingCartInteractor
                return if (interactor != null) {
                    interactor.repository.getCart(token, presenter.disposables)
                } else {
                    null
                }
            }
        }
    }
}
