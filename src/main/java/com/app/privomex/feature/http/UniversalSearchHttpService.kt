package com.app.foodmandu.feature.http

/**
 * The global search's two result kinds; the search screen marks its handlers of food results
 * and of restaurant results with these types.
 */
object UniversalSearchHttpService {
    interface UniversalSearchFoodListener

    interface UniversalSearchRestaurantListener
}
