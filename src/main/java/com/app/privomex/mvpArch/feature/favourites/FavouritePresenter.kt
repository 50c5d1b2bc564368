/*
 * Loads the favourites by chaining the session token into the repository's list request.
 * applySchedulers switches the threads, and the view hears success or error after loading hides.
 * The subscription joins the presenter's disposables. Toggling is handed to FavouriteViewAction,
 * which runs only while a view is attached.
 */
package com.app.foodmandu.mvpArch.feature.favourites

import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.model.StoreConfig
import com.app.foodmandu.util.extensions.applySchedulers

/**
 * Presenter of the favourites screen: the user's favourite products of the store, and adding or
 * removing one.
 */
class FavouritePresenter : BasePresenter<FavouriteView>() {

    val interactor = FavouriteInteractor()

    /** The favourites of the store the app info names. */
    fun getFavourites() {
        // A store with no vendor id still makes the request, with an empty id.
        val vendorId = StoreConfig.get().vendorId?.toString() ?: ""
        ifViewAttached { view ->
            view.showLoading()
            getTokenSingle()
                .flatMap { token -> interactor.repository.getFavourites(token, vendorId, disposables) }
                .applySchedulers()
                ?.subscribe({ list ->
                    view.hideLoading()
                    // A reply that is not a List reaches the view as null, which the fragment
                    // shows as an empty list.
                    view.showFavourites(list as? List<*>)
                }, { error ->
                    view.hideLoading()
                    view.showError(error.localizedMessage)
                })
                ?.let { disposables?.add(it) }
        }
    }

    /**
     * Adds ([isFavourite]) or removes product [productId] of store [vendorId] (FavouriteViewAction);
     * the answer reaches onFavouriteChanged.
     */
    fun toggleFavourite(productId: Int?, vendorId: Int?, isFavourite: Boolean, latitude: Double?, longitude: Double?) {
        ifViewAttached(FavouriteViewAction(this, productId, vendorId, isFavourite, latitude, longitude))
    }
}
