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
        when (kind) {
            1 -> RestaurantDetailActivityKInitListeners14(activity).onClicked()
            3 -> activity.viewPager?.toggleCurrentCategoryView()
            4, 5 -> activity.toggleCategoryView()
            6 -> RestaurantDetailActivityKInitListeners7(activity).onClicked()
            7 -> RestaurantDetailActivityKInitListeners5(activity).onClicked()
            11 -> RestaurantDetailActivityKInitListeners6(activity).onClicked()
            8 -> RestaurantDetailActivityKInitListeners12(activity).onClicked()
            14 -> RestaurantDetailActivityKInitListeners15(activity).onClicked()
            // The sort button switches to the other kind: from category to vendor and back.
            9 -> if (activity.sortKind == "CATEGORY") {
                RestaurantDetailActivityKInitListeners10(activity).onClicked()
            } else {
                RestaurantDetailActivityKInitListeners11(activity).onClicked()
            }
            10 -> RestaurantDetailActivityKInitListeners16(activity).onClicked()
            12 -> activity.restaurant?.let { restaurant ->
                activity.startActivity(
                    Intent(activity, RestaurantLocationActivity::class.java)
                        .putExtra("intent_restaurant_data", restaurant)
                )
            }
            // The call itself follows the permission answer (onRequestPermissionsResult, code
            // 10001); an already granted permission is answered at once.
            13 -> activity.requestPermissions(arrayOf(Manifest.permission.CALL_PHONE), 10001)
            15 -> RestaurantDetailActivityKInitListeners8(activity).onClicked()
            16 -> RestaurantDetailActivityKInitListeners13(activity).onClicked()
            17 -> onFinish()
        }
    }

    override fun onFinish() {
        RestaurantDetailActivityKGetRestaurantDetails1(activity).onFinish()
    }
}
