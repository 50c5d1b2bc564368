/*
 * Declares the callbacks, on top of BaseView, through which restaurant details, vendor timings,
 * menus, cart changes, progress and success or error results reach an implementing view.
 */
package com.app.foodmandu.mvpArch.feature.restaurantDetail

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.Restaurant
import com.app.foodmandu.model.restaurant.FoodMenuDto
import com.app.foodmandu.model.restaurant.VendorDetailDto
import com.app.foodmandu.model.restaurant.VendorTimingDto

/**
 * A failed load passes a null restaurant with its message; the other results are non-null.
 */
interface RestaurantDetailView : BaseView {
    fun onRestaurantDetailFetchComplete(restaurant: Restaurant?, link: String?)
    fun onGetRestaurantDetails(response: List<VendorTimingDto>)
    fun onMenuFetchCompleted(vendorDetailDto: VendorDetailDto)
    fun showError(str: String?)
    fun showFoodMenus(response: List<FoodMenuDto>)
    /**
     * With no body here, this override stays abstract, so every implementer must supply
     * hideLoading.
     */
    override fun hideLoading()
    fun onCartUpdated()
    fun isNetworkAvailable(): Boolean
    fun showProgress()
    fun hideProgressBar()
    fun onSuccess(message: String?)
    /**
     * A null message can only resolve to this overload, since the Throwable version takes a
     * non-null parameter.
     */
    fun onError(message: String?)
    fun onError(error: Throwable)
    /**
     * The star-projected list lets implementers read elements only as Any?.
     */
    fun onSuccessRecurringDates(dates: List<*>)
    fun onSuccessShareAndEarn(items: List<*>)
    fun onErrorRefreshToken()
}
