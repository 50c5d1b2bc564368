/*
 * Shows a paged list of offers notifications with pull-to-refresh and load-more on scroll. The
 * presenter fetches pages and calls back into showNotifications or showError. Results are written
 * into one shared list that backs NotificationAdapter. The page counter starts at 1, rises by one
 * on each load-more, returns to 1 on refresh, and is set by showError to the page the presenter
 * passes in.
 */
package com.app.foodmandu.mvpArch.feature.notification.offersNotification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.foodmandu.R
import com.app.foodmandu.databinding.FragmentOfferNotificationBinding
import com.app.foodmandu.feature.bottomNav.MainActivity
import com.app.foodmandu.model.NotificationResponse
import com.app.foodmandu.mvpArch.feature.base.MasterFragmentNew
import com.app.foodmandu.mvpArch.feature.shared.adapter.NotificationAdapter
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.customView.EndlessRecyclerViewScrollListener
import com.app.foodmandu.util.progresswheel.LoadProgressWheel

class OffersNotificationFragment : MasterFragmentNew<OffersNotificationView, OffersNotificationPresenter?>(), OffersNotificationView, SwipeRefreshLayout.OnRefreshListener {

    private var binding: FragmentOfferNotificationBinding? = null
    private var layoutManager: LinearLayoutManager? = null
    private var adapter:NotificationAdapter? = null
    /**
     * The adapter is given this same list instance, so clearing or appending here followed by
     * notifyDataSetChanged updates what is shown.
     */
    private val notifications: MutableList<Any?> = ArrayList<Any?>()
    private var page = 1
    private val pageSize = 20
    private var scrollListener: EndlessRecyclerViewCallback? = null
    var progressWheel: LoadProgressWheel? = null

    override fun createPresenter(): OffersNotificationPresenter {
        return OffersNotificationPresenter()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentOfferNotificationBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressWheel = LoadProgressWheel(
            binding?.swipeRefresh, requireContext()
        )
        binding?.swipeRefresh?.setOnRefreshListener(this)
        layoutManager = LinearLayoutManager(context)
        binding?.recyclerView?.layoutManager = layoutManager
        // On first creation adapter is still null; it is attached in updateNotifications when the
        // first results arrive.
        binding?.recyclerView?.adapter = adapter
        // The listener is created here but only added to the RecyclerView in updateNotifications,
        // so load-more cannot fire before a first result.
        scrollListener = EndlessRecyclerViewCallback(layoutManager!!)
    }

    private fun updateNotifications(notifications: List<Any?>?, isRefresh: Boolean) {
        // Clearing the loading flag lets the next scroll to the end trigger onLoadMore again.
        scrollListener?.isLoading = false

        // The first result always fills the list from scratch, whatever isRefresh says.
        if (adapter == null) {
            this.notifications.clear()
            notifications?.let { this.notifications.addAll(it) }
            adapter = NotificationAdapter(this.context, this.notifications, "Offers") { }
            binding?.recyclerView?.adapter = adapter
        } else {
            // A refresh replaces the list; otherwise pages append, e.g. 20 items plus a second
            // page of 20 gives 40.
            if (isRefresh) this.notifications.clear()
            notifications?.let { this.notifications.addAll(it) }
            adapter?.notifyDataSetChanged()
        }

        // An empty list, including a null response, shows the no-notification text in place of the
        // list.
        if (this.notifications.size == 0) {
            binding?.noNotificationText?.visibility = View.VISIBLE
            binding?.recyclerView?.visibility = View.GONE
        } else {
            binding?.noNotificationText?.visibility = View.GONE
            binding?.recyclerView?.visibility = View.VISIBLE
        }
        scrollListener?.let {
            binding?.recyclerView?.addOnScrollListener(it)
        }
    }

    override fun onLogout() {
        (activity as? MainActivity)?.updateNotificationBadge()
        Util.hideLoading()
    }

    /**
     * The presenter supplies the page to keep, so a failed load-more can roll the counter back.
     */
    override fun showError(page: Int, error: String?) {
        this.page = page
        // Without a network, a fixed connection message is shown in place of the presenter's error
        // text.
        if (Util.isNetworkAvailable(context)) Util.showMessage(context, error)
        else Util.showMessage(context, getString(R.string.error_msg_for_network))
        Util.hideLoading()
    }

    override fun showNotifications(homeResponse: NotificationResponse?, needRefresh: Boolean) {
        updateNotifications(homeResponse?.notifications, needRefresh)

        // Runs after the list is updated on each successful page.
        presenter!!.sendUnseenOffersDeals(requireContext())
        Util.hideLoading()
    }

    /**
     * Clears the shown list at once and requests page 1 with isRefresh true, so the response
     * replaces the list.
     */
    override fun onRefresh() {
        notifications.clear()
        adapter?.notifyDataSetChanged()
        page = 1
        showLoading()
        page = 1
        presenter?.getNotifications(page, pageSize, true)
        // The swipe spinner is hidden as soon as the request is issued; showLoading covers the
        // wait.
        progressWheel?.hide()
    }


    inner class EndlessRecyclerViewCallback(layoutManager: LinearLayoutManager) :
        EndlessRecyclerViewScrollListener(layoutManager) {
        override fun onLoadMore() {
            // Request the next page and append it to the list
            showLoading()
            // The counter moves forward before the request, e.g. from 1 to 2 after the first page.
            page += 1
            presenter!!.getNotifications(page, pageSize, false)
        }
    }
}
