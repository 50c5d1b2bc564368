/*
 * A function object that hides the loading state, then routes one result by kind and returns Unit.
 */
package com.app.foodmandu.mvpArch.feature.favourites

/**
 * Delivers a favourite change to the favourites view: kind 0 the server's answer, kind 1 the error.
 */
class FavouritesCallback(private val view: FavouriteView, private val kind: Int) : (Any?) -> Any {
    override fun invoke(result: Any?): Any {
        view.hideLoading()
        // Any kind other than 0 takes the error branch; a result that is not a Throwable shows a
        // null message.
        when (kind) {
            0 -> view.onFavouriteChanged(result)
            else -> view.showError((result as? Throwable)?.localizedMessage)
        }
        return Unit
    }
}
