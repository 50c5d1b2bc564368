/*
 * Each tap builds a fresh list of the activity's categories, keeping only the sub-category entries
 * of each one. It shows the overlay and hands the list to a BottomSheetCategoryAdapter. A choice
 * in the sheet stores the category and sub-category ids on the activity, hides the overlay and
 * rebuilds the pager, so the menu reloads filtered by that choice.
 */
package com.app.foodmandu.mvpArch.feature.restaurantDetail

import android.view.View
import com.app.foodmandu.model.Category
import com.app.foodmandu.model.Food
import com.app.foodmandu.model.FoodMenu
import com.app.foodmandu.model.listener.OnCategoryBottomSheetClickListener
import com.app.foodmandu.model.listener.OnClickListener
import com.app.foodmandu.mvpArch.feature.restaurantDetail.bottomSheetCategoryList.BottomSheetCategoryAdapter
import com.app.foodmandu.util.constants.StateConstants

/** Shows the category filter bottom sheet with each category's sub categories. */
class CategoryFilterClickListener(
    private val activity: RestaurantDetailActivityK,
) : OnClickListener {
    override fun onClicked() {
        // Set as soon as the sheet opens, before any category is chosen.
        StateConstants.isFilterApplied = true

        // The sheet's data: every element is a new Category, so the activity's own categories are
        // never changed here.
        val list = ArrayList<Category>()
        var foodList = ArrayList<FoodMenu>()
        for (category in activity.categories) {
            // One list is reused for every category; addAll below copies its items into a new
            // list, so clearing here leaves earlier categories intact.
            foodList.clear()
            val c: Category
            for (s in category.foodMenus) {
                // Only entries of type subCategory are kept; a category with none still appears,
                // with an empty list.
                if (s.food.type == "subCategory") {
                    // Each kept entry becomes a new Food carrying the category id, name and
                    // restaurant id, wrapped in a FoodMenu with an empty Category.
                    val food = Food()
                    food.categoryId = category.id
                    // A missing foodId becomes 0.
                    food.foodId = s.food?.foodId ?: 0
                    food.name = s.food.name
                    food.restaurantId = s.food.restaurantId
                    foodList.add(FoodMenu(Category(), food))
                }
            }
            c = Category()
            c.id = category.id
            c.name = category.name
            c.foodMenus = java.util.ArrayList()
            c.foodMenus.addAll(foodList)
            list.add(c)
        }

        activity.binding?.categoryOverlay?.visibility = View.VISIBLE

        val adapter = BottomSheetCategoryAdapter(list, object :
            OnCategoryBottomSheetClickListener {
            override fun onClick(subCategoryId: Int?, categoryId: Int?) {
                // A null id from the sheet is stored as -1.
                activity.menuCategoryId = categoryId?.toLong() ?: -1
                activity.foodId = subCategoryId?.toLong() ?: -1

                activity.binding?.categoryOverlay?.visibility = View.GONE
                // The overlay is hidden before refreshing with the chosen ids.
                activity.setupPager(true)
            }
        })
        activity.binding?.categoryBottomSheet?.recyclerView?.adapter = adapter
    }
}
