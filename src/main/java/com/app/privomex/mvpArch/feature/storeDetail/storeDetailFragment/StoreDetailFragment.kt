/*
 * Drives the tabbed store page. On view creation it reads the store id from the arguments and
 * waits up to three seconds for a last known location, then asks the presenter for the store's
 * detail. When the detail arrives it requests the categories with the current sort code and brand
 * filters, and the categories build a fresh StoreDetailViewPager. Later product results only tell
 * the visible page to reload. itemList, sortOrder and filtersApplied are shared state read by the
 * requests, the pager and the header's filter count.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment

import android.location.Location
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.api.task.VendorDetailTask
import app.startup.AppInfoDispatcher
import com.app.foodmandu.databinding.FragmentStoreDetailBinding
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.model.Restaurant
import com.app.foodmandu.model.StoreConfig
import com.app.foodmandu.model.restaurant.VendorDetailDto
import com.app.foodmandu.model.restaurant.storeCategory.StoreCategoryResponseItem
import com.app.foodmandu.model.restaurant.storeProduct.filterOption.FilterOptionResponse
import com.app.foodmandu.mvpArch.feature.base.MasterFragmentNew
import com.app.foodmandu.mvpArch.feature.shared.viewPager.StoreDetailViewPager
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailLoadAction
import com.app.foodmandu.mvpArch.feature.storeDetail.storeMenuFragment.StoreMenuFragment
import com.app.foodmandu.util.PermissionUtil
import com.google.android.gms.location.LocationServices
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The older, tabbed form of the store tab: one page per store category (StoreMenuFragment), the
 * favourites first. The store is looked up from the user's location (0,0 without permission),
 * then its categories are loaded with the chosen sort and brand filters.
 */
class StoreDetailFragment :
    MasterFragmentNew<StoreDetailFragmentView, StoreDetailFragmentPresenter>(),
    StoreDetailFragmentView {

    @JvmField var binding: FragmentStoreDetailBinding? = null

    /** The sort or filter sheet while it is shown. */
    @JvmField var bottomSheet: BottomSheetDialogFragment? = null
    val filterSheet: BottomSheetDialogFragment?
        get() = bottomSheet

    /** The chosen brand filters, kept in place so the pages share them. */
    @JvmField var itemList: ArrayList<Any?>? = ArrayList()
    /**
     * Sort code sent with the category request and passed to every page; it starts as the default
     * code.
     */
    @JvmField var sortOrder: String? = "REL"
    @JvmField var filtersApplied = false

    /**
     * These stay 0.0 until a location result is applied; reloadDetail sends whatever values are
     * here when it runs.
     */
    @JvmField var latitude = 0.0
    @JvmField var longitude = 0.0

    var storeDetailViewPager: StoreDetailViewPager? = null
    /**
     * Taken from the "vendorId" argument. showStoreConfig fills it only while it is still null, so
     * a non-null argument value is never replaced there.
     */
    private var storeId: String? = null
    private var vendorDetail: VendorDetailDto? = null
    private var filterOptions: FilterOptionResponse? = null

    override fun createPresenter(): StoreDetailFragmentPresenter = StoreDetailFragmentPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflated = FragmentStoreDetailBinding.inflate(inflater, container, false)
        binding = inflated
        return inflated.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        storeId = arguments?.getString("vendorId")
        binding?.appBarLayout?.addOnOffsetChangedListener(AppBarOffsetListener(this))
        getStoreData()
    }

    /**
     * Asks for the last known location; the store is loaded when it arrives, or after three
     * seconds without one, with the coordinates known by then.
     */
    fun getStoreData() {
        val timer = StoreDataTimer(this)
        // Without location permission the timer is never started and its onFinish is called
        // directly, so the store is looked up at once with 0.0, 0.0.
        if (PermissionUtil.hasLocationPermission(requireContext())) {
            timer.start()
            LocationServices.getFusedLocationProviderClient(requireContext()).lastLocation
                .addOnSuccessListener(requireActivity()) { location: Location? ->
                    timer.cancel()
                    // A location answer cancels the pending three-second fallback before the
                    // location is handed on, so the fallback does not also fire unless it already
                    // has. The location can be null when none is cached.
                    AppInfoDispatcher(this, timer, 6).invoke(location)
                }
            return
        }
        timer.onFinish()
    }

    /** Looks the store up again (VendorDetailTask kind 1). */
    fun reloadDetail() {
        // Without a store id the lookup is skipped.
        val id = storeId ?: return
        presenter.ifViewAttached(VendorDetailTask(presenter, id, latitude, longitude, 1))
    }

    /** The cart count in the host's bottom bar follows the local cart. */
    fun refreshCartCount() {
        (activity as? BaseMvpActivity<*, *>)?.updateCartBadge()
    }

    override fun showVendorDetail(vendorDetailDto: VendorDetailDto?) {
        vendorDetail = vendorDetailDto
        hideProgress()
        // A detail without an id still replaces vendorDetail and ends progress, but no category
        // request is sent.
        val id = vendorDetailDto?.id ?: return
        // The categories, sorted and filtered as chosen (StoreDetailLoadAction kind 3).
        presenter.ifViewAttached(StoreDetailLoadAction(presenter, id, sortOrder, itemList, filtersApplied, 3))
    }

    override fun showStoreConfig(storeConfig: StoreConfig?) {
        if (storeId == null) storeId = storeConfig?.storeId
    }

    override fun showFilterOptions(filterOptionResponse: FilterOptionResponse?) {
        filterOptions = filterOptionResponse
    }

    override fun showCategories(storeProductCategories: List<*>?) {
        val pager = binding?.viewPager ?: return
        val categories = ArrayList<StoreCategoryResponseItem?>()
        // Entries of another type are kept as null rather than dropped, so positions match the
        // response.
        storeProductCategories?.forEach { categories.add(it as? StoreCategoryResponseItem) }
        val restaurant = Restaurant()
        // Falls back to the argument's id when no detail has arrived or the detail has no id.
        restaurant.restaurantId = vendorDetail?.id?.toString() ?: storeId
        val brands = ArrayList<Int?>()
        itemList?.forEach { brands.add(it as? Int) }
        // A new pager helper is made on every call and replaces the previous one, which
        // showProducts then reads.
        val viewPager = StoreDetailViewPager()
        viewPager.setupViewPager(pager, childFragmentManager, categories, restaurant, sortOrder, brands, true, null)
        storeDetailViewPager = viewPager
    }

    /** Products arrived for the shown page: that page reloads its list. */
    override fun showProducts(content: List<*>?) {
        // getOrNull on the current index skips a page that does not exist yet; the safe cast skips
        // a page of another type.
        val pager = binding?.viewPager ?: return
        (storeDetailViewPager?.adapter?.fragments?.getOrNull(pager.currentItem) as? StoreMenuFragment)?.loadProducts()
    }

    override fun refreshCart() {
        refreshCartCount()
    }

    override fun onError(error: Throwable) {
        hideProgress()
        showMessage(error.message)
    }

    override fun onGetStoreRatingSuccess(response: Any) {
        hideProgress()
    }

    /** Loads the store once the location wait is over (3 s at most). */
    class StoreDataTimer(private val fragment: StoreDetailFragment) : CountDownTimer(3000L, 3000L) {
        /**
         * Interval and total are both 3000 ms, so the timer serves only to call onFinish once.
         */
        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            fragment.reloadDetail()
        }
    }

    /** Shows the filter count only while the header is expanded. */
    class AppBarOffsetListener(private val fragment: StoreDetailFragment) : AppBarLayout.OnOffsetChangedListener {
        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            // AppBarLayout reports 0 when fully expanded and negative values while collapsing; an
            // offset of -40, for example, hides the count even with filters chosen.
            val expanded = verticalOffset == 0
            // A null list counts as 0, so then only filtersApplied can show the count.
            val count = fragment.itemList?.size ?: 0
            fragment.binding?.filterCountText?.visibility =
                if (expanded && (count > 0 || fragment.filtersApplied)) View.VISIBLE else View.GONE
        }
    }
}
