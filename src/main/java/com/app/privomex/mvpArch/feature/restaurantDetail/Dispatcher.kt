/*
 * Routes every click on the restaurant screen through one listener type. The kind is fixed at
 * construction, and onClicked picks the action by it, mostly by building the matching
 * single-purpose listener and calling it at once. As a RestaurantDetailsCallback, it also starts
 * the vendor detail request when the location read finishes; kind 17 triggers this by hand.
 */
package com.app.foodmandu.mvpArch.feature.restaurantDetail

import android.Manifest
import android.content.Intent
import com.app.foodmandu.model.listener.OnClickListener
import com.app.foodmandu.mvpArch.feature.restaurantDetail.map.RestaurantLocationActivity

/**
 * The restaurant screen's button actions in one class; kind picks the button:
 * 1 share, 3 list/grid toggle, 4 and 5 opening hours, 6 cart, 7 and 11 menu search, 8 and 14 back,
 * 9 sort kind, 10 category sheet, 12 map, 13 call, 15 menu sheet, 16 web link, and 17 the location
 * read (the vendor detail request). The favourite heart has its own throttled listener.
 */
class Dispatcher(
    private val activity: RestaurantDetailActivityK,
    private val kind: Int,
) : OnClickListener, RestaurantDetailsCallback {

    override fun onClicked() {
        // Kinds with no branch, such as 2, do nothing.
        when (kind) {
            1 -> RestaurantShareClickListener(activity).onClicked()
            3 -> activity.viewPager?.toggleCurrentCategoryView()
            4, 5 -> activity.toggleCategoryView()
            6 -> RestaurantCartClickListener(activity).onClicked()
            7 -> RestaurantCollapsedSearchClickListener(activity).onClicked()
            11 -> RestaurantSearchIconClickListener(activity).onClicked()
            8 -> RestaurantCollapsedBackClickListener(activity).onClicked()
            14 -> RestaurantBackIconClickListener(activity).onClicked()
            // The sort button switches to the other kind: from category to vendor and back.
            9 -> if (activity.sortKind == "CATEGORY") {
                VendorTabClickListener(activity).onClicked()
            } else {
                // CategoryTabClickListener sets sortKind to "CATEGORY" itself, so the next tap on
                // this button takes the vendor branch.
                CategoryTabClickListener(activity).onClicked()
            }
            10 -> CategoryFilterClickListener(activity).onClicked()
            // Without a loaded restaurant the map tap does nothing; otherwise the restaurant
            // travels to the map screen as an extra.
            12 -> activity.restaurant?.let { restaurant ->
                activity.startActivity(
                    Intent(activity, RestaurantLocationActivity::class.java)
                        .putExtra("intent_restaurant_data", restaurant)
                )
            }
            // The call itself follows the permission answer (onRequestPermissionsResult, code
            // 10001); an already granted permission is answered at once.
            13 -> activity.requestPermissions(arrayOf(Manifest.permission.CALL_PHONE), 10001)
            15 -> RestaurantMenuFabClickListener(activity).onClicked()
            16 -> RestaurantWebLinkClickListener(activity).onClicked()
            17 -> onFinish()
        }
    }

    override fun onFinish() {
        // A new loader is built on each call, so it reads the activity's current vendor id and
        // coordinates.
        RestaurantDetailsLoader(activity).onFinish()
    }
}
