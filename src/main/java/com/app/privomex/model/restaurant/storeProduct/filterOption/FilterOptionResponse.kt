package com.app.foodmandu.model.restaurant.storeProduct.filterOption

import java.io.Serializable

/**
 * The store's filter choices: the ways to sort, the brands, and whether sold-out products go last.
 * isSelected marks the user's current choices.
 */
class FilterOptionResponse(
    var sortingOptions: List<SortingOptionsItem> = emptyList(),
    var brandList: List<BrandListItem> = emptyList(),
    var showSoldOutItemsAtBottom: Boolean = true
) : Serializable

/**
 * One way to sort the store's products, by its code.
 */
class SortingOptionsItem(
    var title: String? = null,
    var shortCode: String? = null,
    var isSelected: Boolean = false
) : Serializable

/**
 * One brand to filter the store's products by.
 */
class BrandListItem(
    var id: Int? = null,
    var title: String? = null,
    var isSelected: Boolean = false
) : Serializable
