/*
 * Handles the outcomes of a search request by mode: mode 0 converts category results into vendor
 * list items and shows them, mode 1 shows the store configuration, mode 2 reports a search error,
 * and any other mode shows an error's message.
 */
package com.app.foodmandu.mvpArch.feature.universalSearch.universalSearch

import com.app.foodmandu.model.CategoryResult
import com.app.foodmandu.model.HomeSubCategoryDTO
import com.app.foodmandu.model.StoreConfig

class SearchResultCallback(private val view: UniversalSearchView, private val mode: Int) : Function1<Any?, Unit> {

    // Always handles search results; the page argument is not used.
    constructor(view: UniversalSearchView, page: Int?) : this(view, 0)

    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                val data = (p1 as List<*>?)
                // The loading state is hidden inside the builder, so this happens before the list
                // is filled and before showSearchResults receives it.
                view.showSearchResults(ArrayList<HomeSubCategoryDTO>().also {
                    view.hideLoading2()
                    try {
                        var index = 0
                        // A null result list leaves the list empty, and that empty list is still
                        // passed to the view.
                        if (data != null) {
                            val size = data.size
                            while (index < size) {
                                val first = HomeSubCategoryDTO()
                                val activity = data[index] as CategoryResult
                                first.name = activity.name
                                first.vendorLocation = activity.address1
                                // A missing distance becomes 0.0, and only an isFavorite of
                                // exactly 1 marks the item as a favourite; null or any other value
                                // does not.
                                first.distance = activity.distance ?: 0.0
                                first.cuisine = activity.cuisine
                                first.openingHours = activity.openingHours
                                first.vendorNotice = activity.vendorNotice
                                first.setIsFavouriteInt(activity.isFavorite != null && activity.isFavorite == 1)
                                // A null id or a non-CategoryResult element throws here, and the
                                // catch below ends the loop, so items already added are still
                                // shown and the rest are dropped.
                                first.vendorId = activity.id!!
                                first.logo = activity.vendorCoverImageName
                                // Closed is stored as 1 only when isVendorClosed is true; false or
                                // null give 0.
                                first.vendorClosed = if (activity.isVendorClosed == true) 1 else 0
                                first.image = activity.vendorLogoImageName
                                first.promoText = activity.promoText
                                first.vendorCloseLabel = activity.vendorCloseLabel
                                first.estimatedTime = activity.estimatedTime
                                first.deliveryCharge = activity.deliveryCharge
                                first.vendorRatingString = activity.vendorRatingString
                                first.deliveryDistanceString = activity.deliveryDistanceString
                                it.add(first)
                                index++
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                })
            }
            1 -> view.showStoreConfig(p1 as StoreConfig)
            2 -> {
                view.showSearchError()
                view.hideLoading2()
            }
            else -> view.showMessage((p1 as Throwable?)?.localizedMessage)
        }
    }
}
