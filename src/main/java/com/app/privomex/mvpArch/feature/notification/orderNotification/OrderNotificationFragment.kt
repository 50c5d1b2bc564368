/*
 * Shows one tab's paged notification list. page and pageSize drive the requests, each answer is
 * merged into the notifications list, and an adapter made on the first answer displays it. The
 * parent's first-page loader calls onRefresh to load page 1, and LoadMoreListener asks for the
 * next page on scroll. Every shown page then calls sendUnseenOffersDeals.
 */
package com.app.foodmandu.mvpArch.feature.notification.orderNotification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.foodmandu.R
import com.app.foodmandu.databinding.FragmentOrderNotificationBinding
import com.app.foodmandu.feature.bottomNav.MainActivity
import com.app.foodmandu.model.NotificationResponse
import com.app.foodmandu.mvpArch.feature.base.MasterFragmentNew
import com.app.foodmandu.mvpArch.feature.shared.adapter.NotificationAdapter
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.customView.EndlessRecyclerViewScrollListener

/**
 * The Orders notifications tab: the user's order updates in pages of 20, refreshed by a pull and
 * extended as the list scrolls.
 */
class OrderNotificationFragment : MasterFragmentNew<OrderNotificationView, OrderNotificationPresenter>(),
    OrderNotificationView, SwipeRefreshLayout.OnRefreshListener {

    private var binding: FragmentOrderNotificationBinding? = null
    private var adapter: NotificationAdapter? = null
    /**
     * Outlives the view: onDestroyView keeps it and page, so a recreated view's first answer
     * builds an adapter over the rows already gathered, unless that answer is a reload.
     */
    private val notifications: MutableList<Any?> = ArrayList()
    private var page = 1
    private val pageSize = 20
    private var scrollListener: LoadMoreListener? = null

    override fun createPresenter() = OrderNotificationPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_order_notification, container, false)
        binding = FragmentOrderNotificationBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.swipeRefresh?.setOnRefreshListener(this)
        val layoutManager = LinearLayoutManager(context)
        binding?.recyclerView?.layoutManager = layoutManager
        val listener = LoadMoreListener(layoutManager)
        scrollListener = listener
        binding?.recyclerView?.addOnScrollListener(listener)
    }

    override fun onDestroyView() {
        binding = null
        // Dropped with the view, so the next answer builds an adapter for the new RecyclerView.
        adapter = null
        super.onDestroyView()
    }

    override fun onRefresh() {
        page = 1
        presenter.getNotifications(page, pageSize, true)
        // The spinner is hidden right away rather than when the answer arrives.
        binding?.swipeRefresh?.isRefreshing = false
    }

    override fun showNotifications(notifications: NotificationResponse?, isReloaded: Boolean) {
        // Cleared on every answer, good or failed, so the scroll listener is never left marked as
        // loading.
        scrollListener?.isLoading = false
        // A reload clears first, so pull-to-refresh replaces the rows. A null response or list
        // adds nothing but still redraws and toggles the empty text.
        if (isReloaded) this.notifications.clear()
        notifications?.notifications?.let { this.notifications.addAll(it) }
        val current = adapter
        if (current == null) {
            // Opening a notification refreshes the badge on the main screen's bar.
            val created = NotificationAdapter(context, this.notifications, "Order") {
                // Only an Int other than -1 refreshes the badge; when the host is not
                // MainActivity, nothing happens.
                if (it is Int && it != -1) (activity as? MainActivity)?.updateNotificationBadge()
            }
            adapter = created
            binding?.recyclerView?.adapter = created
        } else {
            current.notifyDataSetChanged()
        }
        val empty = this.notifications.isEmpty()
        binding?.noNotificationText?.visibility = if (empty) View.VISIBLE else View.GONE
        binding?.recyclerView?.visibility = if (empty) View.GONE else View.VISIBLE
        // Called after every shown page, reloads and empty pages included.
        presenter.sendUnseenOffersDeals(context)
    }

    override fun showError(errorCode: Int, errorMessage: String?) {
        scrollListener?.isLoading = false
        // onLoadMore adds one before asking, so an errorCode of 2 makes the next scroll request
        // page 3.
        page = errorCode
        if (Util.isNetworkAvailable(context)) Util.showMessage(context, errorMessage)
        else Util.showMessage(context, getString(R.string.error_msg_for_network))
    }

    override fun onLogout() {
        (activity as? MainActivity)?.updateNotificationBadge()
    }

    override fun onAppInfoLoaded() {
        (activity as? MainActivity)?.updateNotificationBadge()
    }

    private inner class LoadMoreListener(layoutManager: LinearLayoutManager) :
        EndlessRecyclerViewScrollListener(layoutManager) {
        override fun onLoadMore() {
            page += 1
            presenter.getNotifications(page, pageSize, false)
        }
    }
}
