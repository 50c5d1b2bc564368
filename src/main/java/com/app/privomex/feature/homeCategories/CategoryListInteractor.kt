package com.app.foodmandu.feature.homeCategories

import com.app.foodmandu.feature.shared.repository.CategoryListRepository

/** Data source of the category list screen: the home layout and the category's vendors. */
class CategoryListInteractor {
    val repository = CategoryListRepository()
}
