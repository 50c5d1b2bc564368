package com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment

/**
 * Turns the user's token into the store tab's cart-item request for itemCartId (StoreDetailLoadAction
 * kind 4, removing a product from the cart); the cart id only picks this request, as in
 * StoreDetailTokenMapper's three-argument form.
 */
class FragmentTokenToCartSingle(
    presenter: StoreDetailRevampFragmentPresenter,
    itemCartId: Int?,
    cartId: Int?
) : StoreDetailTokenMapper(presenter, itemCartId, cartId)
