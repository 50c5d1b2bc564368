/*
 * Shows a paged, pull-to-refresh list of notifications labelled "General", kept in a single
 * ArrayList that the adapter reads by reference. The fragment asks the presenter for pages through
 * ifViewAttached: pulling to refresh requests page 1 with the reload flag on, and scrolling near
 * the end requests the following page with it off. Each result arrives in showNotifications, which
 * passes it to updateList and then dispatches another action. showError and onSessionExpired only
 * show a message or refresh the badge before closing the progress dialog. The first result creates
 * the adapter, and later results change the shared list in place, so the list object must stay the
 * same for the fragment's lifetime.
 */
package com.app.foodmandu.mvpArch.feature.notification.generalNotification

import app.storesearch.actions.ActionDispatcher
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.foodmandu.R
import com.app.foodmandu.databinding.FragmentGeneralNotificationBinding
import com.app.foodmandu.feature.bottomNav.MainActivity
import com.app.foodmandu.model.Notification
import com.app.foodmandu.model.NotificationResponse
import com.app.foodmandu.mvpArch.feature.base.MasterFragmentNew
import com.app.foodmandu.mvpArch.feature.shared.adapter.NotificationAdapter
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailViewAction2
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.customView.EndlessRecyclerViewScrollListener
import com.app.foodmandu.util.progresswheel.LoadProgressWheel

class GeneralNotificationFragment :
    MasterFragmentNew<GeneralNotificationView, GeneralNotificationPresenter>(),
    GeneralNotificationView,
    SwipeRefreshLayout.OnRefreshListener
{

    private var binding: FragmentGeneralNotificationBinding? = null
    private lateinit var layoutManager: LinearLayoutManager
    // Stays null until updateList handles the first result; its nullness is what separates the
    // first load from later ones.
    private var adapter: NotificationAdapter? = null
    // Built in onViewCreated, but added to the RecyclerView only by updateList, so no page beyond
    // the first can be requested before a result arrives.
    private var scrollListener: EndlessRecyclerViewCallback? = null
    private var progressWheel: LoadProgressWheel? = null

    // Shared with the adapter as the same object, so it is only cleared or appended to, each time
    // followed by notifyDataSetChanged.
    private val notifications: ArrayList<Notification> = ArrayList<Notification>()
    // Starts at 1; because onLoadMore increments it before use, the first scroll asks for page 2.
    private var page = 1

    private val pageSize = 20

    override fun createPresenter(): GeneralNotificationPresenter {
        return GeneralNotificationPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_general_notification, container, false)
        binding = FragmentGeneralNotificationBinding.bind(view)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        progressWheel = LoadProgressWheel(binding?.swipeRefreshLayout, requireContext())

        binding?.swipeRefreshLayout?.setOnRefreshListener(this)

        layoutManager = LinearLayoutManager(context)

        binding?.notificationList?.setLayoutManager(layoutManager)

        // The adapter is null the first time this runs; the call matters when the view is
        // recreated and an adapter already exists from earlier results.
        binding?.notificationList?.setAdapter(adapter)

        //Create scroll listener for pagination
        scrollListener = EndlessRecyclerViewCallback(layoutManager)
    }

    override fun onRefresh() {
        // Clears the shared list immediately, so the adapter shows nothing until page 1 comes
        // back.
        notifications.clear()
        adapter?.notifyDataSetChanged()

        page = 1

        hideLoading()

        page = 1

        // Asks for page 1 with the reload flag true, so the incoming page replaces the current
        // items instead of being appended.
        presenter?.let {
            it.ifViewAttached(
                StoreDetailViewAction2(
                    it,
                    1,
                    pageSize,
                    true,
                    3
                )
            )
        }

        // Hides the wheel right after the request is handed off rather than on the result.
        progressWheel?.hide()
    }

    // Adds one page to the shared list. A null page contributes nothing, and isReloaded has an
    // effect only after the adapter exists, since the first call always clears the list first.
    private fun updateList(notifications: List<*>?, isReloaded: Boolean) {
        //set loading completed
        scrollListener?.isLoading = false

        //Update the notification list
        if (adapter == null) {

            this.notifications.clear()
            if (notifications != null) {
                this.notifications.addAll(notifications as MutableList<Notification>)
            }

            adapter = NotificationAdapter(
                context,
                this.notifications,
                "General"
            ) {
                // The adapter passes back an Int; any value except -1 makes the host MainActivity
                // refresh its badge, and a different host activity is skipped.
                if (it is Int && it != -1) {
                    //Update the notification count
                    (activity as? MainActivity)?.updateNotificationBadge()
                }
            }

            //Set adapter
            binding?.notificationList?.setAdapter(adapter)
        } else {

            //reset the notificationList
            if (isReloaded) {
                this.notifications.clear()
            }

            //Add notifications
            if (notifications != null) {
                this.notifications.addAll(notifications as MutableList<Notification>)
            }

            //Notify adapter to change
            adapter?.notifyDataSetChanged()
        }

        // If no items remain after the merge, such as a refresh that returns nothing, the list is
        // hidden and the empty-state text is shown.
        if (this.notifications.size == 0) {
            binding?.noNotificationText?.visibility = View.VISIBLE
            binding?.notificationList?.visibility = View.GONE
        } else {
            binding?.noNotificationText?.visibility = View.GONE
            binding?.notificationList?.visibility = View.VISIBLE
        }

        //Set scroll-listener for load pagination
        val listener = scrollListener
        if (listener != null) {
            binding?.notificationList?.addOnScrollListener(listener)
        }
    }

    override fun onSessionExpired() {
        (activity as? MainActivity)?.updateNotificationBadge()

        Util.dismissProgressDialog()
    }

    override fun showError(errorCode: Int, errorMessage: String?) {

        page = errorCode

        // With a network available the server message is shown; without one, the check-internet
        // string is shown instead.
        if (Util.isNetworkAvailable(context)) {
            Util.showMessage(context, errorMessage)
        } else {
            Util.showMessage(context, getString(R.string.check_internet))
        }

        Util.dismissProgressDialog()
    }

    override fun showNotifications(notifications: NotificationResponse?, isReloaded: Boolean) {
        updateList(notifications?.notifications, isReloaded)

        // Runs after each page has been merged, whether or not the page had items.
        presenter.ifViewAttached(
            ActionDispatcher(
                presenter,
                requireContext(),
                14
            )
        )

        Util.dismissProgressDialog()
    }

    private inner class EndlessRecyclerViewCallback(linearLayoutManager: LinearLayoutManager) :
        EndlessRecyclerViewScrollListener(linearLayoutManager) {
        /**
         * The page number is incremented before the request is built, so calls ask for pages 2, 3,
         * 4 and onward, each with 20 items and the reload flag false.
         */
        override fun onLoadMore() {

            hideLoading()

            //Load the next page
            presenter.ifViewAttached(
                StoreDetailViewAction2(
                    presenter,
                    ++page,
                    pageSize,
                    false,
                    3
                )
            )
        }
    }
}
