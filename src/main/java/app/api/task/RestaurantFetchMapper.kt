/*
 * Function that maps a token string to the presenter's interactor Single fetching this vendor's
 * details at the fixed coordinates, passing the presenter's composite disposable along.
 */
package app.api.task

import com.app.foodmandu.mvpArch.feature.restaurantDetail.RestaurantDetailPresenter

import io.reactivex.Single

class RestaurantFetchMapper(val presenter: RestaurantDetailPresenter, val vendorId: Int, val latitude: Double, val longitude: Double) :
    (String) -> Single<*> {
    override fun invoke(token: String): Single<*> {
        return presenter.interactor.getRestaurantDetailObservable(
            token,
            vendorId,
            latitude,
            longitude,
            presenter.compositeDisposable
        )
    }
}
