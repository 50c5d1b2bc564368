/*
 * Forwards a product's quantity change and its item to the fragment's updateCartQuantity, passing
 * the arguments unchanged; via 0 and every other value make the same call.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment

import com.app.foodmandu.model.restaurant.storeProduct.StoreProductsItem

class StoreDetailQuantityFunction(
  val originator: StoreDetailRevampFragment,
  val via: Int
) : (Int?, String, StoreProductsItem?) -> Unit {
  override operator fun invoke(productId: Int?, quantity: String, item: StoreProductsItem?) {
    when (via) {
      0 -> originator.updateCartQuantity(productId, quantity, item)
      else -> originator.updateCartQuantity(productId, quantity, item)
    }
  }
}
