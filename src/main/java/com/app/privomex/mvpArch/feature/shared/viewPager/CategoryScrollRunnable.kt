/*
 * Run as a task, this moves the pager to the page of a given category. When a food is given, it
 * then scrolls that page's menu list to the food's row. The page index shifts by one when the
 * adapter's first page title reads My Favourites, because that page comes first. Nothing happens
 * when the category is null or not in the list.
 */
package com.app.foodmandu.mvpArch.feature.shared.viewPager

import androidx.viewpager.widget.ViewPager

import com.app.foodmandu.model.Category
import com.app.foodmandu.model.FoodMenu
import com.app.foodmandu.mvpArch.feature.restaurantDetail.fragment.RestaurantMenuFragment

class CategoryScrollRunnable(
        private val restaurantDetailViewPager: RestaurantDetailViewPager,
        private val category: Category?,
        private val categories: java.util.ArrayList<Category>,
        private val viewPager: ViewPager,
        private val foodMenu: FoodMenu?)
    : Runnable {
    override fun run() {
        category?.let { category ->
            var index = categories.indexOf(category)
            if (categories.contains(category)) {
                // Example: a category at index 2 selects page 3 when there is a My Favourites
                // page, and page 2 without one.
                if (restaurantDetailViewPager.adapter?.getPageTitle(0).toString()
                                .equals("My Favourites", ignoreCase = true)) {
                    viewPager.currentItem = (index + 1)
                } else {
                    viewPager.currentItem = index
                }
                // The lookup uses the page just selected and casts it to RestaurantMenuFragment.
                val fragment = restaurantDetailViewPager.adapter?.fragments
                        ?.get(viewPager.currentItem) as RestaurantMenuFragment
                foodMenu?.food?.let { food ->
                    // Position of the selected food within the category, or -1 if absent
                    var foodItemPosition = -1
                    val selectedFoodId = food.foodId
                    val foodMenus = category.foodMenus
                    // Rows are matched by food id, skipping rows with no food, and the first match
                    // wins.
                    for (position in foodMenus.indices) {
                        val innerFood = foodMenus[position].food
                        if (innerFood != null && innerFood.foodId == selectedFoodId) {
                            foodItemPosition = position
                            break
                        }
                    }

                    if (foodItemPosition != -1) {
                        fragment.scrollToItem(foodItemPosition)
                    }
                }
            }
        }
    }
}
