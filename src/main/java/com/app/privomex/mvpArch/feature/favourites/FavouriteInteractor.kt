/*
 * Holds the favourites repository that the presenter and FavouritesMapper reach through it.
 */
package com.app.foodmandu.mvpArch.feature.favourites

import com.app.foodmandu.mvpArch.feature.repository.FavouriteRepository

/**
 * Owns the favourites repository.
 */
class FavouriteInteractor {
    val repository = FavouriteRepository()
}
