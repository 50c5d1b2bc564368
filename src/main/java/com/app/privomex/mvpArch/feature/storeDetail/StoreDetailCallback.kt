/*
 * Acts as a one-argument callback whose effect the kind field chooses. It can remove a product
 * from the cart and refresh its added state on the activity or fragment, or show or hide a view
 * based on a progress value. It can also show delete-account or active-order data and then hide
 * loading, or pass a notification response to one of four notification views. The constructors
 * only fix kind, target and flag, and invoke casts both target and argument to the types that kind
 * expects.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail

import android.view.View
import com.app.foodmandu.feature.bottomNav.home.HomeView
import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.NotificationResponse
import com.app.foodmandu.model.response.deleteAccount.DeleteAccountFormResponse
import com.app.foodmandu.model.response.homePageLayout.ActiveOrdersItem
import com.app.foodmandu.mvpArch.feature.notification.allNotification.AllNotificationView
import com.app.foodmandu.mvpArch.feature.notification.generalNotification.GeneralNotificationView
import com.app.foodmandu.mvpArch.feature.notification.offersNotification.OffersNotificationView
import com.app.foodmandu.mvpArch.feature.notification.orderNotification.OrderNotificationView
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailRevampFragment
import com.app.foodmandu.mvpArch.feature.updateProfile.deleteAccountImportantNote.DeleteAccountImportantNoteView

// kind picks which target type this callback serves
class StoreDetailCallback private constructor(
    private val kind: Int,
    private val target: Any?,
    private val flag: Boolean
) : (Any?) -> Unit {

    /**
     * The product id is accepted but not stored, so the callback works with the Int it is later
     * invoked with.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(kind: Int, view: BaseView, productId: Int?, flag: Boolean) : this(kind, view, flag)

    /**
     * Always kind 2; the view may be null, in which case invoke changes nothing.
     */
    constructor(view: View?, flag: Boolean) : this(2, view, flag)

    constructor(view: BaseView, flag: Boolean, kind: Int) : this(kind, view, flag)

    /**
     * The argument's type depends on kind: an Int product id for 0 and 1, a Float for 2 and a
     * response object for the rest, and a mismatch throws ClassCastException.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val activity = target as StoreDetailRevampActivity
                val productId = p1 as Int
                // The product is removed from the cart first, and only then is its added state
                // updated with the stored flag.
                activity.removeProductFromCart(
                    productId,
                    activity.findProductById(productId),
                    true
                )
                activity.updateItemAddedState(productId, flag)
            }
            1 -> {
                val fragment = target as StoreDetailRevampFragment
                val productId = p1 as Int
                // Same order as kind 0, on the fragment: cart removal first, then the item refresh
                // with the flag.
                fragment.removeCartItem(
                    productId,
                    fragment.findProductById(productId),
                    true
                )
                fragment.refreshProductItem(productId, flag)
            }
            2 -> {
                val view = target as View?
                val progress = p1 as Float
                // The view is shown only above 0.95, so 0.96 makes it VISIBLE and 0.95 makes it
                // GONE; when flag is false, visibility is left as it is.
                if (flag && view != null) {
                    view.visibility = if (progress > 0.95F) View.VISIBLE else View.GONE
                }
            }
            3 -> {
                val view = target as DeleteAccountImportantNoteView
                // The data is shown before hideLoading is called, and kind 4 uses the same order.
                view.showInfoList(p1 as DeleteAccountFormResponse, flag)
                view.hideLoading()
            }
            4 -> {
                val view = target as HomeView
                // The list cast is unchecked, so a wrong element type surfaces only when items are
                // read.
                view.showActiveOrders(p1 as MutableList<ActiveOrdersItem>, flag)
                view.hideLoading()
            }
            // Kinds 5 to 7 and the else branch make the same call on four view types, so any kind
            // above 7 goes to OrderNotificationView.
            5 -> (target as AllNotificationView).showNotifications(p1 as NotificationResponse, flag)
            6 -> (target as GeneralNotificationView).showNotifications(p1 as NotificationResponse, flag)
            7 -> (target as OffersNotificationView).showNotifications(p1 as NotificationResponse, flag)
            else -> (target as OrderNotificationView).showNotifications(p1 as NotificationResponse, flag)
        }
    }
}
