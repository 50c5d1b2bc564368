/*
 * Switches the restaurant screen to the category tab. The vendor button gets the unselected style
 * and the category button the selected one. Then sortKind and isFirstLoad are set, and the
 * presenter is handed a PresenterTask of kind 0 with the vendor id and the tab string "CATEGORY".
 */
package com.app.foodmandu.mvpArch.feature.restaurantDetail

import app.api.task.PresenterTask
import com.app.foodmandu.model.listener.OnClickListener

/** Category tab selected. */
class CategoryTabClickListener(
    private val activity: RestaurantDetailActivityK,
) : OnClickListener {
    override fun onClicked() {
        // Each button keeps its own icon (grid for vendor, list for category); only the background
        // and text colour swap between selected and unselected.
        activity.binding?.vendorButton?.setCompoundDrawablesWithIntrinsicBounds(activity.gridSmallDrawable, null, null, null)
        activity.binding?.vendorButton?.setBackgroundResource(com.app.foodmandu.R.drawable.rect_rounded_corner_with_border_unselected)
        activity.binding?.vendorButton?.setTextColor(activity.getColor(com.app.foodmandu.R.color.colorOnBackground))

        activity.binding?.categoryButton?.setCompoundDrawablesWithIntrinsicBounds(activity.listDrawable, null, null, null)
        activity.binding?.categoryButton?.setBackgroundResource(com.app.foodmandu.R.drawable.rect_rounded_corner_with_border_selected)
        activity.binding?.categoryButton?.setTextColor(activity.getColor(com.app.foodmandu.R.color.white))

        // This value and the tab string passed to PresenterTask below must stay identical.
        activity.sortKind = "CATEGORY"
        activity.isFirstLoad = true
        // Skipped when vendorId is null, yet the styles and selectedTab above have already
        // switched to the category tab.
        activity.vendorId?.let { (activity.presenter as RestaurantDetailPresenter).ifViewAttached(PresenterTask(activity.presenter as RestaurantDetailPresenter, 0, it, "CATEGORY")) }
    }
}
