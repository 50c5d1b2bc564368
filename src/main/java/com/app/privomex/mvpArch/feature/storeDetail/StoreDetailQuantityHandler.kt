/*
 * Forwards a product's id, quantity text and item to the activity's cart quantity update. Both
 * cases make the same call.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail

import com.app.foodmandu.model.restaurant.storeProduct.StoreProductsItem

/** Forwards product quantity changes to [activity]. */
class StoreDetailQuantityHandler(val activity: StoreDetailRevampActivity, val caseIndex: Int) :
    (Any?, Any?, Any?) -> Any? {

    override fun invoke(productId: Any?, quantity: Any?, product: Any?): Any? {
        // The id and the item may be null, but the quantity must be a non-null String.
        val id = productId as Int?
        val quantityText = quantity as String
        val item = product as StoreProductsItem?
        when (caseIndex) {
            0 -> {
                activity.updateCartQuantity(id, quantityText, item)
            }
            else -> {
                activity.updateCartQuantity(id, quantityText, item)
            }
        }
        return Unit
    }
}
