/*
 * Maps success results of the revamped store screen onto its view, with one captured flag. Case 0
 * shows categories and selects the first or second category. Case 1 shows food items, with the
 * flag as the refresh mark. Other cases report a favourite change, with the flag as the favourite
 * state.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail

import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.model.restaurant.FoodItemsDto
import com.app.foodmandu.model.restaurant.storeCategory.StoreCategoryResponseItem

/** Success callbacks of the revamped store detail screen, chosen by [caseIndex]. */
class StoreDetailUpdateHandler(
    val view: StoreDetailRevampView,
    val flag: Boolean,
    val caseIndex: Int
) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val list = value as List<StoreCategoryResponseItem>
                view.showCategories(list)
                // With the flag set, the second category is selected instead of the first.
                val categoryId = if (flag) {
                    // Fewer than two categories give a null id, and an empty list gives null in
                    // both branches.
                    list.getOrNull(1)?.categoryId
                } else {
                    list.firstOrNull()?.categoryId
                }
                view.selectCategory(categoryId)
                view.hideLoading()
            }
            1 -> {
                val dto = value as FoodItemsDto?
                view.showFoodItems(dto, flag)
                view.hideLoading()
            }
            else -> {
                // This case does not hide loading.
                val response = value as GeneralSuccessResponse?
                view.makeFoodFavouriteUnFavouriteSuccess(response, flag)
            }
        }
        return Unit
    }
}
