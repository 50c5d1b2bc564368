/*
 * Applies a successful store-detail result to a StoreDetailRevampFragmentView, with kind selecting
 * how the value is read. Kind 0 lays out a full StoreDetailResponse and then selects a category.
 * Kind 1 forwards a FoodItemsDto. Kind 2 shows a category list and selects one entry from it. Any
 * other kind passes a GeneralSuccessResponse to the favourite update. shouldSelectSecond picks the
 * category at index 1 instead of the first, and kind 1 and the favourite update also receive it.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment

import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.model.restaurant.FoodItemsDto
import com.app.foodmandu.model.restaurant.StoreDetailResponse
import com.app.foodmandu.model.restaurant.storeCategory.StoreCategoryResponseItem

open class StoreDetailSuccessHandler(private val view: StoreDetailRevampFragmentView, private val shouldSelectSecond: Boolean, @JvmField val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val response = value as StoreDetailResponse?
                view.showVendorDetail(response?.vendorDetail)
                view.showFilterOptions(response?.filterOptions)
                view.showCategories(response?.categories ?: emptyList())
                view.showNoProducts()
                view.showLoading()
                // As an example, with category ids [5, 9] the call selects 9 when
                // shouldSelectSecond is true and 5 otherwise. A one-entry list with
                // shouldSelectSecond set gets null from getOrElse, and an empty or null list
                // yields null either way.
                view.selectCategory(
                    categoryId = if (shouldSelectSecond) {
                        response!!.categories?.getOrElse(1) { null }?.categoryId
                    } else {
                        response!!.categories?.firstOrNull()?.categoryId
                    }
                )
            }

            1 -> {
                val foodItemsDto = value as FoodItemsDto
                view.updateFoodItem(foodItemsDto, shouldSelectSecond)
                view.showLoading()
            }

            2 -> {
                @Suppress("UNCHECKED_CAST")
                val foodItemList = value as List<StoreCategoryResponseItem>
                view.showCategories(foodItemList)
                // This uses the same index rule as kind 0, but here loading is shown only after
                // the selection.
                view.selectCategory(
                    categoryId = if (shouldSelectSecond) {
                        foodItemList.getOrElse(1) { null }?.categoryId
                    } else {
                        foodItemList.firstOrNull()?.categoryId
                    }
                )
                view.showLoading()
            }

            else -> {
                val parameter = value as GeneralSuccessResponse
                view.makeFoodFavouriteUnFavouriteSuccess(parameter, shouldSelectSecond)
            }
        }
    }
}
