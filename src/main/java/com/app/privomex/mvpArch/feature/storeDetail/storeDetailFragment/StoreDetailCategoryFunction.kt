/*
 * Adapts a two-argument product callback onto the store detail revamp fragment, where via picks
 * the action. via 1 and any unlisted value record a favourite change, while via 0 and 2 write a
 * cart quantity.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment

class StoreDetailCategoryFunction(
  val originator: StoreDetailRevampFragment,
  val isProductDetailListItem: Boolean,
  val via: Int
) : (Int?, Any?) -> Unit {
  override operator fun invoke(productId: Int?, value: Any?) {
    when (via) {
      1 -> originator.also {
          // value must be a Boolean here, or the cast throws. The adapter row is updated before
          // the fragment's toggleFavourite call.
          it.storeSubCategoryListRevampAdapter.updateFavouriteProduct(value as Boolean, productId)
          originator.toggleFavourite(productId.toString(), value, isProductDetailListItem)
      }
  2 -> originator.also {
          // A null value becomes the quantity "0", and a non-String value throws.
          var q = (value as String?) ?: "0"
          originator.addOrUpdateCartItem(productId, q, originator.findProductById(productId), true)
          originator.refreshProductItem(productId, isProductDetailListItem)
      }
  0 -> originator.also {
          var q = (value as String?) ?: "0"
          originator.addOrUpdateCartItem(productId, q, originator.findProductById(productId), true)
          originator.refreshProductItem(productId, isProductDetailListItem)
      }
  else -> originator.also {
          it.storeSubCategoryListRevampAdapter.updateFavouriteProduct(value as Boolean, productId)
          originator.toggleFavourite(productId.toString(), value, isProductDetailListItem)
      }
    }
  }
}
