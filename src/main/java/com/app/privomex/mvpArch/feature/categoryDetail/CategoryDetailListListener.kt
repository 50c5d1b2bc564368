/*
 * Sends the outcome of the home-categories request back to CategoryDetailFragmentNew, which owns
 * all screen state; this listener keeps none.
 */
package com.app.foodmandu.mvpArch.feature.categoryDetail

import com.app.foodmandu.feature.http.HomeCategoriesHttpService

/**
 * Hears when the category screen's home layout refresh ends: either way the category's vendors
 * are listed next, after an error with its message shown.
 */
class CategoryDetailListListener(private val fragment: CategoryDetailFragmentNew) : HomeCategoriesHttpService.HomeCategoriesListener {
    override fun onSuccess() {
        fragment.hideLoading()
        // Passing "" with false clears any text left in the box, so the first listing after a
        // refresh is always unfiltered.
        fragment.searchProducts("", false)
    }

    override fun onError(message: String?) {
        fragment.onCategoriesError(message)
    }
}
