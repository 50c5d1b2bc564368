/*
 * Lets the user pick one vendor and an optional date range, then returns them to the caller as an
 * Intent result. Vendors come from OrderHistoryFilterPresenter. The activity fills the restaurants
 * list, which the adapter holds by reference, and shows or hides the empty view according to it.
 * The date fields are filled by two DatePickerDialog instances that are told apart by their
 * fragment tag, and each picked date is checked against the other field before it is shown.
 * viewModel.state.isFetching stays true from each load until the list or hideProgress arrives.
 */
package com.app.foodmandu.mvpArch.feature.orderHistoryFilter

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.foodmandu.databinding.ActivityOrderHistoryFilterBinding
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.model.Restaurant
import com.app.foodmandu.mvpArch.feature.orderHistoryFilter.orderHistoryFilterAdapter.OrderHistoryFilterAdapterNew
import com.app.foodmandu.util.DatePickerDialog
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.customView.HorizontalDividerItemDecoration
import com.google.gson.Gson
import com.google.gson.JsonElement
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Filters the order history by one previously ordered vendor and a date range. Apply returns
 * RESULT_OK with "restaurant_data", "selected_position", "start_date" and "end_date" (dates as
 * MM/dd/yyyy, empty when not chosen).
 */
class OrderHistoryFilterActivity : BaseMvpActivity<OrderHistoryFilterView, OrderHistoryFilterPresenter>(),
    OrderHistoryFilterView, SwipeRefreshLayout.OnRefreshListener, DatePickerDialog.OnDateSetListener {

    lateinit var binding: ActivityOrderHistoryFilterBinding

    /** What the screen is doing; the clear action is refused while the list loads. */
    val viewModel = FilterViewModel()

    /**
     * The same list object backs the adapter, so it is refilled in place and never replaced.
     */
    private val restaurants = ArrayList<Restaurant>()
    private var adapter: OrderHistoryFilterAdapterNew? = null

    override fun createPresenter(): OrderHistoryFilterPresenter = OrderHistoryFilterPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOrderHistoryFilterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.addItemDecoration(HorizontalDividerItemDecoration(this))
        adapter = OrderHistoryFilterAdapterNew(restaurants)
        binding.recyclerView.adapter = adapter
        // A pull to refresh reloads the vendors through onRefresh.
        binding.swipeRefreshLayout.setOnRefreshListener(this)

        binding.actionLayout.btnApply.setOnClickListener { applyFilter() }
        binding.dateLayout.startDate.setOnClickListener {
            // Both pickers call back into onDateSet, and only the tag tells which field the date
            // is for.
            DatePickerDialog.newInstance(this).show(supportFragmentManager, START_DATE_PICKER_TAG)
        }
        binding.dateLayout.endDate.setOnClickListener {
            DatePickerDialog.newInstance(this).show(supportFragmentManager, END_DATE_PICKER_TAG)
        }
        loadVendors()
    }

    override fun finish() {
        super.finish()
        // It is called after super.finish so that the screen slides down as it closes; every
        // finish, including apply and back, uses it.
        overridePendingTransition(com.app.foodmandu.R.anim.no_animation, com.app.foodmandu.R.anim.slide_down)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up arrow goes through the back dispatcher, so it behaves the same as the back
            // key.
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRefresh() {
        loadVendors()
    }

    /**
     * This is the one load path, shared by onCreate and pull to refresh. It sets the fetching flag
     * and shows the spinner before it asks the presenter.
     */
    private fun loadVendors() {
        viewModel.state.isFetching = true
        binding.swipeRefreshLayout.isRefreshing = true
        presenter.loadPreviouslyOrderedVendors()
    }

    private fun applyFilter() {
        // With no adapter the first row is used. getOrNull below puts null under restaurant_data
        // when the position is out of range.
        val position = adapter?.selectedPosition ?: 0
        val intent = Intent()
        intent.putExtra("restaurant_data", restaurants.getOrNull(position))
        intent.putExtra("selected_position", position)
        // The dates are taken from the field texts, so a date that was not chosen comes back as an
        // empty string.
        intent.putExtra("start_date", binding.dateLayout.startDate.text.toString())
        intent.putExtra("end_date", binding.dateLayout.endDate.text.toString())
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Items arrive as vendors or as their JSON objects; both become Restaurant rows. An empty list
     * shows the empty view in place of the list and the apply button.
     */
    override fun showFilterList(list: List<*>) {
        // This clears the fetching flag, but only hideProgress stops the swipe spinner.
        viewModel.state.isFetching = false
        restaurants.clear()
        val gson = Gson()
        for (item in list) {
            // Items of any other type are skipped, so the list can come out empty even when
            // entries were received.
            when (item) {
                is Restaurant -> restaurants.add(item)
                is JsonElement -> restaurants.add(gson.fromJson(item, Restaurant::class.java))
            }
        }
        adapter?.notifyDataSetChanged()
        val empty = restaurants.isEmpty()
        binding.emptyView.visibility = if (empty) View.VISIBLE else View.GONE
        binding.recyclerView.visibility = if (empty) View.GONE else View.VISIBLE
        binding.actionLayout.btnApply.visibility = if (empty) View.GONE else View.VISIBLE
    }

    override fun hideProgress() {
        viewModel.state.isFetching = false
        binding.swipeRefreshLayout.isRefreshing = false
    }

    override fun showError(message: String?) {
        Util.showErrorMessage(this, message)
    }

    override fun onDateSet(datePickerDialog: DatePickerDialog, year: Int, month: Int, day: Int) {
        datePickerDialog.dismiss()
        // The picker's month is zero-based, hence the +1: month 0 and day 5 become 01/05/ followed
        // by the year, the MM/dd/yyyy form that isValidDateRange parses.
        val picked = String.format(Locale.ENGLISH, "%02d/%02d/%d", month + 1, day, year)
        // Any tag other than the start tag is treated as the end picker.
        if (datePickerDialog.tag.equals(START_DATE_PICKER_TAG, ignoreCase = true)) {
            if (isValidDateRange(picked, binding.dateLayout.endDate.text.toString())) {
                binding.dateLayout.startDate.text = picked
            } else {
                // A start date after the current end is refused, and the start field is cleared
                // instead of keeping its old value.
                Util.showToast(this, "Start date cannot come after end date")
                binding.dateLayout.startDate.text = ""
            }
        } else {
            if (isValidDateRange(binding.dateLayout.startDate.text.toString(), picked)) {
                binding.dateLayout.endDate.text = picked
            } else {
                // The same message is used here because an end date before the start breaks the
                // same rule; the end field is cleared.
                Util.showToast(this, "Start date cannot come after end date")
                binding.dateLayout.endDate.text = ""
            }
        }
    }

    /** The loading state of this screen. */
    class FilterViewModel {
        val state = FilterState()
    }

    class FilterState {
        var isFetching = false
    }

    companion object {
        private const val START_DATE_PICKER_TAG = "start_date_picker"
        private const val END_DATE_PICKER_TAG = "end_date_picker"

        /**
         * A missing date always passes; otherwise both must parse as MM/dd/yyyy with the start on
         * or before the end.
         */
        private fun isValidDateRange(start: String, end: String): Boolean {
            // With either side empty there is no range to check, so an empty start with a set end
            // passes.
            if (start.isEmpty() || end.isEmpty()) return true
            // A new formatter is built on each call, so no SimpleDateFormat instance is shared
            // between calls.
            val format = SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH)
            return try {
                val startDate = format.parse(start)
                val endDate = format.parse(end)
                // Equal dates pass, because only a start strictly after the end fails.
                startDate != null && endDate != null && !startDate.after(endDate)
            } catch (e: ParseException) {
                // Text that does not parse as MM/dd/yyyy counts as an invalid range, so onDateSet
                // clears the field just picked.
                false
            }
        }
    }
}
