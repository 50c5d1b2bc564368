/*
 * Gson model of one store auto-suggest entry: a product's name and its id, read from JSON.
 */
package com.app.foodmandu.model.restaurant.storeProduct.storeAutoSuggest

import com.google.gson.annotations.SerializedName

class StoreAutoSuggestItem(
		@field:SerializedName("ProductName") val productName: String,
		@field:SerializedName("ProductId") val productId: Int)
