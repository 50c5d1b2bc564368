package com.app.foodmandu.model.restaurant

import com.app.foodmandu.model.restaurant.storeCategory.StoreCategoryResponseItem
import com.app.foodmandu.model.restaurant.storeProduct.filterOption.FilterOptionResponse

/**
 * The store's detail reply: the vendor, its filter options and its product categories.
 */
class StoreDetailResponse(
    var vendorDetail: VendorDetailV2Dto? = null,
    var filterOptions: FilterOptionResponse? = null,
    var categories: List<StoreCategoryResponseItem>? = null
)
