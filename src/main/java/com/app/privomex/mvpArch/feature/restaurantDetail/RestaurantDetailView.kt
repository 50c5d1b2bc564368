package com.app.foodmandu.mvpArch.feature.restaurantDetail

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.Category
import com.app.foodmandu.model.FoodMenu
import com.app.foodmandu.model.Restaurant
import com.app.foodmandu.model.restaurant.VendorDetailDto

/**
 * Every parameter is nullable, so implementations must handle null restaurant, lists, detail and
 * messages.
 */
interface RestaurantDetailView : BaseView {
    fun showRestaurant(restaurant: Restaurant?, link: String?)
    fun showCategories(categories: List<Category?>?)
    fun showVendorDetail(categories: VendorDetailDto?)
    fun showError(str: String?)
    fun showSubCategories(subCategories: List<FoodMenu?>?)
    fun hideLoading()
}
