/*
 * Turns a result or error value into calls on StoreDetailFragmentView, with via choosing both the
 * cast and the view methods. Most branches end with showLoading. via 1, 2 and 8 share the same
 * cart refresh path.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment

import com.app.foodmandu.model.StoreConfig
import com.app.foodmandu.model.restaurant.VendorDetailDto
import com.app.foodmandu.model.restaurant.storeProduct.filterOption.FilterOptionResponse

open class StoreDetailViewCallback(
  val originator: StoreDetailFragmentView,
  val via: Int
) : (Any?) -> Unit {
  override operator fun invoke(value: Any?) {
    when (via) {
      3 -> {
          val list = value as List<*>?
          if (list != null && list.isNotEmpty()) {
              originator.showLoading()
              originator.showVendorDetail(list.first() as VendorDetailDto?)
          } else {
              originator.showLoading()
              originator.showVendorDetail(null)
          }
      }
      0 -> originator.showMessage((value as Throwable?)?.localizedMessage)
      1 -> {
        originator.refreshCart()
        originator.showLoading()
      }
      2 -> {
        originator.refreshCart()
        originator.showLoading()
      }
      4 -> {
        originator.showLoading()
        originator.showVendorDetail(null)
      }
      5 -> {
        val config = value as StoreConfig?
        originator.showStoreConfig(config!!)
        originator.showLoading()
      }
      6 -> originator.showLoading()
      7 -> originator.showFilterOptions((value as FilterOptionResponse?)!!)
      8 -> {
        originator.refreshCart()
        originator.showLoading()
      }
      9 -> originator.showProducts((value as List<*>?)!!)
      10 -> {
        // Unlike via 0, this branch and the fallback need a non-null Throwable and show message
        // rather than localizedMessage.
        originator.showMessage((value as Throwable).message)
        originator.showLoading()
      }
      11 -> {
        originator.showCategories((value as List<*>?)!!)
        originator.showLoading()
      }
      else -> {
        originator.showMessage((value as Throwable).message)
        originator.showLoading()
      }
    }
  }
}
