package com.app.foodmandu.feature.http

/**
 * The home layout request of the splash screen (the request itself runs through the splash
 * presenter); [HomeCategoriesListener] hears when the layout has been stored.
 */
object HomeCategoriesHttpService {
    interface HomeCategoriesListener {
        /** The home layout and its categories are in the local tables. */
        fun onSuccess()

        fun onError(message: String?)
    }
}
