/*
 * Serves as the token step of the restaurant screen's chain. Every call builds a new claim from
 * the given token and the prize and place fixed at construction. A token that is not a String
 * fails the cast.
 */
package app.api.task

import com.app.foodmandu.mvpArch.feature.restaurantDetail.RestaurantDetailPresenter

/**
 * Builds the AR-game prize claim for the restaurant screen once the access token is known: the
 * prize [prizeId] won at the given place, tracked in the presenter's disposables.
 */
class RatingRequestFunction(
    private val presenter: RestaurantDetailPresenter,
    private val prizeId: Int,
    private val latitude: Double,
    private val longitude: Double,
) : (Any?) -> Any? {

    override fun invoke(token: Any?): Any? =
        presenter.interactor.restaurantRepository.claimARPrize(token as String, prizeId, latitude, longitude, presenter.compositeDisposable)
}
