/*
 * Looks up and deletes locally stored Food rows by food id and lists them by restaurant id; each
 * call runs its ActiveAndroid query at once.
 */
package com.app.foodmandu.mvpArch.database

import com.activeandroid.Model
import com.activeandroid.query.Delete
import com.activeandroid.query.Select
import com.app.foodmandu.model.Food

object FoodDbManager {


	@JvmStatic
	fun getFoodById(foodId: Int): Food? {

		// executeSingle yields the first matching row, or null when no row matches.
		return Select().from(Food::class.java).where("foodId = ?", foodId).executeSingle()
	}

	@JvmStatic
	fun getFoodsByRestaurantId(restaurantId:String): List<Food> {

		return Select().from(Food::class.java).where("restaurantId = ?", restaurantId).execute()
	}

	@JvmStatic
	fun deleteFoodById(foodId: Int) {
		Delete().from(Food::class.java).where("foodId = ?", foodId).execute<Model>()
	}
}
