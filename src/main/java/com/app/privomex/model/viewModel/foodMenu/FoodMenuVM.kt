package com.app.foodmandu.model.viewModel.foodMenu

import com.app.foodmandu.model.Category
import com.app.foodmandu.model.FoodMenu

/**
 * A restaurant menu built from the menu reply: every row, the categories, and the rows of the
 * user's favourite foods.
 */
class FoodMenuVM(
    val foodMenuListAll: ArrayList<FoodMenu>?,
    val foodCategoryList: ArrayList<Category>?,
    val foodMenuListFavourite: ArrayList<FoodMenu>?
)
