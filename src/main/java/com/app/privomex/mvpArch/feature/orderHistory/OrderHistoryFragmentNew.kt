/*
 * Shows the user's order history as a paged list, with a completed-only toggle and a restaurant
 * and date filter, loaded through OrderHistoryPresenter. Every reload starts at page 1 with a
 * PENDING fetch, and showOrders answers that by requesting page 1 of COMPLETED orders; only
 * completed or cancelled results are posted into orders. Scrolling the NestedScrollView to its end
 * calls onLoadMore, which adds a null placeholder and requests the next completed page. The filter
 * fields, page and orders are shared by reloads, refreshes and scroll loads, and EventBus events
 * refresh the whole list or a single row.
 */
package com.app.foodmandu.mvpArch.feature.orderHistory

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.app.foodmandu.R
import com.app.foodmandu.databinding.FragmentOrderHistoryFragmentNewBinding
import com.app.foodmandu.enums.OrderStatus
import com.app.foodmandu.feature.base.BaseMvpFragment
import com.app.foodmandu.model.OrderHistory
import com.app.foodmandu.model.Restaurant
import com.app.foodmandu.model.event.FeedbackSuccessEvent
import com.app.foodmandu.model.event.OrderDetailEvent
import com.app.foodmandu.model.listener.OnClickListener
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.customView.EndlessNestedScrollViewScrollListener
import com.app.foodmandu.util.customView.HorizontalDividerItemDecoration
import com.app.foodmandu.util.extensions.setClickListener
import com.app.foodmandu.util.moreConstants.Constants

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class OrderHistoryFragmentNew : BaseMvpFragment<OrderHistoryView, OrderHistoryPresenter>(), OrderHistoryView,
    SwipeRefreshLayout.OnRefreshListener {
    var binding: FragmentOrderHistoryFragmentNewBinding? = null
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Last completed page requested; every reload sets it to 1, and it steps back when a later
     * page arrives empty or null.
     */
    var page = 0
    var adapter: OrderHistoryAdapterNew? = null
    /**
     * Decides whether completed-page requests carry filterRestaurant's id; only a filter result
     * sets it, while refresh and the completed toggle clear it.
     */
    private var hasFilter = false
    private var filterRestaurant: Restaurant? = null
    private var selectedPosition = 0
    private var scrollListener: EndlessNestedScrollViewScrollCallback? = null
    private var startDate: String? = null
    private var endDate: String? = null
    private var completedOnly = false
    private var firstResume = true

    /**
     * Rows behind the adapter; a null entry is the loading placeholder added by onLoadMore, and
     * feedback events index into this list by position.
     */
    val orders = arrayListOf<OrderHistory?>()
    override fun createPresenter(): OrderHistoryPresenter = OrderHistoryPresenter()

    /**
     * Swipe-to-refresh drops every filter and the completed-only toggle, resets the check icon to
     * unchecked, then reloads from page 1.
     */
    override fun onRefresh() {
        completedOnly = false
        binding?.toolbarLayout?.checkImg?.setImageResource(R.drawable.ic_check_uncheck)
        binding?.orderRecyclerView?.visibility = View.VISIBLE
        hasFilter = false
        filterRestaurant = null
        startDate = null
        endDate = null
        reloadOrders(null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A RESULT_OK answer to request code 100 carries the chosen restaurant, selected position
        // and date range; storing them before reloading lets the follow-up completed fetch use
        // them.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            hasFilter = true
            filterRestaurant = data?.getSerializableExtra("restaurant_data") as Restaurant?
            selectedPosition = data?.extras?.getInt("selected_position") ?: selectedPosition
            startDate = data?.extras?.getString("start_date")
            endDate = data?.extras?.getString("end_date")
            reloadOrders(filterRestaurant)
        }
    }

    /**
     * Must run on the main thread, since it clears orders and notifies the adapter before the
     * request is sent.
     */
    fun reloadOrders(restaurant: Restaurant?) {
        page = 1
        setListVisible(true)
        orders.clear()
        // The adapter is told about the cleared list right away, so no stale rows remain.
        adapter?.notifyDataSetChanged()
        // The restaurant argument affects only this pending request; the completed request that
        // follows uses filterRestaurant when hasFilter is set.
        presenter.fetchOrders(
                page,
                OrderStatus.PENDING,
                restaurant?.restaurantId.toString(),
                if (completedOnly) 1 else 0,
                startDate,
                endDate
        )
    }

    fun setListVisible(isdata: Boolean) {
        binding?.noDataTxt?.visibility = View.GONE
        binding?.orderRecyclerView?.visibility = if (!isdata) View.VISIBLE else View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentOrderHistoryFragmentNewBinding.inflate(layoutInflater)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun showMessage(response: GeneralSuccessResponse?) {
        val message = response?.msgText
        Util.showToast(context, message)
    }

    @Subscribe
    fun onEvent(event: OrderDetailEvent?) {
        // Reloads with no restaurant but leaves hasFilter, the dates and completedOnly as they
        // were, so the follow-up completed fetch stays filtered.
        reloadOrders(null)
    }

    override fun onResume() {
        super.onResume()
        setScreenName("Order History")
        if (firstResume) {
            firstResume = false
        }
        // While the shared cartValued flag is true, every resume resets filters and reloads,
        // because the flag is not cleared here.
        if (Constants.cartValued == true) {
            onRefresh()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister in onDestroyView; registering again without it would make
        // EventBus throw.
        EventBus.getDefault().register(this)
        binding?.toolbarLayout?.titleTxt?.text = getString(R.string.order_historyNew)
        binding?.toolbarLayout?.backImg?.visibility = View.VISIBLE
        binding?.toolbarLayout?.backImg?.setOnClickListener {
            activity?.onBackPressed()
        }

        setClickListener(binding?.toolbarLayout?.checkImg, object : OnClickListener {
            override fun onClicked() {
                // Flipping the toggle also clears the restaurant and date filter, so the reload
                // shows all orders in the new mode.
                completedOnly = !completedOnly
                binding?.toolbarLayout?.checkImg?.setImageResource(
                    if (completedOnly) R.drawable.ic_check_uncheck_pressed else R.drawable.ic_check_uncheck
                )
                binding?.orderRecyclerView?.visibility = View.VISIBLE
                hasFilter = false
                filterRestaurant = null
                startDate = null
                endDate = null
                reloadOrders(null)
            }
        })

        setClickListener(binding?.toolbarLayout?.filterImg, OrderHistoryFilterClickListener(this))
        layoutManager = LinearLayoutManager(context)
        binding?.orderRecyclerView?.layoutManager = layoutManager
        val dividerDecoration = HorizontalDividerItemDecoration()
        context?.let { dividerDecoration.divider = ContextCompat.getDrawable(it, R.drawable.shape_divider_white) }
        binding?.orderRecyclerView?.addItemDecoration(dividerDecoration)

        // The NestedScrollView does the scrolling, which is why the endless-load listener is
        // attached to it rather than to the RecyclerView.
        binding?.orderRecyclerView?.isNestedScrollingEnabled = false
        // Can still be null here on a first creation.
        binding?.orderRecyclerView?.adapter = adapter
        scrollListener = EndlessNestedScrollViewScrollCallback(layoutManager)
        binding?.swipeRefreshLayout?.setOnRefreshListener(this)
        reloadOrders(null)
        binding?.nestedScrollView?.setOnScrollChangeListener(scrollListener)
    }

    override fun showToast(message: String?) {
        Util.showToast(context, message)
    }

    override fun hideProgress() {
        Util.hideProgressDialog()
    }

    override fun showError(message: String?) {
        Util.showErrorDialog(
            context, message
        ) {
            // The retry action reloads from page 1 with no restaurant argument.
            reloadOrders(null)
        }
    }

    override fun showOrders(list: List<OrderHistory?>?, orderStatus: OrderStatus?) {
        binding?.swipeRefreshLayout?.isRefreshing = false
        // A non-null pending result only triggers the fetch of completed page 1 and then returns;
        // its own rows are not added here.
        if (list != null && orderStatus == OrderStatus.PENDING) {
            page = 1
            if (hasFilter!!) {
                Util.showProgressDialog(context)
                presenter.fetchOrders(
                        page,
                        OrderStatus.COMPLETED,
                        filterRestaurant?.restaurantId.toString(),
                        if (completedOnly) 1 else 0,
                        startDate,
                        endDate
                )
            } else {
                Util.showProgressDialog(context)
                presenter.fetchOrders(
                        page,
                        OrderStatus.COMPLETED,
                        null,
                        if (completedOnly) 1 else 0,
                        startDate,
                        endDate
                )
            }
            return
        }
        // && binds tighter than ||, so a cancelled result enters this branch even with a null
        // list; the else branch below is reached only by a completed result with a null list.
        if (list != null && orderStatus == OrderStatus.COMPLETED || orderStatus == OrderStatus.CANCELLED) {
            scrollListener?.loading = false
            // For example, if page 3 returns empty, page becomes 2, so the next scroll asks for
            // page 3 again.
            if (list != null && list.isEmpty()) {
                // nothing new loaded: stay on the previous page
                if (page > 1) page--
            }
            // The list is appended inside post, so the change lands after the current layout pass;
            // the first page also builds the adapter, and a later page replaces the placeholder
            // null added by onLoadMore.
            binding?.orderRecyclerView?.post(TaskRunnable(this, 0, list, orderStatus))
        } else if (orderStatus == OrderStatus.COMPLETED || orderStatus == OrderStatus.CANCELLED) {
            // A null completed result still refreshes the adapter and steps the page back, so that
            // page is requested again on the next scroll.
            scrollListener?.loading = false
            binding?.orderRecyclerView?.post {
                adapter?.notifyDataSetChanged()
            }
            if (page > 1) page--
        }
    }

    @Subscribe
    fun onEvent(event: FeedbackSuccessEvent?) {
        // reviewPosition must be non-null and a valid index into orders; the row's feedbackScore
        // is set to 1.0 and only that row is redrawn.
        val feedbackPosition = event!!.reviewPosition
        val order = orders[feedbackPosition!!]
        order?.feedbackScore = 1.0
        adapter?.notifyItemChanged(feedbackPosition)
    }

    private inner class EndlessNestedScrollViewScrollCallback(linearLayoutManager: LinearLayoutManager) :
            EndlessNestedScrollViewScrollListener(linearLayoutManager) {
        override fun onLoadMore() {
            // Does nothing until the first page has filled orders; with 20 rows on page 1, page
            // becomes 2 and the placeholder sits at index 20.
            if (orders.isNotEmpty()) {
                page++
                if (adapter != null) {
                    // The placeholder is added only once an adapter exists.
                    orders.add(null)
                    adapter!!.notifyItemInserted(orders.size - 1)
                }
                if (hasFilter!!) {
                    presenter.fetchOrders(
                            page,
                            OrderStatus.COMPLETED,
                            filterRestaurant?.restaurantId.toString(),
                            if (completedOnly) 1 else 0,
                            startDate,
                            endDate
                    )
                } else {
                    presenter.fetchOrders(page, OrderStatus.COMPLETED, null, if (completedOnly) 1 else 0, startDate, endDate)
                }
            }
        }

    }


}
