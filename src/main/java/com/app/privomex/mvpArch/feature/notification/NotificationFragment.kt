/*
 * Hosts four notification tabs in a ViewPager2 joined to a TabLayout. The tab look (titles, badge
 * counts, icons, colours, fonts) is kept in public fields that DetailErrorSubscriber reads while
 * building each tab. A FirstPageLoader on the child fragment manager loads each tab's first page
 * and is removed with the view. openLink logs a click, then the static open picks the screen.
 */
package com.app.foodmandu.mvpArch.feature.notification

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.app.foodmandu.R
import com.app.foodmandu.databinding.FragmentNotificationBinding
import com.app.foodmandu.databinding.LayoutCustomNotificationTabViewBinding
import com.app.foodmandu.enums.MenuType
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.model.AppInfo
import com.app.foodmandu.model.Link
import com.app.foodmandu.model.NotificationResponse
import com.app.foodmandu.model.request.LogAction
import com.app.foodmandu.mvpArch.feature.base.MasterFragmentNew
import com.app.foodmandu.mvpArch.feature.notification.allNotification.AllNotificationFragment
import com.app.foodmandu.mvpArch.feature.notification.generalNotification.GeneralNotificationFragment
import com.app.foodmandu.mvpArch.feature.notification.notificationDetail.NotificationDetailActivity
import com.app.foodmandu.mvpArch.feature.notification.offersNotification.OffersNotificationFragment
import com.app.foodmandu.mvpArch.feature.notification.orderNotification.OrderNotificationFragment
import com.app.foodmandu.mvpArch.feature.vendorTypeChecker.VendorTypeCheckerActivity
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.routes.Routes
import com.google.android.material.tabs.TabLayoutMediator
import orderhistory.detail.DetailErrorSubscriber

/**
 * The Offers tab of the main screen: the user's notifications in four tabs (All, General, Offers,
 * Orders), each tab title with its unseen count. Opening a notification follows its link.
 */
class NotificationFragment : MasterFragmentNew<NotificationView, NotificationPresenter>(), NotificationView {

    private var fragmentBinding: FragmentNotificationBinding? = null
    private var firstPageLoader: FirstPageLoader? = null

    /** The tab view being configured (DetailErrorSubscriber builds one per tab). */
    var binding: LayoutCustomNotificationTabViewBinding? = null

    /**
     * The order must match the TabsAdapter positions: 0 All, 1 General, 2 Offers, 3 Orders.
     */
    val titles = listOf(
        R.string.notification_tab_all, R.string.notification_tab_general,
        R.string.notification_tab_offers, R.string.notification_tab_orders
    )

    /** Unseen notifications per tab; only All knows a count (the app info's). */
    var badgeCounts: MutableList<Int>? = null

    val badgeIcons = List(4) { R.drawable.ic_badges_page2 }
    val activeIcons: List<Int?> = List(4) { R.drawable.ic_offer_btm_nav }
    val inactiveIcons: List<Int?> = List(4) { R.drawable.ic_offer_btm_nav_unselected }
    var activeColor: Int? = null
    var inactiveColor: Int? = null
    var activeFontFamily: Typeface? = Typeface.DEFAULT_BOLD
    var inActiveFontFamily: Typeface? = Typeface.DEFAULT

    override fun createPresenter() = NotificationPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_notification, container, false)
        fragmentBinding = FragmentNotificationBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activeColor = requireContext().getColor(R.color.bottom_nav_active)
        inactiveColor = requireContext().getColor(R.color.bottom_nav_inactive)
        // Example: a stored app info with notificationCount 5 gives [5, 0, 0, 0]. With no stored
        // app info, or a null count, the All badge starts at 0.
        val unseen = AppInfo.getAll()?.firstOrNull()?.notificationCount ?: 0
        badgeCounts = mutableListOf(unseen, 0, 0, 0)
        val pager = fragmentBinding?.viewPager ?: return
        val tabs = fragmentBinding?.tabLayout ?: return
        // A tab loads its first page the first time it is shown (only the shown tab is resumed, once
        // the pager has settled on it).
        val loader = FirstPageLoader()
        firstPageLoader = loader
        // Passing false registers for direct children only, so only the tab fragments reach the
        // loader, not fragments nested inside them.
        childFragmentManager.registerFragmentLifecycleCallbacks(loader, false)
        pager.adapter = TabsAdapter(this)
        // The adapter is set first because TabLayoutMediator needs the pager's adapter when it
        // attaches.
        TabLayoutMediator(tabs, pager, DetailErrorSubscriber(this, 0)).attach()
    }

    /**
     * Asks each tab for its first page when it is first resumed; a tab that the pager dropped and
     * made anew (an empty list) loads again.
     */
    private class FirstPageLoader : FragmentManager.FragmentLifecycleCallbacks() {
        /**
         * Weak keys let dropped tab fragments be collected. A new instance of a tab is a new key.
         */
        private val loaded = java.util.WeakHashMap<Fragment, Boolean>()

        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            // Only tabs that take a pull-to-refresh are asked, and their onRefresh is the page-1
            // load.
            if (f !is SwipeRefreshLayout.OnRefreshListener) return
            // put returns the old value, which is null only on the first resume of that instance.
            // Later resumes return true and skip the load.
            if (loaded.put(f, true) == null) f.onRefresh()
        }
    }

    override fun onDestroyView() {
        // Without this, a recreated view would register a second loader with its own map, and each
        // tab would load its first page twice.
        firstPageLoader?.let { childFragmentManager.unregisterFragmentLifecycleCallbacks(it) }
        firstPageLoader = null
        fragmentBinding = null
        binding = null
        super.onDestroyView()
    }

    /**
     * Replaces the All badge with the size of this page's list. Example: a page of 12
     * notifications makes badgeCounts [12, 0, 0, 0], and a null response gives 0.
     */
    override fun showNotifications(notifications: NotificationResponse?) {
        val count = notifications?.notifications?.size ?: 0
        badgeCounts?.set(0, count)
    }

    override fun showError(errorCode: Int, errorMessage: String?) {
        Util.showMessage(context, errorMessage)
    }

    /** Opens a notification's link after recording that it was opened. */
    fun openLink(context: Context?, link: Link?, layoutName: String, title: String?, id: Int?) {
        // The click is logged before the screen opens; a null id or vendor id is passed on as
        // null.
        presenter.logClick(LogAction("Notification", null, id?.toLong(), link?.vendor_id?.toInt()))
        open(context, link, layoutName, title)
    }

    /** The four tabs' screens. */
    private class TabsAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        override fun getItemCount() = 4

        override fun createFragment(position: Int): Fragment = when (position) {
            0 -> AllNotificationFragment()
            1 -> GeneralNotificationFragment()
            2 -> OffersNotificationFragment()
            else -> OrderNotificationFragment()
        }
    }

    companion object {
        /**
         * Follows a notification's link: a web link opens in the web view, a vendor through the
         * screen that checks the vendor's type, anything else shows the notification itself (its
         * HTML in the detail screen).
         */
        @JvmStatic
        fun open(context: Context?, link: Link?, layoutName: String, title: String?) {
            context ?: return
            // Set before a branch is chosen, so it is true whichever screen opens; a null context
            // returns before it is set.
            BaseMvpActivity.isInternalNavigation = true
            when {
                // An Html layout never opens the web view, even with a url. It falls to the vendor
                // check and, without a vendor, to the detail screen, which gets the url as an
                // extra.
                !link?.url.isNullOrEmpty() && !layoutName.equals("Html", true) ->
                    Routes.openWebViewWithTitle(context, MenuType.URL_CUS_TITLE, link?.url, title)
                link != null && link.vendor_id > 0 -> {
                    val intent = Intent(context, VendorTypeCheckerActivity::class.java)
                    intent.putExtra("vendorId", link.vendor_id.toString())
                    // menuCategoryId is added only when positive, so the vendor screen gets no
                    // value for 0 or less.
                    if (link.menuCategoryId > 0) intent.putExtra("menuCategoryId", link.menuCategoryId)
                    context.startActivity(intent)
                }
                else -> {
                    val intent = Intent(context, NotificationDetailActivity::class.java)
                    // A null link still opens the detail screen, with empty content and url.
                    intent.putExtra("content", link?.keyword ?: "")
                    intent.putExtra("url", link?.url ?: "")
                    intent.putExtra("title", title)
                    context.startActivity(intent)
                }
            }
        }
    }
}
