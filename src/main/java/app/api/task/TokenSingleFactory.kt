/*
 * These functions turn an access token into a Single that requests restaurant data for a text
 * value and a latitude/longitude pair. kind decides which presenter type the stored presenter is
 * cast to and which interactor supplies the restaurant repository. Every branch builds the same
 * kind of source with mode 1 and the presenter's compositeDisposable.
 */
package app.api.task

import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.mvpArch.feature.restaurantDetail.RestaurantDetailPresenter
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailFragmentPresenter
import com.app.foodmandu.mvpArch.feature.vendorTypeChecker.VendorTypeCheckerPresenter
import io.reactivex.Single
import io.reactivex.internal.operators.single.SingleCreate
import singlesource.RepositorySingleSource

/**
 * kind 0 expects a RestaurantDetailPresenter, 1 a StoreDetailFragmentPresenter and any other value
 * a VendorTypeCheckerPresenter. A wrong pairing throws at invoke, not at construction.
 */
class TokenSingleFactory(
    val presenter: BasePresenter<*>,
    val text: String?,
    val latitude: Double,
    val longitude: Double,
    val kind: Int
) : (Any?) -> Single<*>? {

    override fun invoke(token: Any?): Single<*>? {
        // token must be a non-null String; null or any other type makes this cast throw.
        val accessToken = token as String
        return when (kind) {
            0 -> {
                val detailPresenter = presenter as RestaurantDetailPresenter
                SingleCreate(
                    RepositorySingleSource(
                        detailPresenter.interactor.restaurantRepository, accessToken, text,
                        latitude, longitude, detailPresenter.compositeDisposable, 1
                    )
                )
            }
            1 -> {
                val fragmentPresenter = presenter as StoreDetailFragmentPresenter
                // the store screen asks through its restaurant detail interactor
                fragmentPresenter.restaurantDetailInteractor.let {
                    SingleCreate(
                        RepositorySingleSource(
                            it.restaurantRepository, accessToken, text,
                            latitude, longitude, fragmentPresenter.compositeDisposable, 1
                        )
                    )
                }
            }
            else -> {
                val checkerPresenter = presenter as VendorTypeCheckerPresenter
                // This interactor is nullable; when it is null, invoke returns null instead of a
                // Single and no request is built.
                checkerPresenter.interactor?.let {
                    SingleCreate(
                        RepositorySingleSource(
                            it.restaurantRepository, accessToken, text,
                            latitude, longitude, checkerPresenter.compositeDisposable, 1
                        )
                    )
                }
            }
        }
    }

}
