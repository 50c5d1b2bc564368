/*
 * Switches the restaurant screen to its vendor tab. It restyles the vendor and category buttons,
 * then records the vendor sort kind and a first-load flag on the activity. Last, it asks the
 * presenter, only while its view is attached, to run a request for the vendor. The activity owns
 * all of this state, and the listener only writes to it.
 */
package com.app.foodmandu.mvpArch.feature.restaurantDetail

import app.api.task.PresenterTask
import com.app.foodmandu.model.listener.OnClickListener

/** Vendor tab selected. */
class VendorTabClickListener(
    private val activity: RestaurantDetailActivityK,
) : OnClickListener {
    /**
     * Vendor gets the selected style and category the unselected one; CategoryTabClickListener
     * mirrors this, so change both together.
     */
    override fun onClicked() {
        // Every styling call goes through the nullable binding. With no binding nothing is drawn,
        // but sortKind and isFirstLoad below still change.
        activity.binding?.vendorButton?.setCompoundDrawablesWithIntrinsicBounds(activity.gridDrawable, null, null, null)
        activity.binding?.vendorButton?.setBackgroundResource(com.app.foodmandu.R.drawable.rect_rounded_corner_with_border_selected)
        activity.binding?.vendorButton?.setTextColor(activity.getColor(com.app.foodmandu.R.color.white))

        activity.binding?.categoryButton?.setCompoundDrawablesWithIntrinsicBounds(activity.listSmallDrawable, null, null, null)
        activity.binding?.categoryButton?.setBackgroundResource(com.app.foodmandu.R.drawable.rect_rounded_corner_with_border_unselected)
        activity.binding?.categoryButton?.setTextColor(activity.getColor(com.app.foodmandu.R.color.colorOnBackground))

        // Both fields are set before the presenter is called, so they already hold the vendor
        // values when the task is built.
        activity.sortKind = "VENDOR"
        activity.isFirstLoad = true
        // No request is made when vendorId is null, though the button styles and selectedTab
        // above still change.
        activity.vendorId?.let { (activity.presenter as RestaurantDetailPresenter).ifViewAttached(PresenterTask(activity.presenter as RestaurantDetailPresenter, 0, it, "VENDOR")) }
    }
}
