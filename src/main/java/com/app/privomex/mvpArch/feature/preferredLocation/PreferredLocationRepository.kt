package com.app.foodmandu.mvpArch.feature.preferredLocation

import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.mvpArch.feature.repository.responseBody
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

/**
 * The location screen's calls: the home layout for the chosen place, and how many restaurants
 * serve a point.
 */
class PreferredLocationRepository : BaseRepository() {

    /** The home layout (HomePageLayoutResponse) the chosen location is served with. */
    fun fetchPreferredLocations(token: String, disposables: CompositeDisposable?): Single<Any> =
        responseBody(defaultApi.getHomePageLayout(token), disposables)

    /** How many restaurants serve the given point (ServingRestaurant). */
    fun getServingRestaurant(
        token: String, latitude: String, longitude: String, disposables: CompositeDisposable?
    ): Single<Any> = responseBody(defaultApi.getServingRestaurant(token, latitude, longitude), disposables)
}
