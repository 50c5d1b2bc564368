package com.app.foodmandu.model.event

import com.app.foodmandu.model.FoodMenu

/**
 * Posted when a food was made a favourite or no longer one; foodMenu is the menu row when the
 * change came from a restaurant menu, else null.
 */
class FavouriteEvent(val foodMenu: FoodMenu?)
