/*
 * The sort code, brand ids and sold-out switch are this screen's filter state. loadStoreDetail
 * sends that state to the presenter, and showStoreCategories rebuilds the pager with it.
 * showFilterOptions marks the sheet from the same state, and the sheet's Apply and Reset pass new
 * values to StoreDetailUpdater. Presenter answers come back through the view interface.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail

import android.os.Bundle
import java.util.Calendar
import com.app.foodmandu.databinding.ActivityStoreDetailBinding
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.model.Restaurant
import com.app.foodmandu.model.restaurant.VendorTimingDto
import com.app.foodmandu.model.restaurant.storeCategory.StoreCategoryResponseItem
import com.app.foodmandu.model.restaurant.storeProduct.filterOption.FilterOptionResponse
import com.app.foodmandu.mvpArch.feature.shared.viewPager.StoreDetailViewPager
import com.app.foodmandu.mvpArch.feature.storeCartDialog.StoreFilterBottomSheet
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The older store screen: the store's categories as pages (the favourites first), today's opening
 * hours in the header and a sort/brand filter. Opened with the store id as the "vendorId" extra.
 * Adding to the cart happens on the pages.
 */
class StoreDetailActivity :
    BaseMvpActivity<StoreDetailView, StoreDetailPresenter>(),
    StoreDetailView {

    @JvmField var binding: ActivityStoreDetailBinding? = null

    /** The filter sheet while it is shown. */
    @JvmField var filterBottomSheet: BottomSheetDialogFragment? = null

    /** The chosen brand ids, kept in place so the pages share them. */
    @JvmField var selectedFilters: ArrayList<Any?>? = ArrayList()

    /** The chosen sort code; "REL" (relevance) is the default and does not count as a filter. */
    @JvmField var sortType: String? = "REL"

    /** Whether sold-out products go to the bottom of each page. */
    @JvmField var filterEnabled = true

    /**
     * The vendorId extra, kept as a string; loadStoreDetail needs it as an int and does nothing
     * when it is missing or not a number, such as "abc".
     */
    private var storeId: String? = null
    private var storeDetailViewPager: StoreDetailViewPager? = null

    override fun createPresenter(): StoreDetailPresenter = StoreDetailPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflated = ActivityStoreDetailBinding.inflate(layoutInflater)
        binding = inflated
        setContentView(inflated.root)
        // A missing extra leaves storeId null, which skips the timing request below and every
        // category load.
        storeId = intent.getStringExtra("vendorId")

        inflated.ivBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        // The filter options are fetched each time (StoreDetailViewAction, default kind).
        inflated.ivFilter.setOnClickListener { presenter.ifViewAttached(StoreDetailViewAction(presenter, 1)) }
        // The app bar listener and the first load are posted, so they run once the views are laid
        // out (StoreDetailTask kinds 1 and 0).
        inflated.appBarLayout.post(StoreDetailTask(this, 1))
        // Both tasks are posted to the same view and run in the order posted, so the app bar
        // listener is in place before the first load.
        inflated.appBarLayout.post(StoreDetailTask(this, 0))
        // The store's opening hours (StoreDetailLoadAction2: the vendor timing request).
        storeId?.let { presenter.ifViewAttached(StoreDetailLoadAction2(presenter, it)) }
    }

    /** Loads the categories with the chosen sort and filters (StoreDetailLoadAction kind 0). */
    fun loadStoreDetail() {
        // toIntOrNull gives null for text that is not a number, so the load stops before the
        // loading indicator shows.
        val id = storeId?.toIntOrNull() ?: return
        showLoading()
        // The brand list is copied, so later changes to selectedFilters do not reach a request
        // that is already built.
        presenter.ifViewAttached(
            StoreDetailLoadAction(presenter, id, sortType, selectedFilters?.let { ArrayList(it) }, filterEnabled, 0)
        )
    }

    /** The filters have changed: the pages are built again. */
    fun applyFilters() {
        loadStoreDetail()
    }

    /** The store's week of opening hours: today's day is shown in the header. */
    override fun showStoreItems(items: List<*>) {
        // Calendar numbers the days 1 for Sunday through 7 for Saturday, so a timing matches only
        // if its dayOfWeek uses the same numbering.
        val today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        val timing = items.filterIsInstance<VendorTimingDto>().firstOrNull { it.dayOfWeek == today }
        // No entry for today leaves the header blank, and a closed flag wins over any hours.
        // Missing times print as empty, for example "Open today 09:00 - ".
        binding?.tvStoreTiming?.text = when {
            timing == null -> ""
            timing.isVendorClosed == true -> "Closed today"
            else -> "Open today ${timing.openingTime.orEmpty()} - ${timing.closingTime.orEmpty()}"
        }
    }

    override fun stopFilterLoading() {
        hideLoading()
    }

    /**
     * Shows the filter sheet with the current choices marked; applying it goes through
     * StoreDetailUpdater kind 0 (sort code, brand ids, sold-out-at-bottom).
     */
    override fun showFilterOptions(response: FilterOptionResponse) {
        // The sheet is marked from the screen's state every time, which overwrites whatever the
        // server sent as selected. A brand counts as chosen only if its id is in selectedFilters.
        response.sortingOptions.forEach { it.isSelected = it.shortCode == sortType }
        response.showSoldOutItemsAtBottom = filterEnabled
        response.brandList.forEach { brand -> brand.isSelected = selectedFilters?.contains(brand.id) == true }
        // One updater serves both Apply and Reset. Reset sends REL, no brands and sold-out-last
        // on, the same defaults the sheet restores on its own options.
        val updater = StoreDetailUpdater(this, 0)
        val sheet = StoreFilterBottomSheet(
            response,
            { options ->
                val sort = options.sortingOptions.firstOrNull { it.isSelected }?.shortCode ?: "REL"
                val brands = ArrayList<Any?>()
                options.brandList.forEach { if (it.isSelected) brands.add(it.id) }
                // From this screen, the last value, the second switch, is always false.
                updater.invoke(sort, brands, options.showSoldOutItemsAtBottom, false)
            },
            { updater.invoke("REL", ArrayList<Any?>(), true, false) }
        )
        filterBottomSheet = sheet
        sheet.show(supportFragmentManager, "storeFilterBottomSheet")
    }

    override fun showStoreCategories(categories: List<*>) {
        hideLoading()
        // Without a binding the categories are ignored, though the loading indicator has already
        // been hidden.
        val pager = binding?.viewPager ?: return
        val list = ArrayList<StoreCategoryResponseItem?>()
        // Entries that are not StoreCategoryResponseItem become null instead of being dropped, so
        // the list keeps its length and order.
        categories.forEach { list.add(it as? StoreCategoryResponseItem) }
        val restaurant = Restaurant()
        restaurant.restaurantId = storeId
        val brands = ArrayList<Int?>()
        selectedFilters?.forEach { brands.add(it as? Int) }
        val viewPager = StoreDetailViewPager()
        viewPager.setupViewPager(pager, supportFragmentManager, list, restaurant, sortType, brands, filterEnabled, null)
        storeDetailViewPager = viewPager
    }

    /** Fades the header's filter badge as the app bar collapses. */
    class AppBarOffsetListener(private val activity: StoreDetailActivity) : AppBarLayout.OnOffsetChangedListener {
        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            // With a range of 200, an offset of -50 gives 1 - 0.25 = 0.75 alpha, and a full
            // collapse at -200 gives 0. A zero range keeps the badge fully shown.
            val range = appBarLayout.totalScrollRange
            val fraction = if (range > 0) 1f + verticalOffset.toFloat() / range else 1f
            activity.binding?.tvFilterCount?.alpha = fraction
        }
    }

    companion object {
        /** The page shown first (the favourites page when favourites are on). */
        const val DEFAULT_POSITION = 0
    }
}
