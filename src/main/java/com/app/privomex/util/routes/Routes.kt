/*
 * Helpers that start screens and place fragments. Activities are launched with Intents whose
 * extras carry the caller's data under fixed keys. Most launches first set
 * BaseMvpActivity.isBackRefreshNeeded to true. Fragments go through showFragment, addFragment or
 * replaceFragment, which do nothing for a null context, and the latter two also do nothing for one
 * that is not a FragmentActivity. The one-line functions near the end only forward to earlier
 * routes under other names, so a change to a route reaches all of its aliases.
 */
package com.app.foodmandu.util.routes

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.app.foodmandu.R
import com.app.foodmandu.enums.MenuType
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.feature.deliverySchedule.DeliveryScheduleDialogFragment
import com.app.foodmandu.feature.maintenanceMode.MaintenanceModeActivity
import com.app.foodmandu.feature.orderHistory.orderHistoryDetail.orderHistoryDetailActivity.OrderHistoryDetailNewActivity
import com.app.foodmandu.model.FoodMenu
import com.app.foodmandu.model.Restaurant
import com.app.foodmandu.model.UserAddressDetail
import com.app.foodmandu.model.appInfo.DeliverySchedule
import com.app.foodmandu.mvpArch.feature.cart.cartActivity.CartActivity
import com.app.foodmandu.mvpArch.feature.customLocation.cartDeliveryToAddress.CartDeliverToFragment
import com.app.foodmandu.mvpArch.feature.editShoppingCartDialog.EditShoppingCartDialogFragment
import com.app.foodmandu.mvpArch.feature.feedback.sendFeedbackActivity.SendFeedbackActivity
import com.app.foodmandu.mvpArch.feature.shoppingCartDialog.ShoppingCartDialogFragment
import com.app.foodmandu.mvpArch.feature.storeSearch.StoreSearchActivity
import com.app.foodmandu.mvpArch.feature.webView.webViewActivity.WebViewActivity
import com.hannesdorfmann.mosby3.mvp.MvpFragment

/**
 * All the Intents that can be called from any Activities/Fragments/Dialogs
 */
object Routes {
    /**
     * Adds the fragment over R.id.fullscreen_content with an unnamed back stack entry, so Back
     * removes it. A null activity is a no-op.
     */
    fun showFragment(activity: AppCompatActivity?, fragment: Fragment, tag: String?) {
        activity?.supportFragmentManager?.beginTransaction()
            ?.add(R.id.fullscreen_content, fragment, tag)?.addToBackStack(null)?.commit()
    }

    /**
     * The tag is the fragment's simple class name, so findFragmentByTag with that name finds it. A
     * context that is not a FragmentActivity adds nothing.
     */
    fun addFragment(
        container: Int,
        activity: Context?,
        fragment: Fragment?,
        addToBack: Boolean
    ) {
        if (activity == null || fragment == null) return
        (activity as? FragmentActivity)?.supportFragmentManager?.let {
            it.beginTransaction().add(
                container, fragment,
                fragment.javaClass.simpleName
            )
                .run { if (addToBack) addToBackStack(null) else this }
                .commit()
        }
    }

    fun openShoppingCartDialog(
        mContext: Context?,
        foodMenu: FoodMenu?,
        data: Restaurant,
        isInBasketDialog: Boolean
    ) {
        // The fragment's arguments hold the menu item under param1 and the restaurant under
        // param2.
        val frag = ShoppingCartDialogFragment()
            .apply {
                arguments = Bundle().apply {
                    putSerializable("param1", foodMenu)
                    putSerializable("param2", data)
                }
            }
        // Inside the basket dialog the fragment goes into basket_fragment_container on the back
        // stack. Otherwise it covers the full screen under the tag ADD_TO_BASKET.
        if (isInBasketDialog)
            addFragment(
                R.id.basket_fragment_container,
                mContext,
                frag, true
            )
        else showFragment(mContext as? AppCompatActivity, frag, "ADD_TO_BASKET")
    }


    fun openCart(mContext: Context?, cartRestaurantId: String?, type:String?) {
        // The flag is set even when mContext is null and nothing is started.
        BaseMvpActivity.isBackRefreshNeeded = true
        mContext?.apply {
            // CLEAR_TOP finishes any activities above an existing CartActivity in its task.
            // setFlags replaces, rather than adds to, the Intent's flags.
            mContext.startActivity(
                Intent(mContext, CartActivity::class.java)
                    .putExtra("isCartActionbar", true)
                    .putExtra("cartRestaurantId", cartRestaurantId)
                    .putExtra("STORE", type)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    fun newCartDeliverToFragment(
        data: UserAddressDetail?, deliverTo: Int,
        eventSource: String?
    ): CartDeliverToFragment {
        // The arguments hold the address under intent_user_detail, deliverTo under intent_type and
        // eventSource under intent_event_source.
        return CartDeliverToFragment().apply {
            arguments = Bundle().apply {
                putSerializable("intent_user_detail", data)
                putInt("intent_type", deliverTo)
                putString("intent_event_source", eventSource)
            }
        }
    }

    fun openSendFeedback(
        mContext: Context?, orderId: String?, orderFeedbackId: Int,
        orderFeedbackPosition: Int, orderFeedbackNote: String?
    ) {
        BaseMvpActivity.isBackRefreshNeeded = true
        // The Intent carries four extras under inter_ keys. The slide-up transition is requested
        // on the calling activity before startActivity is called.
        Intent(mContext, SendFeedbackActivity::class.java)
            .run {
                putExtra("inter_order_id", orderId)
                putExtra("inter_order_feedback_id", orderFeedbackId)
                putExtra("inter_order_feedback_position", orderFeedbackPosition)
                putExtra("inter_feedback_note", orderFeedbackNote)
                (mContext as? Activity)?.overridePendingTransition(
                    R.anim.slide_up_in,
                    R.anim.stay_put
                )
                mContext?.startActivity(this)
            }
    }

    fun openMaintenanceMode(mContext: Context?, forceUpdateMsg: String?) {
        mContext?.let {
            BaseMvpActivity.isBackRefreshNeeded = true
            Intent(mContext, MaintenanceModeActivity::class.java)
                .run {
                    putExtra("INTENT_MAINTENANCE_MSG", forceUpdateMsg)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                    // finishAffinity after the start closes the calling activity and those below
                    // it with the same affinity, leaving the maintenance screen. A context that is
                    // not an Activity skips this step.
                    mContext.startActivity(this)
                    (it as? Activity)?.finishAffinity()
                }
        }
    }

    fun openOrderHistoryDetail(mContext: AppCompatActivity, orderId: String?) {
        BaseMvpActivity.isBackRefreshNeeded = true
        mContext.apply {
            Intent(mContext, OrderHistoryDetailNewActivity::class.java)
                .run {
                    putExtra("intent_order_id", orderId)
                    // The order type extra is always -1, under the key intet_order_type as
                    // written.
                    putExtra("intet_order_type", -1)
                    setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                    mContext.startActivity(this)
                }
        }
    }

    fun openStoreSearch(mContext: Context?, vendorId: String?, restaurant: Restaurant?, keyword: String?) {
        BaseMvpActivity.isBackRefreshNeeded = true
        Intent(mContext, StoreSearchActivity::class.java)
            .apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("vendorId", vendorId)
                putExtra("intent_restaurant_data", restaurant)
                putExtra("keyword", keyword)
                mContext?.startActivity(this)
            }
    }

    fun openEditShoppingCartDialog(
        mContext: Context?,
        foodMenu: FoodMenu,
        restaurantId: String,
        activity: String?,
        isInBasketDialog: Boolean,
    ) {
        // The arguments hold the menu item under foodMenu and the restaurant id under Restaurant.
        // activity is used only as the fragment tag in the full-screen case.
        val frag = EditShoppingCartDialogFragment()
            .apply {
                arguments = Bundle().apply {
                    putSerializable("foodMenu", foodMenu)
                    putString("Restaurant", restaurantId)
                }
            }
        if (isInBasketDialog)
            addFragment(
                R.id.basket_fragment_container,
                mContext,
                frag, true
            )
        else showFragment(mContext as? AppCompatActivity, frag, activity)
    }

    fun replaceFragment(
        container: Int, activity: Context?,
        fragment: Fragment?,
        addToBack: Boolean
    ) {
        if (activity == null || fragment == null)
            return
        val fragmentManager: FragmentManager
        (activity as? FragmentActivity)?.run {
            // replace removes the fragments currently in container before adding this one.
            fragmentManager = supportFragmentManager
            fragmentManager.beginTransaction()
                .run {
                    if (addToBack) {
                        // The back stack entry is named after the fragment's simple class, so
                        // popBackStack with that name returns to the state before this replace.
                        addToBackStack(fragment.javaClass.simpleName)
                    }
                    replace(container, fragment, fragment.javaClass.simpleName)
                        .commit()
                }
        }
    }

    /**
     * Applies the back navigation transition to the given activity.
     */
    fun applyBackTransition(mContext: Context?) {
        (mContext as? Activity)?.overridePendingTransition(
            R.anim.in_from_left,
            R.anim.out_to_right
        )
    }

    fun showDeliverySchedule(fragment: Fragment, data: DeliverySchedule?) {
        val args = Bundle()
        // Null data puts null strings under all three keys.
        args.putString("DELIVERY_SCHEDULE_ICON", data?.targetIcon)
        args.putString("DELIVERY_SCHEDULE_TITLE", data?.targetLabel)
        args.putString("DELIVERY_SCHEDULE_DESC", data?.targetDesc)
        DeliveryScheduleDialogFragment().apply {
            show(
                fragment.childFragmentManager,
                DeliveryScheduleDialogFragment::class.java.simpleName
            )
            arguments = args
        }
    }

    fun openWebView(mContext: Context?, type: MenuType, customTitle: String?) {
        BaseMvpActivity.isBackRefreshNeeded = true
        val intent =
            Intent(mContext, WebViewActivity::class.java)
                .putExtra("intent_menu_type", type)
                .putExtra("customTitle", customTitle)
        mContext?.startActivity(intent)
        // Called right after startActivity, so the in-from-left and out-to-right animation applies
        // to opening the web view.
        applyBackTransition(mContext)
    }

    fun openWebViewWithTitle(
            mContext: Context?,
            type: MenuType,
            url: String?,
            customTitle: String?
    ) {
        BaseMvpActivity.isBackRefreshNeeded = true
        // The web view gets the type argument, the url under intent_url and the title. Unlike
        // openWebView, no transition is applied.
        val intent =
                Intent(mContext, WebViewActivity::class.java)
                        .putExtra("intent_menu_type", MenuType.URL_CUS_TITLE)
                        .putExtra("intent_menu_type", type)
                        .putExtra("intent_url", url)
                        .putExtra("customTitle", customTitle)
        mContext?.startActivity(intent)
    }


    // The names some screens use for the routes above.

    fun getDeliverToFragment(data: UserAddressDetail?, deliverTo: Int, eventSource: String?): CartDeliverToFragment =
        newCartDeliverToFragment(data, deliverTo, eventSource)

    fun navigateTo(mContext: Context?, type: MenuType, url: String?, customTitle: String?) =
        openWebViewWithTitle(mContext, type, url, customTitle)

    /**
     * A null type falls back to MenuType.URL.
     */
    fun openWebUrl(mContext: Context?, type: MenuType?, url: String?, customTitle: String?) =
        openWebViewWithTitle(mContext, type ?: MenuType.URL, url, customTitle)

    /**
     * This four-argument overload differs from the three-argument openWebView: it passes a url,
     * accepts a null type and applies no back transition.
     */
    fun openWebView(mContext: Context?, type: MenuType?, url: String?, customTitle: String?) =
        openWebUrl(mContext, type, url, customTitle)

    fun openCartScreen(mContext: Context?, cartRestaurantId: String?, type: String?) =
        openCart(mContext, cartRestaurantId, type)

    fun openDeliverySchedule(fragment: Fragment, data: DeliverySchedule?) = showDeliverySchedule(fragment, data)

    fun openFragment(container: Int, activity: Context?, fragment: Fragment?, addToBack: Boolean) =
        addFragment(container, activity, fragment, addToBack)

    /**
     * Follows a link the server sent: a web address opens in the app's web view, anything else
     * (an app link) goes to whichever app handles it.
     */
    fun redirect(activity: AppCompatActivity, url: String?) {
        // A null or empty url does nothing.
        if (url.isNullOrEmpty()) return
        // The prefix test also matches https, and such links open with an empty title.
        if (url.startsWith("http")) {
            openWebViewWithTitle(activity, MenuType.URL, url, "")
        } else {
            // An app link that no installed app handles makes startActivity throw. The exception
            // is printed and otherwise ignored.
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
