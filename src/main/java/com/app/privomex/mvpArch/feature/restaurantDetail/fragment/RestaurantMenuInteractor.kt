package com.app.foodmandu.mvpArch.feature.restaurantDetail.fragment

/**
 * Data layer of a menu page. A page gets its items from the restaurant screen that hosts it and
 * reads the local database directly, so it makes no requests of its own.
 */
class RestaurantMenuInteractor
