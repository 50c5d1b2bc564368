/*
 * Shows one store's page: a header with the vendor's logo, delivery and opening details, promo
 * texts and banners, then category tabs and a three-column product grid, with a second grid for
 * favourites. Loading runs as a chain. loadStoreConfig leads to showStoreConfig, which loads the
 * cart and, for a store in service, gets the location and then the store detail. The view
 * callbacks showVendorDetail, showCategories and showStoreProducts then fill the header, tabs and
 * grids. Each grid's list is created lazily and handed to its adapter once, so every refresh
 * clears and refills it in place before notifying. Cart changes update or delete the local Food
 * record first and then go to the presenter, while EventBus cart events redraw the cart bar and
 * grids.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment

import android.view.animation.Animation
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import android.content.Intent
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.app.foodmandu.R
import com.app.foodmandu.databinding.FragmentStoreDetailRevampBinding
import com.app.foodmandu.feature.analytics.FirebaseAnalyticsHelper
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.feature.base.BaseMvpFragment
import com.app.foodmandu.feature.bottomNav.MainActivity
import com.app.foodmandu.model.CartItem
import com.app.foodmandu.model.Food
import com.app.foodmandu.model.StoreConfig
import com.app.foodmandu.model.event.CartChangeEvent
import com.app.foodmandu.model.event.CartDeleteEvent
import com.app.foodmandu.model.event.LoginEvent
import com.app.foodmandu.model.listener.CartSaveListener
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.model.response.shoppingCarts.FavouriteItem
import com.app.foodmandu.model.response.shoppingCarts.FoodCart
import com.app.foodmandu.model.restaurant.FoodItemsDto
import com.app.foodmandu.model.restaurant.PromoTextDto
import com.app.foodmandu.model.restaurant.StorePromoBanner
import com.app.foodmandu.model.restaurant.StorePromoLink
import com.app.foodmandu.model.restaurant.VendorDetailV2Dto
import com.app.foodmandu.model.restaurant.storeCategory.StoreCategoryResponseItem
import com.app.foodmandu.model.restaurant.storeProduct.StoreProductResponse
import com.app.foodmandu.model.restaurant.storeProduct.StoreProductsItem
import com.app.foodmandu.model.restaurant.storeProduct.filterOption.FilterOptionResponse
import com.app.foodmandu.mvpArch.database.FoodDbManager
import com.app.foodmandu.mvpArch.database.ShoppingCartDbManager
import com.app.foodmandu.mvpArch.feature.cart.cartActivity.CartActivity
import com.app.foodmandu.mvpArch.feature.login.LoginActivity
import com.app.foodmandu.mvpArch.feature.shared.OneMartCustomTabLayout
import com.app.foodmandu.mvpArch.feature.shared.adapter.foodmanduStore.StorePromoAdapter
import com.app.foodmandu.mvpArch.feature.shared.adapter.foodmanduStore.StorePromoBannerAdapter
import com.app.foodmandu.mvpArch.feature.shared.adapter.storeFavouriteAdapter.StoreFavouriteListAdapter
import com.app.foodmandu.mvpArch.feature.shared.adapter.storeSubCategoryListAdapter.StoreSubCategoryListRevampAdapter
import com.app.foodmandu.mvpArch.feature.storeCartDialog.StoreAddToCartBottomSheet
import com.app.foodmandu.mvpArch.feature.storeCartDialog.StoreEditCartBottomSheet
import com.app.foodmandu.mvpArch.feature.storeCartDialog.StoreFilterBottomSheet
import com.app.foodmandu.mvpArch.feature.storeCartDialog.StoreSubCategoryBottomSheet
import com.app.foodmandu.util.DialogUtil
import com.app.foodmandu.util.ImageLoadUtils
import com.app.foodmandu.util.ImageResizeUtils
import com.app.foodmandu.util.PermissionUtil
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.enums.StoreScrollNavigationEnum
import com.app.foodmandu.util.extensions.gone
import com.app.foodmandu.util.extensions.loadImage
import com.app.foodmandu.util.extensions.setSafeOnClickListener
import com.app.foodmandu.util.extensions.visible
import com.app.foodmandu.util.routes.Routes
import com.bumptech.glide.Glide
import com.google.android.gms.location.LocationServices
import com.google.android.material.appbar.AppBarLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.Locale
import kotlin.math.abs

class StoreDetailRevampFragment : BaseMvpFragment<StoreDetailRevampFragmentView, StoreDetailRevampFragmentPresenter>(), StoreDetailRevampFragmentView, CartSaveListener {
    /**
     * View binding, set in onCreateView. Nearly every access goes through ?. so callbacks that
     * arrive while no view exists change nothing.
     */
    @JvmField var binding: FragmentStoreDetailRevampBinding? = null
    lateinit var storeDetailTabLayout: OneMartCustomTabLayout
    /**
     * Backing lists of the product grid, the favourites grid, the promo text row and the banner
     * pager. Each adapter receives its list once, in onViewCreated, so these lists must be cleared
     * and refilled in place. Giving an adapter a new list would leave it showing the old one.
     */
    private val subCategoryLazy = lazy { mutableListOf<StoreProductsItem>() }
    private val favouriteLazy = lazy { mutableListOf<StoreProductsItem>() }
    private val promoTextLazy = lazy { mutableListOf<PromoTextDto>() }
    private val promoBannerLazy = lazy { mutableListOf<StorePromoBanner>() }
    /**
     * Main-thread handler that drives the banner auto-scroll; onPause and restartAutoScroll remove
     * autoScrollRunnable from it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Advances the banner pager by one page every 3.5 seconds. It reposts itself on every run
     * whether or not it scrolled, so it keeps ticking until it is removed from handler. With zero
     * or one banner, each tick only reposts.
     */
    private val autoScrollRunnable = object : Runnable {
        override fun run() {
            if (promoBannerCount > 1) {
                binding?.viewPagerPromoBanner?.let { viewPager ->
                    val recyclerView = viewPager.getChildAt(0) as? RecyclerView ?: return@let

                    recyclerView.layoutManager?.let { lm ->
                        val nextPosition = viewPager.currentItem + 1

                        // A smooth scroller on the pager's inner RecyclerView animates the step to
                        // the next adapter position, for example from 1073741820 to 1073741821,
                        // instead of jumping there.
                        val smoothScroller = object : LinearSmoothScroller(viewPager.context) {
                            override fun getVerticalSnapPreference(): Int = SNAP_TO_START
                        }.apply {
                            targetPosition = nextPosition
                        }
                        lm.startSmoothScroll(smoothScroller)
                    }
                }
            }
            handler.postDelayed(this, 3500)
        }
    }
    private lateinit var storePromoAdapter: StorePromoAdapter
    private lateinit var storePromoBannerAdapter: StorePromoBannerAdapter
    lateinit var storeSubCategoryListRevampAdapter: StoreSubCategoryListRevampAdapter
    private lateinit var storeFavouriteListAdapter: StoreFavouriteListAdapter
    private var storeSubCategoryBottomSheet: StoreSubCategoryBottomSheet?= null
    /**
     * Last sort and filter sheet opened by showFilterBottomSheet. The same instance is also stored
     * in bottomSheet for the Java callback.
     */
    var storeFilterBottomSheet: StoreFilterBottomSheet?= null

    /**
     * The filter state in the form StoreDetailUpdater (the filter sheet's older callback, from
     * Java) reads and writes: the shown sheet, the chosen brand ids, the sort code, whether a
     * filter was applied, whether the first load is done, and the id the category list is
     * requested for (the store's id).
     */
    @JvmField var bottomSheet: BottomSheetDialogFragment? = null
    @JvmField var itemList: ArrayList<Any?>? = ArrayList()
    @JvmField var sortOrder: String? = "REL"
    @JvmField var filtersApplied = false
    @JvmField var initialLoadDone = false
    @JvmField var categoryId: String? = null
    /**
     * Options from showFilterOptions. Until they arrive, the sort and filter buttons do nothing.
     */
    private var filterOptionResponse: FilterOptionResponse?=null
    /**
     * Add and edit cart sheets last opened by updateFoodItem, kept so dismissCartBottomSheets can
     * close whichever is still visible.
     */
    private var addToCartBottomSheet: StoreAddToCartBottomSheet? = null
    private var editCartBottomSheet: StoreEditCartBottomSheet? = null


    /**
     * Set by showVendorDetail. Its id is the vendor id sent with product, cart and favourite
     * requests, and it is null until the detail arrives.
     */
    private var vendorDetail: VendorDetailV2Dto? = null

    /**
     * Store id from showStoreConfig. It keys the cart lookups, the analytics event, the search
     * screen and the store detail request.
     */
    private var storeId: String? = null

    // SORT PARAMETERS
    private var sortType: String = "REL"
    /**
     * Brand ids chosen in the filter sheet, sent with both the store detail and the category
     * product requests.
     */
    private val selectedBrandIds = ArrayList<Int>()

    /**
     * Device coordinates for the store detail request. Both stay 0.0 when location permission is
     * missing or no last location is known.
     */
    var latitude = 0.0
    var longitude = 0.0
    /**
     * Product asked for by a promo link. handlePromoLinkClick sets both values, and
     * showMoreStoreProducts consumes them on its next call that finds them set.
     */
    private var pendingProductId: Int? = null
    private var hasPendingScroll: Boolean? = false

    private var isBannerScroll: Boolean = false

    /**
     * Category whose products are shown, requested again after sort, filter, reset and age-range
     * changes, and passed along to the tab setup.
     */
    private var selectedCategoryId: Int? = null
    /**
     * Passed to the tab setup in showCategories and cleared right after, so it applies to one tab
     * build only.
     */
    private var isCategoryFromLink: Boolean = false
    // when set, the next cart refresh opens the cart screen
    private var refreshOnResume = false
    private lateinit var productGridLayoutManager: GridLayoutManager
    private lateinit var favouritesGridLayoutManager: GridLayoutManager


    /**
     * Sub-category header to jump to on SCROLL_BY_CATEGORY navigation. Null or -1 means there is
     * nothing to jump to, and scrollToSelectedCategory clears it after one use.
     */
    var scrollCategoryId : Int? = null
    private var scrollPosition = 0

    // Sorting bottom sheet
    private var showSoldOutItemsAtBottom = true
    /**
     * How the current product load was reached. It is sent with each category request and set back
     * to NONE by a manual drag or after a category jump.
     */
    var searchSource : StoreScrollNavigationEnum = StoreScrollNavigationEnum.NONE

    private var selectedTabIndex = 0
    /**
     * Copy of the last category response that the tabs were built from.
     */
    private val categoryItems = ArrayList<StoreCategoryResponseItem>()

    /**
     * Last favourite request, kept so the success callback knows which product and action, Add or
     * Remove, to apply.
     */
    private var favouriteItem : FavouriteItem = FavouriteItem()
    /**
     * Category id of the last product response as text; -11 marks the favourites list. A response
     * with no id gives the text null.
     */
    var categoryIdText : String=""

    private val requestCodeCart = 100

    //analytics
    private var analyticsHelper: FirebaseAnalyticsHelper? = null

    //promo banner
    private val promoBannerCount: Int
        get() = promoBannerLazy.value.size

    /**
     * Scroll coordination with the host's bottom bar (StoreDetailOffsetListener): the last app bar
     * offset, the timer that notices the scroll has stopped, the header animation timer and
     * whether the delivering-info bar is shown.
     */
    @JvmField var previousOffset = 0
    @JvmField val scrollHandler: Lazy<Handler> = lazy { Handler(Looper.getMainLooper()) }
    @JvmField val scrollStopRunnable: Lazy<Runnable> = lazy { StoreDetailDelayedTask(this, 0) }
    @JvmField val headerHandler: Lazy<Handler> = lazy { Handler(Looper.getMainLooper()) }
    @JvmField var deliveringInfoVisible = true

    /**
     * storeConfigHandler hides the progress one second after the store config arrives.
     * subCategoryHandler and cartHandler are handed to the grid adapters. The pending messages of
     * these handlers and highlightHandler are cleared when the view or the fragment goes away.
     */
    private val storeConfigHandler by lazy { Handler(Looper.getMainLooper()) }
    private val storeConfigRunnable by lazy { Runnable { hideProgress() } }
    private val categoryScrollHandler by lazy { Handler(Looper.getMainLooper()) }
    private val categoryScrollRunnable by lazy { Runnable { scrollToSelectedCategory() } }
    private val subCategoryHandler by lazy { Handler(Looper.getMainLooper()) }
    private val cartHandler by lazy { Handler(Looper.getMainLooper()) }
    private val highlightHandler by lazy { Handler(Looper.getMainLooper()) }


        override fun createPresenter(): StoreDetailRevampFragmentPresenter{
        return StoreDetailRevampFragmentPresenter()
        }

    /**
     * Whatever the cart screen returns, the cart bar is recomputed from the local database, since
     * items may have changed there.
     */
    private val storeDetailLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        updateCartBar()
    }

    /**
     * Pending delayed work is removed and EventBus stops delivering events to this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        storeConfigHandler.removeCallbacks(storeConfigRunnable)
        subCategoryHandler.removeCallbacksAndMessages(null)
        cartHandler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
        highlightHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Pending handler work is dropped with the view, since those callbacks touch views. The
     * EventBus registration stays until onDestroy.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        storeConfigHandler.removeCallbacks(storeConfigRunnable)
        subCategoryHandler.removeCallbacksAndMessages(null)
        cartHandler.removeCallbacksAndMessages(null)
        highlightHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Returning to the screen reloads the cart. refreshOnResume is cleared first, so a following
     * refreshCart only redraws and does not open the cart screen.
     */
    override fun onResume() {
        super.onResume()
        val storeId = storeId
        if (!storeId.isNullOrEmpty()) {
            refreshOnResume = false
            presenter.getShoppingCart()
        }

        // Restarts the banner auto-scroll stopped in onPause. With a single banner, the runnable
        // only reposts itself.
        if (promoBannerCount > 0) {
                                handler.postDelayed(autoScrollRunnable, 3500)
                            }


    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(autoScrollRunnable)
    }


    /**
     * Request code 2999 sends the host back to its first bottom-navigation tab.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 2999) {
            (activity as? MainActivity)?.selectBottomNavItem(0)
        }
    }

    /**
     * Sets things up in this order: EventBus, window, listeners, adapters, then the config
     * request. The adapters must exist before loading starts, because the view callbacks notify
     * them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Guarded because the view can be created again for the same fragment instance, while
        // unregistering only happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }


        val window = requireActivity().window
        // Content is laid out inside the system bars, and the status bar gets dark icons for the
        // light header.
        WindowCompat.setDecorFitsSystemWindows(window, true)
        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
        windowInsetsController.setAppearanceLightStatusBars(true)


        requireContext().getDrawable(R.drawable.ic_arrow_back_grey)
        requireContext().getDrawable(R.drawable.ic_arrow_back_white)
        requireContext().getDrawable(R.drawable.ic_wishlist_grey)
        requireContext().getDrawable(R.drawable.ic_wishlist_white)

        initListeners()

        // The adapters receive the lazy lists themselves, which showVendorDetail later refills. A
        // tapped banner goes to handlePromoLinkClick.
        storePromoAdapter = StorePromoAdapter(promoTextLazy.value)
        binding?.rvPromoText?.adapter = storePromoAdapter
        storePromoBannerAdapter = StorePromoBannerAdapter(promoBannerLazy.value) { link -> handlePromoLinkClick(link) }
        binding?.viewPagerPromoBanner?.adapter = storePromoBannerAdapter

        // Must exist before showCategories, findTabIndex or selectTabAt run, because it is
        // lateinit.
        storeDetailTabLayout = OneMartCustomTabLayout()

        initStoreFavouriteAdapter()
        initSubCategoryAndProductAdapter()

        // Starts loading the store config; showStoreConfig takes it from there.
        presenter.loadStoreConfig(requireContext())
    }

    /**
     * Inflates without attaching to the container and binds the view, so binding is ready before
     * onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_store_detail_revamp, container, false)
        binding = FragmentStoreDetailRevampBinding.bind(view)

        return view
    }

    @Subscribe
    fun onEvent(event: LoginEvent?) {

    }

    /**
     * Any cart change recomputes the cart bar from the local database.
     */
    @Subscribe
    fun onEvent(event: CartChangeEvent?) {
        updateCartBar()
    }

    /**
     * A deleted cart item redraws whichever grid is shown; a categoryIdText of -11 means the
     * favourites grid.
     */
    @Subscribe
    fun onEvent(event: CartDeleteEvent?) {
        if (categoryIdText.toIntOrNull() == -11) {
            storeFavouriteListAdapter.notifyDataSetChanged()
            return
        }
        storeSubCategoryListRevampAdapter.notifyDataSetChanged()
    }

    /**
     * Asks the user to sign in, and only the confirm action opens the login screen. Every cart and
     * favourite action here uses it when no user is logged in.
     */
    fun showLoginPrompt() {
        DialogUtil.showConfirmationDialog(
            requireContext(),
            getString(R.string.please_sign_in),
            getString(R.string.you_need_to_sign_in_to_do_this),
            getString(R.string.signIn),
            getString(R.string.cancel)
        ) {
            startActivity(Intent(requireContext(), LoginActivity::class.java))
        }
    }


    override fun cartSaved() {
    }

    override fun hideProgress() {
        binding?.layoutProgress.gone()
    }

    override fun showProgress() {
        binding?.layoutProgress.visible()
    }


    /**
     * Hides the product grid and shows the message line, keeping whatever text it already has.
     */
    override fun showNoProducts() {
        binding?.rvProducts?.visibility = View.GONE
        binding?.tvEmptyMessage?.visibility = View.VISIBLE
    }

    override fun showError(error: String) {
        Util.showMessage(requireContext(), error)
    }

    override fun scrollToTop() {
        binding?.rvProducts?.scrollToPosition(0)
    }

    /** The filter sheet's reset: default sort, no brands, sold-out products last; then reload. */
    override fun resetFilters() {
        sortType = "REL"
        selectedBrandIds.clear()
        showSoldOutItemsAtBottom = true
        fetchProductsByCategory(selectedCategoryId)
    }

    /**
     * Closes an add or edit cart sheet only if it is still on screen, so an already dismissed
     * sheet is left alone.
     */
    override fun dismissCartBottomSheets() {
        addToCartBottomSheet?.let { if (it.isVisible) it.dismiss() }
        editCartBottomSheet?.let { if (it.isVisible) it.dismiss() }
    }

    /**
     * Only SCROLL_BY_CATEGORY acts; any other value, or null, does nothing.
     */
    override fun scrollToNavigation(scrollNavigationEnum: StoreScrollNavigationEnum?) {
        when(scrollNavigationEnum) {
            StoreScrollNavigationEnum.SCROLL_BY_CATEGORY -> {
                scrollToSelectedCategory()
            }
            else -> {}
        }
    }

    /**
     * Jumps the product grid to the header of scrollCategoryId, then clears the target so the jump
     * happens once.
     */
    fun scrollToSelectedCategory() {
        if (scrollCategoryId == null || scrollCategoryId == -1) return

        val position = findSubCategoryPosition(scrollCategoryId) ?: 0

            // The offset of -25 puts the header's top 25 px above the grid's top edge.
            productGridLayoutManager.scrollToPositionWithOffset(position, -25)


        searchSource = StoreScrollNavigationEnum.NONE
        scrollCategoryId = null
    }

    /**
     * A null id is ignored, leaving the previous selection and products in place.
     */
    override fun selectCategory(categoryId: Int?) {
        if (categoryId == null) return
        // The shown category, which the sort and filter sheet reloads.
        selectedCategoryId = categoryId
        fetchProductsByCategory(categoryId)
    }

    /**
     * If a promo link is waiting for a product, this collapses the header, scrolls the grid to the
     * sub-category holding that product and opens its detail, then clears the pending state so it
     * happens once.
     */
    override fun showMoreStoreProducts(subCategories: StoreProductResponse?) {
        val productId = pendingProductId
        // 0 or null means no promo link is waiting for its product. showMoreStoreProducts sets it
        // back to 0 once the product has been handled.
        if (productId == null || productId == 0) return
        // scroll to the product opened from a promo link
        if (productId < 0 || hasPendingScroll == false) {
            return
        }

        binding?.appBarLayout?.setExpanded(false)

        // The sub-category is looked up in the response just received, and its position in the
        // grid list the adapter shows.
        val categoryId = findSubCategoryIdForProduct(subCategories, pendingProductId)
        val position = findSubCategoryPosition(categoryId)
        position?.let {
            productGridLayoutManager.scrollToPositionWithOffset(it, -25)
        }

        // The detail request goes out whether or not the scroll found a position.
        openProductDetail(pendingProductId, false)
        hasPendingScroll = false
        pendingProductId = 0
    }

    /**
     * Returns the id of the first sub-category whose products include itemId, or null when the
     * response has none. Example: sub-category 7 with products 101 and 102 and sub-category 9 with
     * 103 give 9 for item 103.
     */
    private fun findSubCategoryIdForProduct(subCategories: StoreProductResponse?, itemId: Int?): Int? {
        val items = subCategories?.subCategories
        if (items.isNullOrEmpty()) return null

        items.forEach { subCat ->
            val product = subCat.products?.firstOrNull { it.productId == itemId }
            if (product != null) {
                return subCat.subCategoryId
            }
        }
        return null
    }

    /**
     * Fetches the store detail once the location is settled. With permission, it waits for the
     * last known location, and a null location sends 0.0 for both coordinates. Without permission,
     * it sends 0.0 at once. The success listener is scoped to the activity, so it is removed if
     * the activity stops first.
     */
    private fun fetchUserLocationAndGetStoreDetail() {
        val onLocationFetched: (Location?) -> Unit = { location ->
            latitude = location?.latitude ?: 0.0
            longitude = location?.longitude ?: 0.0
            fetchStoreDetail()
        }
        val locationClient = LocationServices.getFusedLocationProviderClient(requireContext())
        if (PermissionUtil.hasLocationPermission(requireContext())) {
            locationClient.lastLocation.addOnSuccessListener(requireActivity()) { location: Location? ->
                onLocationFetched(location)
            }
            return
        }
        latitude = 0.0
        longitude = 0.0
        fetchStoreDetail()
    }



    /**
     * Only posts a CartChangeEvent, which redraws the cart bar through this fragment's own
     * onEvent.
     */
    override fun showSubCategoryProducts(item: Int?, items: List<*>?) {
        EventBus.getDefault().post(CartChangeEvent())
    }

    /**
     * After a cart reply, any open cart sheet closes and a CartChangeEvent redraws the cart bar.
     */
    override fun showCartQuantity(storeId: String?) {
        dismissCartBottomSheets()
        EventBus.getDefault().post(CartChangeEvent())
            }


    override fun resetStoreContent() {
        binding?.layoutStoreDetail?.visibility = View.VISIBLE
    }

    /**
     * Redraws the cart bar and both grids. When a cart bar tap set refreshOnResume, it then either
     * leaves this screen or opens the cart.
     */
    override fun refreshCart() {
        updateCartBar()
        storeSubCategoryListRevampAdapter.notifyDataSetChanged()
        storeFavouriteListAdapter.notifyDataSetChanged()

        // Cleared before acting, so a later refresh does not open the cart again.
        if (refreshOnResume) {
            refreshOnResume = false

            // When opened with review_and_add, the previous screen is marked for refresh and the
            // user goes back instead of to the cart.
            if (arguments?.getBoolean("review_and_add") ?: false) {
                BaseMvpActivity.isRefreshRequired = true
                activity?.onBackPressedDispatcher?.onBackPressed()
            }
            else if (Util.isNetworkAvailable(requireContext())) {
                if (Util.isUserLoggedIn()) {
                        val f = storeId
                        BaseMvpActivity.isRefreshRequired = true
                        val intent = Intent(context, CartActivity::class.java)
                        intent.putExtra("isCartActionbar", true)
                        intent.putExtra("cartRestaurantId", f)
                        intent.putExtra("STORE", "STORE")
                        intent.putExtra("is_from_vendor_type_store", true)
                        storeDetailLauncher.launch(intent)
                } else {
                    Toast.makeText(requireContext(), getString(R.string.error_cart_login), Toast.LENGTH_SHORT).show()
                    startActivity(Intent(requireContext(), LoginActivity::class.java))
                }
            }
        }
    }

    /**
     * The analytics helper is created on first use and reused after that.
     */
    override fun logAnalyticsEvent(eventName: String) {
        if (analyticsHelper == null) {
            analyticsHelper = FirebaseAnalyticsHelper(requireContext())
        }
        analyticsHelper?.logEvent(eventName)
    }

    /**
     * Handles the store config in this order: store the id, log RESTAURANT-<id>, schedule the
     * progress to hide a second later, and load the cart. Then it either shows the out-of-service
     * state or goes on to the location and store detail.
     */
    override fun showStoreConfig(storeConfig: StoreConfig) {
        storeId = storeConfig.storeId
        categoryId = storeConfig.storeId
        logAnalyticsEvent("RESTAURANT-$storeId")
        storeConfigHandler.postDelayed(storeConfigRunnable, 1000)
        val id = storeId
        if (!id.isNullOrEmpty()) {
            refreshOnResume = false
            presenter.getShoppingCart()
        }
        // A store counts as unavailable when outOfService is true or its id is the text 0. Only a
        // showStoreMenu of exactly false sends the user to the first tab; true or null shows the
        // out-of-service page.
        if (storeConfig.outOfService == true || storeConfig.storeId == "0") {
            if (storeConfig.showStoreMenu == false) {
                (activity as? MainActivity)?.selectBottomNavItem(0)
            } else {
                populateStoreInfo(storeConfig)
            }
        } else {
            binding?.layoutOutOfService?.visibility = View.GONE
            fetchUserLocationAndGetStoreDetail()
        }


    }

    /**
     * Marks the dot at selectedPosition and clears the others. The position must be a banner index
     * from 0 to count - 1, so pager positions are reduced with % first. Every child of the
     * indicator layout is cast to ImageView.
     */
    fun updateIndicator(selectedPosition: Int) {
        val childCount = binding?.layoutBannerIndicator?.childCount ?: 0
        for (i in 0 until childCount) {
            val indicator = binding?.layoutBannerIndicator?.getChildAt(i) as ImageView
            indicator.setImageResource(
                if (i == selectedPosition) R.drawable.dot_selected
                else R.drawable.dot_unselected
            )
        }
    }

    /**
     * Wires the header buttons, the cart bar, the scroll and app bar listeners, and the banner
     * touches; onViewCreated calls it once.
     */
    private fun initListeners(){
        binding?.ivBack.setSafeOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        binding?.ivSearch.setSafeOnClickListener {
            openSearch("")
        }
        // A cart bar tap reloads the cart with refreshOnResume set, so the following refreshCart
        // opens the cart screen or goes back.
        binding?.storeCartBar?.cartBarContainer.setSafeOnClickListener {
            refreshOnResume = true
            presenter.getShoppingCart()
        }
        // The wishlist button shows the favourites grid, loaded as category -11, but only for a
        // logged-in user.
        binding?.ivWishList.setSafeOnClickListener {
            if (Util.isUserLoggedIn()) {
                loadCategoryProducts(-11)
            } else {
                showLoginPrompt()
            }
        }
        binding?.ivScrollTop.setSafeOnClickListener {
            binding?.rvProducts?.scrollToPosition(0)
            binding?.appBarLayout?.setExpanded(true)
        }
        // Sort and filter open the same sheet, and only after filter options have arrived.
        binding?.ivSort.setSafeOnClickListener {
            filterOptionResponse?.let { showFilterBottomSheet(it) }
        }
        binding?.ivFilter.setSafeOnClickListener {
            filterOptionResponse?.let { showFilterBottomSheet(it) }
        }
        binding?.btnRetry?.setOnClickListener {
            presenter.loadStoreConfig(requireContext())
        }

        val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // a manual scroll cancels any pending programmatic navigation
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    searchSource = StoreScrollNavigationEnum.NONE
                }
            }
        }
        binding?.rvProducts?.addOnScrollListener(scrollListener)
        binding?.rvFavourites?.addOnScrollListener(scrollListener)

        // The toolbar logo shows only when the app bar is fully collapsed. Example: with a 600 px
        // scroll range, an offset of -600 shows it and -599 hides it.
        val offsetChangedListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val isCollapsed = abs(verticalOffset) >= appBarLayout.totalScrollRange
            binding?.ivVendorLogoToolbar?.visibility = if (isCollapsed) View.VISIBLE else View.GONE
        }
        binding?.appBarLayout?.addOnOffsetChangedListener(offsetChangedListener)
        // StoreDetailOffsetListener receives the same offsets as the logo listener above.
        binding?.appBarLayout?.addOnOffsetChangedListener(StoreDetailOffsetListener(this))

        // The pager's first child is its inner RecyclerView. Touches on it stop ancestors from
        // intercepting, so a banner swipe is not taken over by the scrolling layout around it.
        // Each touch is also passed to StoreDetailTouchListener.
        binding?.viewPagerPromoBanner?.getChildAt(0)?.let { child ->
            if (child is RecyclerView) {
                val touchFeedback = StoreDetailTouchListener(this)
                child.setOnTouchListener { v, event ->
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    touchFeedback.onTouch(v, event)
                }
            }
        }
    }

    /**
     * Out-of-service page: hides the store content and shows the banner image. The title, subtitle
     * and action button appear only when they have content, and the button also needs a vendorId
     * other than 0. The button returns to the first bottom tab.
     */
    private fun populateStoreInfo(storeConfig: StoreConfig) {
        binding?.layoutStoreDetail?.visibility = View.GONE
        binding?.layoutOutOfService?.visibility = View.VISIBLE
        binding?.ivStoreBanner?.loadImage(storeConfig.image)

        if (!storeConfig.title.isNullOrEmpty()) {
            binding?.tvOutOfServiceTitle?.visibility = View.VISIBLE
            binding?.tvOutOfServiceTitle?.text = storeConfig.title
        } else {
            binding?.tvOutOfServiceTitle?.visibility = View.GONE
        }

        if (!storeConfig.subTitle.isNullOrEmpty()) {
            binding?.tvOutOfServiceSubTitle?.visibility = View.VISIBLE
            binding?.tvOutOfServiceSubTitle?.text = storeConfig.subTitle
        } else {
            binding?.tvOutOfServiceSubTitle?.visibility = View.GONE
        }

        if (!storeConfig.buttonText.isNullOrEmpty() && (storeConfig.vendorId != 0)) {
            binding?.btnStoreAction?.visibility = View.VISIBLE
            binding?.btnStoreAction?.text = storeConfig.buttonText
        } else {
            binding?.btnStoreAction?.visibility = View.GONE
        }
        val image = storeConfig.image
        ImageLoadUtils.loadImage(binding?.ivStoreBanner, image)
        binding?.btnStoreAction.setSafeOnClickListener {
            (activity as? MainActivity)?.selectBottomNavItem(0)
        }
    }

    private fun fetchStoreDetail() {
        presenter.fetchStoreDetail(storeId, latitude, longitude, selectedBrandIds)
    }

    /**
     * Kept for the sort and filter buttons; a null response leaves them doing nothing.
     */
    override fun showFilterOptions(filterOption: FilterOptionResponse?) {

        filterOptionResponse = filterOption
    }

    /**
     * Opens the sort and filter sheet with two callbacks, and both reload the selected category.
     * Apply copies the sheet's choices into sortType, showSoldOutItemsAtBottom and
     * selectedBrandIds. If no sort option is marked, the current sortType is kept, and brands
     * without an id are dropped. Reset restores REL, sold-out items last and no brands.
     */
    private fun showFilterBottomSheet(response: FilterOptionResponse) {
        val bottomSheet = StoreFilterBottomSheet(
            response,
            { filterOption ->
                sortType = filterOption.sortingOptions.firstOrNull { it.isSelected }?.shortCode ?: sortType
                showSoldOutItemsAtBottom = filterOption.showSoldOutItemsAtBottom
                selectedBrandIds.clear()
                selectedBrandIds.addAll(filterOption.brandList.filter { it.isSelected }.mapNotNull { it.id })
                fetchProductsByCategory(selectedCategoryId)
            },
            {
                sortType = "REL"
                showSoldOutItemsAtBottom = true
                selectedBrandIds.clear()
                fetchProductsByCategory(selectedCategoryId)
            }
        )
        storeFilterBottomSheet = bottomSheet
        this.bottomSheet = bottomSheet
        bottomSheet.show(requireActivity().supportFragmentManager, "storeFilterBottomSheet")
        // The shared response is marked to match the current state, so the sheet shows the last
        // applied choices. Example: selectedBrandIds [4, 9] with brands 4, 7 and 9 leave 4 and 9
        // marked and 7 clear.
        for (item in response.sortingOptions) {
            item.isSelected = item.shortCode == sortType
        }
        response.showSoldOutItemsAtBottom = showSoldOutItemsAtBottom
        for (item in response.brandList) {
            // Brand flags are rebuilt here from selectedBrandIds on every open.
            item.isSelected = false
            for (brandId in selectedBrandIds) {
                if (item.id == brandId) {
                    item.isSelected = true
                }
            }
        }
    }

    /**
     * Rebuilds the category tabs from the response. Tapping a category calls loadCategoryProducts,
     * and selectedCategoryId and isCategoryFromLink are passed to the tab setup.
     */
    override fun showCategories(response: List<StoreCategoryResponseItem>) {
        categoryItems.clear()
        categoryItems.addAll(response)
        storeDetailTabLayout.setupTabs(
            requireContext(),
            binding?.tabLayoutCategory,
            categoryItems,
            { categoryId -> loadCategoryProducts(categoryId) },
            selectedCategoryId,
            { tabIndex -> selectTabAt(tabIndex) },
            isCategoryFromLink
        )

            isCategoryFromLink = false

        // Show/hide tab layout based on data
        if (response.isNotEmpty()) {
            binding?.layoutCategoryTabs?.visibility = View.VISIBLE
            binding?.tvEmptyMessage?.visibility = View.GONE
        } else {
            // With no categories, the tab row is hidden and the message line says there are no
            // sub-categories.
            binding?.let { d1 ->
                d1.layoutCategoryTabs.visibility = View.GONE
                d1.tvEmptyMessage.text = getString(R.string.no_sub_categories_available)
                d1.tvEmptyMessage.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Selects the tab at position, which runs the tab layout's selection listeners. A position of
     * -1, the not-found value of findTabIndex, is ignored.
     */
    fun selectTabAt(position: Int) {
        if (position == -1) return

        storeDetailTabLayout.let {
            val tabLayout = binding?.tabLayoutCategory
            val tab = tabLayout?.getTabAt(position)
            tabLayout?.selectTab(tab, true)
        }
    }

    /**
     * Index of the first tab whose category matches categoryId, or -1 if none does. Example:
     * categories 12, 15 and 20 with id 15 give 1.
     */
    fun findTabIndex(categoryId: Int?): Int {
        storeDetailTabLayout.categories.forEachIndexed { index, item ->
            if (item?.categoryId == categoryId) {
                return index
            }
        }
        return -1
    }

    /**
     * Fills one grid from a product response: category -11 fills the favourites grid, and anything
     * else fills the product grid. The sub-categories are flattened into one list of header rows,
     * each followed by its products. The span lookup and findSubCategoryPosition depend on that
     * layout.
     */
    override fun showStoreProducts(response: StoreProductResponse?) {
        categoryIdText = response?.categoryId.toString()

        val isFavourite = response?.categoryId == -11

        val product = if(isFavourite) binding?.rvFavourites else binding?.rvProducts
        product?.scrollToPosition(0)

        if (!response?.subCategories.isNullOrEmpty()) {
            product?.visibility = View.VISIBLE
            binding?.tvEmptyMessage?.visibility = View.GONE

            // Example: sub-category A of type subCategory with 2 products and B of type banner
            // with 3 give [A header, p1, p2, B header holding the 3 as bannerList]. Any other type
            // adds only a header with an empty bannerList.
            val subCategories = if (isFavourite) favouriteLazy.value else subCategoryLazy.value
            subCategories.clear()

            response?.subCategories?.forEach { category ->
                val type = category.type
                val products = if(category.type=="banner") category.products?.toMutableList() else mutableListOf()
                val item = StoreProductsItem(
                    subCategoryId = category.subCategoryId,
                    type = type,
                    name = category.name,
                    subCategoryDesc = category.subCategoryDesc,
                    bannerList = products
                )

                // Add the category header
                subCategories.add(item)

                // Add the products
                if (category.type == "subCategory") {
                    subCategories.addAll(category.products ?: emptyList())
                }
            }

            if (isFavourite) {
                storeFavouriteListAdapter.notifyDataSetChanged()
            } else {
                storeSubCategoryListRevampAdapter.notifyDataSetChanged()
            }

        }
        else {
            // An empty favourites response also expands the header before showing its message.
            if (isFavourite) {

                binding?.appBarLayout?.setExpanded(true)
                binding?.rvFavourites?.visibility = View.GONE
                showErrorText(R.string.no_favorite_products)
            } else {
                binding?.rvProducts?.visibility = View.GONE
                showErrorText(R.string.no_products_available)
            }
        }
    }

    /**
     * Shows the message line with the given string and leaves the grids' visibility to the caller.
     */
    fun showErrorText(stringResId: Int) {
        binding?.tvEmptyMessage?.let {
            it.visibility = View.VISIBLE
            it.text = getString(stringResId)
        }
    }

    /**
     * Opens the add sheet for a product not yet in the local food table, or the edit sheet with
     * its stored quantity if it is there. The sheets call back into the cart and favourite methods
     * here with isFavourite, so the right grid is refreshed.
     */
    override fun updateFoodItem(foodItem: FoodItemsDto?, isFavourite: Boolean) {
        if (foodItem == null) return

        Food(
            categoryIdText,
            foodItem.productId ?: 0,
            foodItem.name,
            foodItem.price ?: 0.0,
            foodItem.productDesc,
            foodItem.isFavouriteProduct ?: false,
            foodItem.oldPrice ?: 0.0,
            foodItem.productDeliveryTargetId ?: 0,
            foodItem.available ?: false,
            foodItem.showItemImage ?: false
        )
        val food = foodItem.productId?.let { FoodDbManager.getFoodById(it) }
        if (food == null) {
            val bottomSheet = StoreAddToCartBottomSheet.newInstance(
                foodItem,
                { productId, quantity -> addOrUpdateCartItem(productId, quantity, findProductById(productId), isFavourite) },
                { productId, favourite -> toggleFavourite(productId.toString(), favourite, isFavourite) }
            )
            addToCartBottomSheet = bottomSheet
            bottomSheet.show(requireActivity().supportFragmentManager, "storeAddToCartBottomSheet")
            return
        }
        // The stored quantity is a float, and toInt truncates it; for example, 2.0 becomes 2.
        foodItem.quantity = food.quantity.toInt()
        val bottomSheet = StoreEditCartBottomSheet.newInstance(
            foodItem,
            { productId, quantity -> addOrUpdateCartItem(productId, quantity, findProductById(productId), isFavourite) },
            { productId -> removeCartItem(productId, findProductById(productId), isFavourite) },
            { productId, favourite -> toggleFavourite(productId.toString(), favourite, isFavourite) }
        )
        editCartBottomSheet = bottomSheet
        bottomSheet.show(requireActivity().supportFragmentManager, "storeEditCartBottomSheet")
    }

    /**
     * Fills the header from the vendor detail: logos, delivery charge and its colour, closed
     * state, promo texts, delivery labels, opening hours and the promo banner pager.
     */
    override fun showVendorDetail(detail: VendorDetailV2Dto?) {
        vendorDetail = detail
        Glide.with(requireContext()).load(vendorDetail?.vendorLogoImageName).into(binding?.ivVendorLogo!!)
        Glide.with(requireContext()).load(vendorDetail?.vendorLogoImageName).into(binding?.ivVendorLogoToolbar!!)

        // Only the first delivery charge entry is shown.
        val charge = vendorDetail?.deliveryCharge?.firstOrNull()?.charge
        if (!charge.isNullOrEmpty()) {
            binding?.let {
                val tvDeliveryCharge = it.storeOpening.tvDeliveryCharge
                tvDeliveryCharge.visibility = View.VISIBLE
                tvDeliveryCharge.text = vendorDetail?.deliveryCharge?.firstOrNull()?.charge
            }
        } else {
            binding?.storeOpening?.tvDeliveryCharge?.visibility = View.GONE
        }

        if (vendorDetail?.deliveryCharge?.firstOrNull()?.color != "") {
            val color = vendorDetail?.deliveryCharge?.firstOrNull()?.color
            // The colour is applied only when it is exactly seven characters, the #RRGGBB form
            // such as #1A7F3C. Any other length keeps the current text colour.
            if (color != null && color.length == 7) {
                vendorDetail?.deliveryCharge?.firstOrNull()?.color?.let {
                    val parsedColor = Color.parseColor(it)
                    binding?.storeOpening?.tvDeliveryCharge?.setTextColor(parsedColor)
                }
            }
        }

        // A close notice reading closed now, in any letter case, or the closed flag makes the
        // delivery, notice and hours texts smaller.
        val closeNotice = vendorDetail?.closeNotice?.lowercase(Locale.ROOT)
        if (closeNotice == "closed now" || vendorDetail?.isVendorClosed == true) {
            binding?.storeOpening?.tvDeliveryCharge?.textSize = 12f
            binding?.storeOpening?.tvCloseNotice?.textSize = 11f
            binding?.storeOpening?.tvOpeningHours?.textSize = 12f
        }

        // Refilled in place, since the adapter holds this exact list.
        promoTextLazy.value.clear()
        promoTextLazy.value.addAll(vendorDetail?.promoText ?: emptyList())
        storePromoAdapter.notifyDataSetChanged()

        binding?.let { it.tvDeliveryLabel1.text = vendorDetail?.deliveryLabel1 }
        binding?.let { it.tvDeliveryLabel2.text = vendorDetail?.deliveryLabel2 }
        binding?.let {
            it.storeOpening.tvOpeningHours.text =
                getString(R.string.opening_closing_time, vendorDetail?.openingTime, vendorDetail?.closingTime)
        }

        // When closed, the notice uses the vendor's text, or a default string if that text is
        // empty.
        if (vendorDetail?.isVendorClosed == true) {
            binding?.let {
                val tvCloseNotice = it.storeOpening.tvCloseNotice
                tvCloseNotice.setBackgroundResource(R.drawable.bg_close_notice)
                tvCloseNotice.text = if (vendorDetail?.closeNotice.isNullOrEmpty()) {
                    getString(R.string.store_closed_notice)
                } else {
                    vendorDetail?.closeNotice
                }
                tvCloseNotice.visibility = View.VISIBLE
            }
        } else {
            binding?.storeOpening?.tvCloseNotice.gone()
        }

        // Banner pager: hidden when there are no banners. With one banner, swiping, the page
        // transformer and the dots are off. With more, the pager starts mid-range, pages scale and
        // the dots follow the page.
        val promoBanner = vendorDetail?.promoBanner
        if (!promoBanner.isNullOrEmpty()) {
            binding?.viewPagerPromoBanner?.visibility = View.VISIBLE
            ImageResizeUtils.resizeBanner(requireContext(), binding?.viewPagerPromoBanner)
            if (promoBanner.size == 1) {
                binding?.layoutBannerIndicator?.visibility = View.GONE
                binding?.viewPagerPromoBanner?.isUserInputEnabled = false
                binding?.viewPagerPromoBanner?.setPageTransformer(null)
            } else {
                binding?.layoutBannerIndicator?.visibility = View.VISIBLE
            }
            promoBannerLazy.value.clear()
            promoBannerLazy.value.addAll(promoBanner)
            storePromoBannerAdapter.notifyDataSetChanged()

            // The start position is the largest multiple of the banner count not above
            // Int.MAX_VALUE / 2, so position % count is 0 and the first banner shows. With 4
            // banners, 1073741823 % 4 = 3 and the start is 1073741820; with 3, the remainder is 0
            // and the start is 1073741823.
            if (promoBanner.size > 1) {
                // start in the middle so the banner can be swiped both ways
                binding?.viewPagerPromoBanner?.setCurrentItem(
                    if (promoBannerCount == 0) 0 else Int.MAX_VALUE / 2 - (Int.MAX_VALUE / 2) % promoBannerCount,
                    false
                )
                // Pages are 16 dp apart, and side pages shrink vertically: scaleY = 0.85 + (1 -
                // |position|) * 0.15. The centred page is 1.0, a page half off screen 0.925, and a
                // neighbour 0.85.
                val transformer = CompositePageTransformer()
                transformer.addTransformer(MarginPageTransformer(dpToPx(16)))
                transformer.addTransformer(ViewPager2.PageTransformer { page, position ->
                    page.scaleY = 0.85f + (1 - abs(position)) * 0.15f
                })
                binding?.viewPagerPromoBanner?.setPageTransformer(transformer)

                // One dot per banner, each with 8 px side margins. The row is emptied first, so
                // repeated vendor details do not add extra dots.
                val bannerCount = promoBannerCount
                binding?.layoutBannerIndicator?.removeAllViews()
                for (i in 0 until bannerCount) {
                    val indicator = ImageView(context)
                    indicator.setImageResource(R.drawable.dot_unselected)
                    val params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    params.setMargins(8, 0, 8, 0)
                    indicator.layoutParams = params
                    binding?.layoutBannerIndicator?.addView(indicator)
                }
                // Dot 0 matches the start position chosen above.
                updateIndicator(0)
                // Each page change maps the pager position back to a banner index for the dots and
                // restarts the 3.5-second timer. A swipe or an automatic step therefore gives the
                // next page a full period.
                binding?.viewPagerPromoBanner?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        if (promoBannerCount > 0) {
                            updateIndicator(position % promoBannerCount)
                        }
                        restartAutoScroll()
                    }
                })
                handler.postDelayed(autoScrollRunnable, 3500)
            }
        } else {
            binding?.viewPagerPromoBanner?.visibility = View.GONE
            binding?.layoutBannerIndicator?.visibility = View.GONE
        }
    }

    /** A touch on the promo banners: the next automatic page turn waits a full period again. */
    fun handleTouchFeedback() {
        restartAutoScroll()
    }

    /**
     * The header has settled after scrolling back up: the delivering-info bar is shown again once
     * the app bar is close to expanded.
     */
    fun onDelayedUpdate() {
        if (previousOffset > -250) {
            binding?.deliveringInfoBar?.visibility = View.VISIBLE
            deliveringInfoVisible = true
        }
    }

    /** Loads the store again (the retry and age-sheet actions of StoreDetailSheetAction). */
    fun reloadStoreDetail() {
        fetchStoreDetail()
    }

    /**
     * Resets the timer so the next automatic step comes 3.5 seconds from now. With one banner or
     * none, nothing changes.
     */
    fun restartAutoScroll() {
        if (promoBannerCount > 1) {
            handler.removeCallbacks(autoScrollRunnable)
            handler.postDelayed(autoScrollRunnable, 3500)
        }
    }

    /**
     * Favourites grid: three columns, fixed size, no item animations. The adapter calls back here
     * to open details, toggle favourites, change quantities and refresh a product, passing true
     * where a method asks which grid is acting.
     */
    private fun initStoreFavouriteAdapter() {
        storeFavouriteListAdapter = StoreFavouriteListAdapter(
            favouriteLazy.value,
            { productId -> openProductDetail(productId, true) },
            { productId, isFavourite -> toggleFavourite(productId, isFavourite, true) },
            { productId, quantity -> updateCartQuantity(productId, quantity, findProductById(productId)) },
            { productId, quantity, item -> addOrUpdateCartItem(productId, quantity, item, true) },
            cartHandler,
            { productId -> refreshProductItem(productId, true) }
        )
        // With 3 spans, a row whose type is set spans all 3, while a product row with a null type
        // spans 1, so products sit three to a row.
        val mGridLayoutManager = GridLayoutManager(context, 3)
        this.favouritesGridLayoutManager = mGridLayoutManager
        binding?.rvFavourites?.let { recyclerView ->
            recyclerView.layoutManager = mGridLayoutManager
            recyclerView.setHasFixedSize(true)
            recyclerView.adapter = storeFavouriteListAdapter
            recyclerView.itemAnimator = null
        }
        favouritesGridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // section headers take the full row
            override fun getSpanSize(position: Int): Int =
                if (favouriteLazy.value.getOrNull(position)?.type != null) 3 else 1
        }
    }

    /**
     * Grid position of the header row for subCategoryId in the product list only, or -1 when no
     * row matches.
     */
    fun findSubCategoryPosition(subCategoryId: Int?): Int? {
        return subCategoryLazy.value.indexOfFirst { it.subCategoryId == subCategoryId }
    }

    /**
     * Returns null when neither list holds the id.
     */
    fun findProductById(productId: Int?): StoreProductsItem? {
        // The product list is searched first, then the favourites.
        return subCategoryLazy.value.firstOrNull { it.productId == productId }
            ?: favouriteLazy.value.firstOrNull { it.productId == productId }
    }

    /**
     * Converts dp to pixels with the display density, then truncates. Example: 16 dp at density
     * 2.75 is 44 px, and 57 dp is 156.75, which gives 156.
     */
    fun dpToPx(dpValue: Int) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue.toFloat(), resources.displayMetrics).toInt()

    /**
     * Recomputes the cart bar from the local database. It finds the cart for this store and sums
     * the totalPrice of its foods, counting null as 0. The bar shows only if that cart belongs to
     * this store and the total is above zero.
     */
    fun updateCartBar() {
        val cart = ShoppingCartDbManager.getCartByRestaurantId(this.storeId)
        var cartRestaurantId = ""
        val restaurantId = if (cart != null) "${cart.getmRestaurantId()}" else ""

        val items = FoodDbManager.getFoodsByRestaurantId(if (restaurantId == "") "-1" else restaurantId)
        val size = items.size
        var price = 0.0
        for (food in items) {
            price += food?.totalPrice ?: 0.0
        }
        // cartRestaurantId stays empty unless the cart has foods, and then the bar stays hidden.
        if (items.isNotEmpty() && cart != null) {
            cart.getmRestaurantId()?.let { cartRestaurantId = it }
        }

        // Example: foods priced 120.0 and 230.5 show Rs. 350.50/- and 2 Items; a single food shows
        // 1 Item.
        binding?.storeCartBar?.tvCartTotal?.text = String.format(Locale.getDefault(), "Rs. %.2f/-", price)
        binding?.storeCartBar?.tvCartItemCount?.text = if (size > 1) "$size Items" else "$size Item"

        // The grids' bottom padding is 132 dp while the bar shows and 57 dp otherwise, so the last
        // rows can scroll clear of the bar.
        if (storeId.equals(cartRestaurantId, ignoreCase = false) && price > 0.0) {
            binding?.storeCartBar?.cartBarContainer?.visibility = View.VISIBLE
            setListBottomPadding(132)
        } else {
            binding?.storeCartBar?.cartBarContainer?.visibility = View.GONE
            setListBottomPadding(57)
        }
    }

    /**
     * Both grids get the same padding: 16 dp left, 0 top, 8 dp right and the given bottom.
     */
    fun setListBottomPadding(dpValue: Int) {
        binding?.rvProducts?.setPadding(dpToPx(16), dpToPx(0), dpToPx(8), dpToPx(dpValue))
        binding?.rvFavourites?.setPadding(dpToPx(16), dpToPx(0), dpToPx(8), dpToPx(dpValue))
    }

    /**
     * Product grid: set up like the favourites grid, with the sub-category handler added and promo
     * link clicks sent to handlePromoLinkClick.
     */
    private fun initSubCategoryAndProductAdapter() {
        storeSubCategoryListRevampAdapter = StoreSubCategoryListRevampAdapter(
            subCategoryLazy.value,
            { productId -> openProductDetail(productId, false) },
            { productId, isFavourite -> toggleFavourite(productId, isFavourite, false) },
            { productId, quantity -> updateCartQuantity(productId, quantity, findProductById(productId)) },
            { productId, quantity, item -> addOrUpdateCartItem(productId, quantity, item, false) },
            subCategoryHandler,
            cartHandler,
            { productId -> refreshProductItem(productId, false) },
            { link -> handlePromoLinkClick(link) }
        )

        val mGridLayoutManager = GridLayoutManager(context, 3)
        this.productGridLayoutManager = mGridLayoutManager

        binding?.rvProducts?.let { recyclerView ->
            recyclerView.layoutManager = mGridLayoutManager
            recyclerView.setHasFixedSize(true)
            recyclerView.adapter = storeSubCategoryListRevampAdapter
            recyclerView.itemAnimator = null
        }

        productGridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // section headers and banners take the full row
            override fun getSpanSize(position: Int): Int =
                if (subCategoryLazy.value.getOrNull(position)?.type != null) 3 else 1
        }
    }

    /**
     * Adds or changes a cart item. For a logged-in user, any local food record for the product is
     * deleted and a new one with the new quantity is saved, then the cart request goes to the
     * presenter. Otherwise the login prompt shows.
     */
    fun addOrUpdateCartItem(productId: Int?, quantity: String?, item: StoreProductsItem?, isFavourite: Boolean) {
        val cart = FoodCart()
        cart.vendorId = vendorDetail?.id
        cart.productId = productId.toString()
        // A null quantity counts as 0; numeric text such as 3 becomes 3.0.
        cart.quantity = (quantity ?: "0").toFloat()
        if (Util.isUserLoggedIn()) {
            val food = FoodDbManager.getFoodById(item?.productId ?: 0)
            val newFood = Food(
                "",
                item?.productId ?: 0,
                item?.name,
                item?.price ?: 0.0,
                item?.productDesc,
                item?.isFavouriteProduct ?: false,
                0.0,
                0,
                item?.available ?: false,
                false
            )
            newFood.quantity = (quantity ?: "0").toFloat()
            if (food != null) {
                FoodDbManager.deleteFoodById(item?.productId ?: 0)
            }
            newFood.save()
            presenter.changeCartItem(cart, productId, isFavourite)
            return
        }
        showLoginPrompt()
    }

    /**
     * Cart removal needs a logged-in user and a saved CartItem for the product; without the
     * CartItem nothing changes. The local food record is deleted first, then the presenter deletes
     * the cart item using the CartItem's ids.
     */
    fun removeCartItem(productId: Int?, item: StoreProductsItem?, isFavourite: Boolean) {
        if (!Util.isUserLoggedIn()) {
            showLoginPrompt()
            return
        }
        val cartItem = productId?.let { CartItem.getCartByProductId(it) } ?: return
        FoodDbManager.deleteFoodById(item?.productId ?: 0)
        presenter.deleteCartItem(cartItem.shoppingCartItemId, cartItem.shoppingCartId, cartItem.productId, isFavourite)
    }

    /**
     * Quantity change from a grid: nothing happens offline, and a signed-out user gets the login
     * prompt. A quantity of 1 or more updates the item, and 0 or less removes it; for example, 3
     * goes to addOrUpdateCartItem and 0 to removeCartItem. isFavourite is passed as false in both
     * cases.
     */
    fun updateCartQuantity(productId: Int?, quantity: String, item: StoreProductsItem?) {
        if (Util.isNetworkAvailable(context)) {
            if (Util.isUserLoggedIn()) {
                if (quantity.toInt() >= 1) {
                    addOrUpdateCartItem(productId, quantity, item, false)
                    return
                }
                removeCartItem(productId, item, false)
                return
            }
            showLoginPrompt()
        }
    }

    /**
     * Favourite toggle: nothing happens offline, and a signed-out user gets the login prompt. An
     * isFavourite of false means Remove; true or null means Add. The request is kept in
     * favouriteItem for the success callback. Removing from the favourites grid drops the product
     * at once, before the reply, with a callback that shows the no-favourites text.
     */
    fun toggleFavourite(productId: String, isFavourite: Boolean?, fromFavouriteList: Boolean) {
        if (Util.isConnected(requireActivity())) {
            if (Util.isUserLoggedIn()) {
                val item = FavouriteItem()
                item.vendorId = vendorDetail?.id?.toString()
                item.productId = productId
                item.action = if (isFavourite == false) "Remove" else "Add"
                favouriteItem = item
                if (fromFavouriteList && isFavourite == false) {
                    storeFavouriteListAdapter.removeProduct(productId.toIntOrNull()) {
                        showErrorText(R.string.no_favorite_products)
                    }
                }
                presenter.makeFoodFavouriteUnFavourite(favouriteItem, fromFavouriteList)
                return
            }
            showLoginPrompt()
        }
    }

    /**
     * Acts only on a SUCCESS reply. The product grid updates the product's favourite state from
     * the kept favouriteItem, and an Add made from the favourites grid reloads that grid as
     * category -11. Any other reply changes nothing.
     */
    @Subscribe(sticky = true)
    override fun makeFoodFavouriteUnFavouriteSuccess(response: GeneralSuccessResponse?, isFromFavourite: Boolean) {
        if (response != null && response.msgType == "SUCCESS") {
            val adapter = storeSubCategoryListRevampAdapter
            val productId = favouriteItem.productId?.toInt()
            adapter.updateFavouriteProduct(favouriteItem.action == "Add", productId)
            if (isFromFavourite && favouriteItem.action == "Add") {
                fetchProductsByCategory(-11)
            }
        }
    }

    /**
     * Redraws one product in the grid that isFavourite names.
     */
    fun refreshProductItem(productId: Int?, isFavourite: Boolean) {
        if (isFavourite) {
            storeFavouriteListAdapter.refreshProduct(productId)
            return
        }
        storeSubCategoryListRevampAdapter.refreshProduct(productId)
    }

    /** An age range was confirmed: the shown category is loaded again, now unlocked. */
    fun applyAgeRange(ageRangeId: Int?) {
        fetchProductsByCategory(selectedCategoryId)
    }

    /**
     * Selects the category tab at position once the fragment's view is ready; the work runs in the
     * lifecycle scope, so it is dropped when the fragment goes away (StoreDetailObserver kind 0).
     */
    fun setStoreCategory(position: Int) {
        lifecycleScope.launch {
            selectTabAt(position)
        }
    }

    /** A promo text or banner was tapped: its link is followed. */
    fun openPromoLink(link: StorePromoLink?) {
        handlePromoLinkClick(link)
    }

    /** Selects the tab of categoryId and brings the product list back to its top. */
    fun scrollToCategory(categoryId: Int?, smooth: Boolean) {
        selectTabAt(findTabIndex(categoryId))
        if (smooth) {
            binding?.rvProducts?.smoothScrollToPosition(0)
        } else {
            binding?.rvProducts?.scrollToPosition(0)
        }
    }

    /** Shows a message from the app's strings in the list's message line. */
    fun showMessageRes(stringResId: Int) {
        showErrorText(stringResId)
    }

    /**
     * Switching category: stores it as selected and hides both grids and the message line until
     * the response arrives, then requests it.
     */
    fun loadCategoryProducts(categoryId: Int?) {
        selectedCategoryId = categoryId
        binding?.rvProducts?.visibility = View.GONE
        binding?.rvFavourites?.visibility = View.GONE
        binding?.tvEmptyMessage?.visibility = View.GONE
        fetchProductsByCategory(categoryId)
    }

    /**
     * A null id sends nothing. The request carries the vendor id, sort code, brand ids, sold-out
     * order and the current searchSource.
     */
    fun fetchProductsByCategory(categoryId: Int?) {
        if (categoryId != null) {
            presenter.fetchCategoryProducts(
                vendorDetail?.id,
                categoryId,
                sortType,
                selectedBrandIds,
                showSoldOutItemsAtBottom,
                searchSource
            )
        }
    }

    /**
     * Product detail is requested only with a network connection; offline taps do nothing.
     */
    fun openProductDetail(productId: Int?, isFavourite: Boolean) {
        if (Util.isNetworkAvailable(context)) {
            presenter.fetchProductDetail(productId, isFavourite)
        }
    }

    /**
     * Opens store search for this store with the keyword, which is empty from the search icon;
     * offline does nothing.
     */
    fun openSearch(keyword: String?) {
        if (Util.isNetworkAvailable(requireContext())) {
            Routes.openStoreSearch(requireContext(), storeId, null, keyword)
        }
    }

    /**
     * Follows a promo link by the first rule that applies. A keyword opens search; a category and
     * product load that category with the product pending; a category alone selects its tab; a url
     * opens the web page. A link with none of these does nothing.
     */
    fun handlePromoLinkClick(link: StorePromoLink?) {
        if (!link?.keyword.isNullOrEmpty()) {
            openSearch(link?.keyword)
            return
        }
        val categoryId = link?.categoryId
        val productId = link?.productId
        if (categoryId != null && productId != null) {
            pendingProductId = productId
            hasPendingScroll = true
            // When that category is already shown, its products are requested again directly, and
            // showMoreStoreProducts then handles the pending product. Otherwise its tab is
            // selected.
            if (categoryId.toString() == categoryIdText) {
                loadCategoryProducts(categoryId)
                return
            }
            selectTabAt(findTabIndex(categoryId))
            return
        }
        if (categoryId != null) {
            selectTabAt(findTabIndex(categoryId))
            return
        }
        if (!link?.url.isNullOrEmpty()) {
            Routes.openWebUrl(context, null, link?.url, "")
        }
    }


    /**
     * Listener of the delivering-info fade-in that StoreDetailOffsetListener starts while the app
     * bar scrolls back open; the animation itself carries the change, so nothing more happens at
     * its start, end or repeat.
     */
    class FadeInDeliveringInfoListener : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}

        override fun onAnimationEnd(animation: Animation?) {}

        override fun onAnimationRepeat(animation: Animation?) {}
    }
}
