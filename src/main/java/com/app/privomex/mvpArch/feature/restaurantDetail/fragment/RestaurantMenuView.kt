package com.app.foodmandu.mvpArch.feature.restaurantDetail.fragment

import com.app.foodmandu.feature.shared.base.BaseView

/**
 * One page of a restaurant's menu. The page is filled by its host screen, which hands it the
 * menu items, so the presenter only needs the common view calls.
 */
interface RestaurantMenuView : BaseView
