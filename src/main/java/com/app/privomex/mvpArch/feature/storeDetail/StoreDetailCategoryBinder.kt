/*
 * Routes product callbacks of the revamped store screen to the activity. Cases 0 and 2 add the
 * product to the cart with the given quantity and then mark it added. Cases 1 and above 2 update
 * the favourite mark in the sub-category adapter and then toggle it on the activity. The flag is
 * passed on unchanged in every case.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail

/** Product quantity and favourite callbacks of the revamped store screen, chosen by [caseIndex]. */
class StoreDetailCategoryBinder(
    val activity: StoreDetailRevampActivity,
    val flag: Boolean,
    val caseIndex: Int
) : (Any?, Any?) -> Any? {

    override fun invoke(productId: Any?, second: Any?): Any? {
        // This value is used when the quantity is null.
        val defaultQuantity = "0"
        val id = productId as Int?
        when (caseIndex) {
            0 -> {
                val quantity = second as String?
                activity.addProductToCart(id, quantity ?: defaultQuantity, activity.findProductById(id), true)
                activity.updateItemAddedState(id, flag)
            }
            1 -> {
                // The second argument must be a non-null Boolean here, or the cast throws.
                val isFavourite = second as Boolean
                activity.storeSubCategoryListRevampAdapter.updateFavouriteProduct(isFavourite, id)
                // A null id is sent as the text "null".
                activity.toggleFavourite(id.toString(), isFavourite, flag)
            }
            2 -> {
                val quantity = second as String?
                activity.addProductToCart(id, quantity ?: defaultQuantity, activity.findProductById(id), true)
                activity.updateItemAddedState(id, flag)
            }
            else -> {
                val isFavourite = second as Boolean
                activity.storeSubCategoryListRevampAdapter.updateFavouriteProduct(isFavourite, id)
                activity.toggleFavourite(id.toString(), isFavourite, flag)
            }
        }
        return Unit
    }
}
