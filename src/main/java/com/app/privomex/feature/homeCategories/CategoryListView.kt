package com.app.foodmandu.feature.homeCategories

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.HomeSubCategoryDTO

/** View of a home category's vendor list. */
interface CategoryListView : BaseView {

    /** One page of the category's vendors; an empty list when none were found or loading failed. */
    fun showResults(results: ArrayList<HomeSubCategoryDTO?>)
}
