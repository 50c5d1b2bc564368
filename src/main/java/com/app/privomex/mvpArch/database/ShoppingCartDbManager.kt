/*
 * Finds the locally stored ShoppingCart whose mRestaurantId column matches, and returns the first
 * match or null.
 */
package com.app.foodmandu.mvpArch.database

import com.activeandroid.query.Select
import com.app.foodmandu.model.ShoppingCart

object ShoppingCartDbManager {


	@JvmStatic
	fun getCartByRestaurantId(restaurantId: String?): ShoppingCart? {

		return Select().from(ShoppingCart::class.java).where("mRestaurantId= ?", restaurantId)
			.executeSingle()
	}
}
