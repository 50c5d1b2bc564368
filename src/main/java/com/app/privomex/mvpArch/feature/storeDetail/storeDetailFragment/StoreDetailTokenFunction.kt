/*
 * Turns an auth token into a request for StoreDetailFragmentPresenter. via 1 gets the cart from
 * the shopping cart repository, and via 0 fetches through the home interactor. Other values build
 * a Single around a repository call object.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment

import com.app.foodmandu.mvpArch.feature.repository.ShoppingCartRepositoryCall as CartSubscriber
import io.reactivex.internal.operators.single.SingleCreate

class StoreDetailTokenFunction(
  val originator: StoreDetailFragmentPresenter,
  val via: Int
) : (String) -> Any? {
  override operator fun invoke(token: String): Any? {
    return when (via) {
      1 -> {
        originator.shoppingCartInteractor?.shoppingCartRepository?.getCart(
            token,
            originator.disposables
        )
      }
      0 -> originator.homeInteractor.fetchWithToken(
          token,
          originator.disposables
      )
      else -> {
        val shoppingCartInteractor = originator.shoppingCartInteractor
        if (shoppingCartInteractor != null) {
          val disposables = originator.disposables
          // SingleCreate runs the wrapped call object on each subscription, not at this point. A
          // missing interactor returns null instead of a Single.
          SingleCreate(
              CartSubscriber(shoppingCartInteractor.shoppingCartRepository, token, disposables, 1)
          )
        } else {
          null
        }
      }
    }
  }
}
