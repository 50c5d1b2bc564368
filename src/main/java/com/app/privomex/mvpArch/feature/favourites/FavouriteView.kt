/*
 * Declares what the favourites presenter calls back on: the loaded list, a finished add or remove,
 * and an error message, which may be null.
 */
package com.app.foodmandu.mvpArch.feature.favourites

import com.app.foodmandu.feature.shared.base.BaseView

/**
 * The favourites screen as its presenter sees it.
 */
interface FavouriteView : BaseView {
    /** The user's favourite products (StoreProductsItem). */
    fun showFavourites(favourites: List<*>?)

    /** A product was added to or removed from the favourites. */
    fun onFavouriteChanged(response: Any?)

    fun showError(message: String?)
}
