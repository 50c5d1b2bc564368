/*
 * Implementers supply only onClick; both tap handlers default to turning their arguments into the
 * pair of ids it takes.
 */
package com.app.foodmandu.model.listener

import android.widget.TextView
import com.app.foodmandu.model.Category
import com.app.foodmandu.model.FoodMenu

/**
 * Choices in the menu's category sheet, reported as ids: the sub-category (the food id of its
 * entry; null when a whole category was chosen) and the category.
 */
interface OnCategoryBottomSheetClickListener {
    fun onClick(subCategoryId: Int?, categoryId: Int?)

    /** A category row was tapped: the whole category is chosen. */
    fun onCategoryItemClick(view: TextView, category: Category) {
        // A category id that is null or not a whole number becomes null through toIntOrNull, so
        // the category id sent can be null too.
        onClick(null, category.id?.toIntOrNull())
    }

    /** A sub-category of the category categoryId was tapped. */
    fun onSubCategoryItemClick(position: Int, categoryId: Int, foodMenu: FoodMenu?) {
        // A null foodMenu or food gives a null sub-category id, the same value a whole-category
        // choice sends.
        onClick(foodMenu?.food?.foodId, categoryId)
    }
}
