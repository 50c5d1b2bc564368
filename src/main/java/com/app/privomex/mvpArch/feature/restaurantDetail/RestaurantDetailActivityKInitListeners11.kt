package com.app.foodmandu.mvpArch.feature.restaurantDetail

import app.api.task.PresenterTask
import com.app.foodmandu.model.listener.OnClickListener

/** Category tab selected. */
class RestaurantDetailActivityKInitListeners11(
    private val activity: RestaurantDetailActivityK,
) : OnClickListener {
    override fun onClicked() {
        activity.binding?.vendorButton?.setCompoundDrawablesWithIntrinsicBounds(activity.vendorUnselectedIcon, null, null, null)
        activity.binding?.vendorButton?.setBackgroundResource(com.app.foodmandu.R.drawable.rect_rounded_corner_with_border_unselected)
        activity.binding?.vendorButton?.setTextColor(activity.getColor(com.app.foodmandu.R.color.colorOnBackground))

        activity.binding?.categoryButton?.setCompoundDrawablesWithIntrinsicBounds(activity.categorySelectedIcon, null, null, null)
        activity.binding?.categoryButton?.setBackgroundResource(com.app.foodmandu.R.drawable.rect_rounded_corner_with_border_selected)
        activity.binding?.categoryButton?.setTextColor(activity.getColor(com.app.foodmandu.R.color.white))

        // This value and the tab string passed to PresenterTask below must stay identical.
        activity.selectedTab = "CATEGORY"
        activity.shouldReload = true
        // Skipped when restaurantId is null, yet the styles and selectedTab above have already
        // switched to the category tab.
        activity.restaurantId?.let { (activity.presenter as RestaurantDetailPresenter).c(PresenterTask(activity.presenter as RestaurantDetailPresenter, 0, it, "CATEGORY")) }
    }
}
