/*
 * Callbacks the home presenter and its tasks use to update the tab; the home fragment implements
 * them.
 */
package com.app.foodmandu.feature.bottomNav.home

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.response.homePageLayout.ActiveOrdersItem

/**
 * The home screen as its presenter sees it: the stored sections, the active orders, the banners
 * and the city's service status.
 */
interface HomeView : BaseView {
    /** The home layout is stored; the screen redraws its sections from the local tables. */
    fun showHomeSections()

    /**
     * In the home fragment, a null or empty list hides the active orders row.
     */
    fun showActiveOrders(activeOrders: MutableList<ActiveOrdersItem>?, refresh: Boolean)

    /** The banners and dynamic content for the user's location (a JSON object). */
    fun getHomeBannerDataSuccessWithDynamicContent(response: Any?)

    /** Whether the user's city is served now (a JSON object). */
    fun showCityStatus(response: Any?)

    /**
     * Also ends any progress shown; a null or empty message shows no toast.
     */
    fun showError(message: String?)

    fun hideProgress()
}
