/*
 * Turns an auth token into a request on the revamp presenter. via 0 fetches through the home
 * interactor. Any other value gets the cart from the shopping cart repository, or null when the
 * interactor or repository is absent.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment

class StoreDetailRevampTokenFunction (
  val originator: StoreDetailRevampFragmentPresenter,
  val via: Int
) : (String) -> Any? {
  override operator fun invoke(token: String): Any? {
    return when (via) {
      0 -> originator.homeInteractor.fetchWithToken(
      token,
      originator.disposables
    )
      else -> originator.shoppingCartInteractor?.shoppingCartRepository?.getCart(
      token,
      originator.disposables
    )
    }
  }
}
