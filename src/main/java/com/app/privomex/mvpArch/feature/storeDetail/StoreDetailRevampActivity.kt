/*
 * Shows one store's page: its header, promo texts and banners, category tabs, a favourites grid
 * and a three-column product grid, all acting as the view for StoreDetailRevampPresenter. onCreate
 * reads the intent, wires the adapters and grids, gets the user's location and calls
 * loadStoreDetail. The presenter then calls back showVendorDetail, showCategories and
 * showFilterOptions. Choosing a tab runs showCategoryProducts and loadCategoryProducts, and the
 * reply reaches showStoreProducts, which flattens the sections into the lists the grids draw. Cart
 * actions replace local FoodDbManager rows before calling the presenter, and CartChangeEvent on
 * EventBus keeps the bottom cart bar in step. loadCategoryProducts does nothing until
 * showVendorDetail has stored the store.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.api.task.SheetStateCallback
import android.view.animation.Animation
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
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
import com.activeandroid.util.Log
import com.app.foodmandu.databinding.ActivityStoreDetailRevampBinding
import com.app.foodmandu.feature.analytics.FirebaseAnalyticsHelper
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.feature.bottomNav.home.HomeInteractor
import com.app.foodmandu.model.CartItem
import com.app.foodmandu.model.Food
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
import com.app.foodmandu.util.ImageResizeUtils
import com.app.foodmandu.util.PermissionUtil
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.enums.StoreScrollNavigationEnum
import com.app.foodmandu.util.extensions.applySystemBarsPadding
import com.app.foodmandu.util.extensions.setOnSafeClickListener
import com.app.foodmandu.util.extensions.toGone
import com.app.foodmandu.util.extensions.toVisible
import com.app.foodmandu.util.routes.Routes
import com.bumptech.glide.Glide
import com.google.android.gms.location.LocationServices
import com.google.android.material.appbar.AppBarLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.Locale
import kotlin.math.abs

/**
 * Implements StoreDetailRevampView so the presenter can push store, category, product and cart
 * results into the screen. The pending flags below (pendingProductId with fromSearch,
 * pendingCartNavigation, pendingScrollProductId) carry an intent across one request and its reply,
 * and each is cleared once acted on.
 */
class StoreDetailRevampActivity :
    BaseMvpActivity<StoreDetailRevampView, StoreDetailRevampPresenter>(),
    StoreDetailRevampView,
    CartSaveListener {
    /**
     * Set in onCreate. Most view access uses safe calls, but showVendorDetail dereferences it with
     * !!, so it must be inflated before the presenter delivers the store.
     */
    @JvmField var binding: ActivityStoreDetailRevampBinding? = null
    lateinit var storeSubCategoryListRevampAdapter: StoreSubCategoryListRevampAdapter
    private lateinit var storeFavouriteListAdapter: StoreFavouriteListAdapter
    private lateinit var productGridLayoutManager: GridLayoutManager
    private lateinit var favouritesGridLayoutManager: GridLayoutManager
    private lateinit var storePromoBannerAdapter: StorePromoBannerAdapter
    private lateinit var storePromoAdapter: StorePromoAdapter

    /**
     * Runs delayedLoaderRunnable, the two-second fallback that hides the progress layout;
     * onDestroy cancels it.
     */
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Exposed as a Lazy so that onDestroy can check isInitialized and clear it without creating a
     * handler just to empty it.
     */
    @JvmField val messageHandler: Lazy<Handler> = lazy { Handler(Looper.getMainLooper()) }

    /**
     * App bar scroll state for SheetStateCallback (kind 1): the offset of the previous callback, and
     * whether the toolbar's info row is still shown (it hides once the bar collapses past -250 px
     * and comes back when the store is loaded again).
     */
    @JvmField var lastAppBarOffset = 0
    @JvmField var isToolbarInfoShown = true
    /**
     * Handed to the product grid adapter; favouriteHandler below goes to both adapters.
     */
    private val subCategoryHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    private val favouriteHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Calls hideProgress, so the loader disappears after the onCreate delay even when no presenter
     * callback hides it first.
     */
    private val delayedLoaderRunnable: Runnable by lazy { Runnable { hideProgress() } }

    /**
     * Created in onCreate. selectTab does nothing while this is null, and showCategories builds
     * the tabs through it.
     */
    private var categoryTabLayout: OneMartCustomTabLayout? = null

    /**
     * Kept so dismissCartSheets can close whichever add or edit sheet is currently visible once a
     * cart change completes.
     */
    private var addToCartSheet: StoreAddToCartBottomSheet? = null
    private var editCartSheet: StoreEditCartBottomSheet? = null
    @JvmField var filterSheet: StoreFilterBottomSheet? = null

    /**
     * The filter state in the form StoreDetailUpdater (the filter sheet's older callback, from
     * Java) reads and writes: the shown sheet, the chosen brand ids, the sort code, the sold-out
     * choice, whether a filter was applied, and the store id the categories are reloaded for.
     */
    @JvmField var filterBottomSheet: BottomSheetDialogFragment? = null
    @JvmField var selectedFilters: ArrayList<Any?>? = ArrayList()
    /**
     * Mirrors sortCode for the older StoreDetailUpdater path; applyFilterOptions copies sortCode
     * into it.
     */
    @JvmField var sortType: String? = "REL"
    @JvmField var filterEnabled = false
    @JvmField var filtersApplied = false
    /**
     * Copied from vendorId in onCreate, so both hold the same store id.
     */
    @JvmField var storeId: String? = null
    @JvmField var subCategorySheet: StoreSubCategoryBottomSheet? = null

    /**
     * Null until showVendorDetail runs. Its id is the vendor id sent with product, favourite and
     * cart requests.
     */
    private var vendorDetail: VendorDetailV2Dto? = null
    private var vendorId: String? = null
    /**
     * The category the product list is showing or about to show. It starts from the intent, then
     * follows tab changes and showCategoryProducts, and filter applies and resets reload it.
     */
    private var menuCategoryId: Int? = null
    /**
     * The categoryId of the last product response as text, for example "-11" for favourites. It is
     * "null" when the response or its id is null, because Kotlin renders a null Int? that way.
     */
    var currentCategoryId = ""

    var latitude: Double = 0.0
    var longitude: Double = 0.0

    /**
     * Product to open once its category's products arrive. It is set from the intent or a promo
     * link and read in onStoreProductsLoaded; 0 means none.
     */
    private var pendingProductId: Long = 0
    /**
     * Used only by scrollToPendingProduct, which runs when the presenter asks for
     * SCROLL_BY_CATEGORY; null or 0 means nothing to scroll to.
     */
    @JvmField var pendingScrollProductId: Int? = null
    /**
     * Together with pendingProductId, this gates the scroll-and-open step in
     * onStoreProductsLoaded. That step runs while this is true or null and is skipped once it is
     * false.
     */
    private var fromSearch: Boolean? = false
    private var searchKeyword: String? = null
    /**
     * True only between a cart-button tap and the next refreshStore. refreshStore opens the cart
     * only while it is set.
     */
    private var pendingCartNavigation = false

    /**
     * Sent with every product request so the presenter can call scrollToSection back with the same
     * value.
     */
    @JvmField var scrollNavigation = StoreScrollNavigationEnum.NONE
    /**
     * Passed to the tab setup and reset to false right after each showCategories call.
     */
    private var isCategoryLoadPending = false

    /**
     * Sort short code sent with product requests. "REL" is the starting value and the value
     * resetFilters restores.
     */
    private var sortCode: String = "REL"
    /**
     * Brand ids sent with both the store and the product requests. The filter sheet rewrites it in
     * applyFilterOptions and empties it in resetFilters.
     */
    private val selectedBrandIds = ArrayList<Int>()
    private val categories = ArrayList<StoreCategoryResponseItem?>()
    /**
     * The filter choices from the presenter. Until they arrive, the filter buttons do nothing.
     */
    private var filterOptions: FilterOptionResponse? = null
    /**
     * Sent with product requests. It is true by default and after a reset.
     */
    private var showSoldOutAtBottom: Boolean = true
    /**
     * The last favourite request. makeFoodFavouriteUnFavouriteSuccess reads its product id and
     * action to know what the reply refers to.
     */
    private var favouriteRequest = FavouriteItem()

    /**
     * Flattened rows of the product grid: one header per section, followed by that section's
     * products. showStoreProducts refills it in place and then notifies the adapter; entries with
     * a null productId are headers.
     */
    private val subCategoryProducts: ArrayList<StoreProductsItem>? by lazy { ArrayList<StoreProductsItem>() }
    private val favouriteProducts: ArrayList<StoreProductsItem>? by lazy { ArrayList<StoreProductsItem>() }
    /**
     * Promo text rows for storePromoAdapter, refilled in place by showVendorDetail.
     */
    private val promoTexts: ArrayList<PromoTextDto>? by lazy { ArrayList<PromoTextDto>() }
    /**
     * Banners drawn by the promo pager; its size is what getPromoBannerCount reports.
     */
    private val promoBanners: ArrayList<StorePromoBanner>? by lazy { ArrayList<StorePromoBanner>() }

    // Auto-scroll
    private val autoScrollHandler = Handler(Looper.getMainLooper())
    /**
     * Re-posts itself every 3500 ms for as long as it is scheduled. It only moves the pager when
     * there is more than one banner; starting it, touch pauses and onDestroy control its life.
     */
    private val autoScrollRunnable: Runnable =
        object : Runnable {
            override fun run() {
                val count = getPromoBannerCount()
                if (count > 1) {
                    // ViewPager2 keeps its pages in an internal RecyclerView at child 0. A smooth
                    // scroller aimed at currentItem + 1 gives a gentler slide than setCurrentItem.
                    binding?.promoBannerPager?.let { vp ->
                        val rv = vp.getChildAt(0) as? RecyclerView
                        rv?.layoutManager?.let { lm ->
                            val next = vp.currentItem + 1
                            val s = object : LinearSmoothScroller(vp.context) {}
                            s.targetPosition = next
                            lm.startSmoothScroll(s)
                        }
                    }
                }
                autoScrollHandler.postDelayed(this, 3500)
            }
        }

    /**
     * Acts on a banner or grid link in priority order: a non-empty keyword opens store search; a
     * category plus a product queues that product and shows the category; a category alone
     * switches to its tab; otherwise a non-empty url opens in a web view. For example, with
     * category 5 and product 42, pendingProductId becomes 42 and the product opens when category
     * 5's products load.
     */
    fun handlePromoLink(link: StorePromoLink?) {
        val keyword = link?.keyword
        if (!keyword.isNullOrEmpty()) {
            openSearch(keyword = link?.keyword)
        } else {
            if (link?.categoryId != null && link.productId != null) {
                // These two values make onStoreProductsLoaded scroll to and open the product
                // once the category's products have arrived.
                pendingProductId = link.productId?.toLong() ?: 0
                fromSearch = true
                // If the link's category is already the one shown, selecting its tab would not
                // trigger a new load, so the load is started directly.
                if (link.categoryId.toString() == currentCategoryId) {
                    showCategoryProducts(link.categoryId)
                } else {
                    selectTab(findCategoryIndex(link.categoryId))
                }
            } else if (link?.categoryId != null) {
                selectTab(findCategoryIndex(link.categoryId))
            } else if (!link?.url.isNullOrEmpty()) {
                Routes.openWebView(this, null, link?.url, "")
            }
        }
    }

    // region Loading

    fun loadStoreDetail() {
        // Sends the user's coordinates, the chosen brands, the search flag (null counts as false)
        // and the starting category. The presenter answers through showVendorDetail and
        // showCategories.
        presenter.getStoreDetail(
            vendorId,
            latitude,
            longitude,
            selectedBrandIds,
            fromSearch ?: false,
            menuCategoryId
        )
    }

    /**
     * Requests one category's products with the current sort, brands and sold-out choice. It
     * returns quietly when the id is null or no store is loaded yet. The favourites list uses
     * category id -11.
     */
    fun loadCategoryProducts(categoryId: Int?) {
        categoryId ?: return
        presenter.getStoreProducts(
            vendorDetail?.id ?: return,
            categoryId,
            sortCode,
            selectedBrandIds,
            showSoldOutAtBottom,
            scrollNavigation
        )
    }

    /**
     * Asks for a product's details when the network is up. fromBottom is true for taps in the
     * favourites grid and is passed back as isFromFavourite to showFoodItems.
     */
    fun loadSubCategory(productId: Int?, fromBottom: Boolean) {
        if (!Util.isNetworkAvailable(this)) return
        presenter.getProductDetail(productId, fromBottom)
    }

    /**
     * Builds and sends a favourite change. It needs network and login, and shows the sign-in
     * dialog when logged out.
     */
    fun toggleFavourite(productId: String?, remove: Boolean?, showToast: Boolean) {
        if (!Util.isNetworkAvailable(this)) return
        if (!Util.isLoggedIn()) {
            showLoginPrompt()
            return
        }
        val item = FavouriteItem()
        item.vendorId = vendorDetail?.id?.toString()
        item.productId = productId
        // A remove value of false maps to the "Remove" action; true or null maps to "Add".
        item.action = if (remove == false) "Remove" else "Add"
        favouriteRequest = item
        // From the favourites grid (showToast true), a removal takes the product out of that list
        // right away and reloads category -11 when the adapter calls back.
        if (showToast && remove == false) {
            storeFavouriteListAdapter.removeProduct(productId?.toIntOrNull()) {
                loadCategoryProducts(-11)
            }
        }
        presenter.makeFoodFavouriteUnFavourite(favouriteRequest, showToast)
    }

    // endregion

    // region Callbacks / Actions

    fun showFilterSheet(response: FilterOptionResponse) {
        // The sheet reports applyFilterOptions on apply and resetFilters on reset, and it is also
        // stored in filterBottomSheet for the StoreDetailUpdater path.
        filterSheet = StoreFilterBottomSheet(
            response,
            { options -> applyFilterOptions(options) },
            { resetFilters() }
        )
        filterBottomSheet = filterSheet
        filterSheet?.show(supportFragmentManager, "storeFilterBottomSheet")
        // Marks the given response with the current state before the user sees it: the sort whose
        // code equals sortCode, the sold-out flag, and every brand whose id is in
        // selectedBrandIds.
        response.sortingOptions.forEach { it.isSelected = it.shortCode == sortCode }
        response.showSoldOutItemsAtBottom = showSoldOutAtBottom
        response.brandList.forEach { b ->
            b.isSelected = false
            selectedBrandIds.forEach { sb -> if (b.id == sb) b.isSelected = true }
        }
    }

    /** Keeps the sort, brands and sold-out choice of the filter sheet, then reloads the category. */
    fun applyFilterOptions(options: FilterOptionResponse) {
        // If no sort option is selected, the previous code is kept.
        sortCode = options.sortingOptions.firstOrNull { it.isSelected }?.shortCode ?: sortCode
        showSoldOutAtBottom = options.showSoldOutItemsAtBottom
        selectedBrandIds.clear()
        // Rebuilds the brand list from scratch. Brands without an id are skipped.
        options.brandList.forEach { brand -> if (brand.isSelected) brand.id?.let { selectedBrandIds.add(it) } }
        // The same choice in the form StoreDetailUpdater keeps.
        sortType = sortCode
        selectedFilters?.clear()
        selectedFilters?.addAll(selectedBrandIds)
        filterEnabled = showSoldOutAtBottom
        loadCategoryProducts(menuCategoryId)
    }

    /**
     * Selects the tab at index on the bound tab layout. Callers pass findCategoryIndex results, so
     * the index is -1 when the category is not among the loaded tabs.
     */
    fun selectTab(index: Int) {
        categoryTabLayout?.run {
            binding?.tabLayout?.selectTab(
                binding?.tabLayout?.getTabAt(index),
                true
            )
        }
    }

    /**
     * Jumps to the row found by findProductIndex, falling back to row 0, with a -25 px offset. It
     * then clears the request so it runs only once per navigation.
     */
    fun scrollToPendingProduct() {
        if (pendingScrollProductId != null && pendingScrollProductId != 0) {
            productGridLayoutManager.scrollToPositionWithOffset(
                findProductIndex(pendingScrollProductId) ?: 0,
                -25
            )
            scrollNavigation = StoreScrollNavigationEnum.NONE
            pendingScrollProductId = null
        }
    }

    // endregion

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Order matters here: the binding must exist before any listener or adapter below touches
        // it, and the presenter's callbacks need the adapters created here before the location
        // lookup starts loading.
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityStoreDetailRevampBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        binding?.root?.applySystemBarsPadding()
        // Fallback in case no callback hides the loader: it is hidden two seconds after creation
        // regardless.
        mainHandler.postDelayed(delayedLoaderRunnable, 2000L)

        // Intent extras: foodId opens a product after load, menuCategoryId (a long narrowed to
        // Int, 0 when absent) picks the first tab, and keyword opens search right away.
        pendingProductId = intent.getLongExtra("foodId", 0)
        menuCategoryId = intent.getLongExtra("menuCategoryId", 0).toInt()
        vendorId = intent.getStringExtra("vendorId")
        storeId = vendorId
        fromSearch = intent.getBooleanExtra("isFromSearch", false)
        searchKeyword = intent.getStringExtra("keyword")
        val window = this.window
        WindowCompat.setDecorFitsSystemWindows(window, true)
        val wac = WindowInsetsControllerCompat(window, window.decorView)
        // Asks for dark status-bar icons, which suit a light background.
        wac.setAppearanceLightStatusBars(true)

        // Event bus
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        // Listeners
        binding?.backButton.setOnSafeClickListener { finish() }
        // Both search buttons, expanded and collapsed, open store search with no keyword.
        binding?.searchButton.setOnSafeClickListener { openSearch(null) }
        binding?.collapsedBackButton.setOnSafeClickListener { finish() }
        // The expanded and collapsed filter buttons only work after showFilterOptions has stored
        // options.
        binding?.filterButton.setOnSafeClickListener {
            filterOptions?.let { options -> showFilterSheet(options) }
        }
        binding?.cartBar?.cartButton.setOnSafeClickListener {
            // Set before the cart request, so its result in refreshStore opens the cart screen.
            pendingCartNavigation = true
            presenter.getShoppingCart()
        }
        binding?.collapsedSearchButton.setOnSafeClickListener { openSearch(null) }
        binding?.collapsedFilterButton.setOnSafeClickListener {
            filterOptions?.let { options -> showFilterSheet(options) }
        }
        // Jumps to the favourites tab, category id -11.
        binding?.favouritesIcon.setOnSafeClickListener { selectTab(findCategoryIndex(-11)) }
        // Reloads the whole store, the same call the error layout's retry uses.
        binding?.refreshIcon.setOnSafeClickListener { loadStoreDetail() }

        // Scroll / paging
        val scrollListener = object : RecyclerView.OnScrollListener() {}
        binding?.productRecyclerView?.addOnScrollListener(scrollListener)
        binding?.favouriteRecyclerView?.addOnScrollListener(scrollListener)
        // SheetStateCallback with kind 1 handles app bar offsets; it uses lastAppBarOffset and
        // isToolbarInfoShown.
        binding
            ?.appBarLayout
            ?.addOnOffsetChangedListener(SheetStateCallback(this, 1))

        // Pause the banner auto-scroll while the user touches it
        (binding?.promoBannerPager?.getChildAt(0) as? RecyclerView)?.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    autoScrollHandler.removeCallbacks(autoScrollRunnable)
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL,
                -> {
                    restartAutoScroll()
                }
            }
            // Returning false leaves the touch unconsumed, so the pager still swipes while
            // auto-scroll is paused.
            false
        }

        // Promo
        storePromoAdapter = StorePromoAdapter(promoTexts)
        // promoTexts is empty at this point and is filled when showVendorDetail arrives.
        binding?.promoRecyclerView?.adapter = storePromoAdapter

        // Promo banners (Revamp)
        storePromoBannerAdapter =
            StorePromoBannerAdapter(promoBanners) { link -> handlePromoLink(link) }
        // Banner taps go to handlePromoLink, just like links inside the product grids.
        binding?.promoBannerPager?.adapter = storePromoBannerAdapter
        // Tabs
        categoryTabLayout = OneMartCustomTabLayout()

        // Favourites
        storeFavouriteListAdapter =
            StoreFavouriteListAdapter(
                favouriteProducts,
                { productId -> loadSubCategory(productId, true) },
                { productId, quantity, product -> updateCartQuantity(productId, quantity, product) },
                { productId, isFavourite -> toggleFavourite(productId?.toString(), isFavourite, true) },
                { showLoginPrompt() },
                favouriteHandler,
                { link -> handlePromoLink(link) }
            )
        // Three columns; the span lookups below make header rows fill all three.
        favouritesGridLayoutManager = GridLayoutManager(this, 3)
        binding?.favouriteRecyclerView?.apply {
            layoutManager = favouritesGridLayoutManager
            // Fixed size lets the favourites RecyclerView skip re-measuring itself when items
            // change.
            setHasFixedSize(true)
            adapter = storeFavouriteListAdapter
            // No item animator, so the full notifyDataSetChanged refreshes do not animate rows.
            itemAnimator = null
        }
        // Section headers take the full row, products one column
        favouritesGridLayoutManager.spanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup() {
                // Headers have a null productId and take 3 spans; products take 1. For example, a
                // header followed by four products lays out as one full row, then rows of 3 and 1.
                override fun getSpanSize(position: Int): Int =
                    if (favouriteProducts?.getOrNull(position)?.productId == null) 3 else 1
            }

        // Sub category grid
        storeSubCategoryListRevampAdapter =
            StoreSubCategoryListRevampAdapter(
                subCategoryProducts,
                { productId -> loadSubCategory(productId, false) },
                { productId, quantity, product -> updateCartQuantity(productId, quantity, product) },
                { productId, isFavourite -> toggleFavourite(productId, isFavourite, false) },
                { showLoginPrompt() },
                subCategoryHandler,
                favouriteHandler,
                { link -> handlePromoLink(link) },
                { filterOptions?.let { options -> showFilterSheet(options) } }
            )
        productGridLayoutManager = GridLayoutManager(this, 3)
        binding?.productRecyclerView?.apply {
            layoutManager = productGridLayoutManager
            adapter = storeSubCategoryListRevampAdapter
            itemAnimator = null
        }

        productGridLayoutManager.spanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup() {
                // Same header rule as the favourites grid: null productId means a full-width row.
                override fun getSpanSize(position: Int): Int =
                    if (subCategoryProducts?.getOrNull(position)?.productId == null) 3 else 1
            }
        // Starts the first load. All data on the screen comes from here, after the location lookup
        // or straight away without permission.
        fetchUserLocationAndGetStoreDetail()
        // A keyword passed in opens search once, and is then cleared so it is not reused.
        searchKeyword?.let {
            if (it.isNotEmpty()) {
                openSearch(it)
                searchKeyword = null
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register in onCreate, so EventBus drops this activity.
        EventBus.getDefault().unregister(this)
        mainHandler.removeCallbacks(delayedLoaderRunnable)
        // Removes pending callbacks, including the auto-scroll loop, so they do not run on a
        // destroyed activity.
        if (messageHandler.isInitialized()) messageHandler.value.removeCallbacksAndMessages(null)
        autoScrollHandler.removeCallbacks(autoScrollRunnable)
    }

    @Subscribe
    fun onEvent(event: LoginEvent?) = Unit

    @Subscribe
    fun onEvent(event: CartChangeEvent?) {
        // Every cart change posted on the bus, including those this class posts itself, redraws
        // the cart bar.
        updateCartSummary()
    }

    /**
     * Refreshes only the list being shown: favourites when the current category is -11, otherwise
     * the product grid.
     */
    @Subscribe
    fun onEvent(event: CartDeleteEvent?) {
        val categoryId = currentCategoryId
        if (categoryId.toIntOrNull() == -11) {
            storeFavouriteListAdapter.notifyDataSetChanged()
        } else {
            storeSubCategoryListRevampAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Whenever the screen returns to the foreground, the cart is refreshed without navigating, so
     * the cart bar reflects changes made on other screens.
     */
    override fun onResume() {
        super.onResume()
        val currentVendorId = vendorId
        if (!currentVendorId.isNullOrEmpty()) {
            // refreshStore opens the cart only while this flag is set. Clearing it here lets a
            // background cart refresh run without navigating.
            pendingCartNavigation = false
            presenter.getShoppingCart()
        }
        // Logs the screen as "RESTAURANT-" followed by the vendor id, for example "RESTAURANT-12".
        // The helper is created on first resume.
        val screen = "RESTAURANT-$vendorId"
        if (analyticsHelper == null) analyticsHelper = FirebaseAnalyticsHelper(this)
        analyticsHelper?.logScreenView(screen)
    }

    private var analyticsHelper: FirebaseAnalyticsHelper? = null

    // region Presenter + View

    override fun createPresenter(): StoreDetailRevampPresenter {
        val presenter = StoreDetailRevampPresenter()
        HomeInteractor()
        return presenter
    }

    /**
     * Called after a cart update so the add or edit sheet closes; only a sheet that is visible is
     * dismissed.
     */
    override fun dismissCartSheets() {
        if (addToCartSheet?.isVisible == true) addToCartSheet?.dismiss()
        if (editCartSheet?.isVisible == true) editCartSheet?.dismiss()
    }

    override fun hideProgress() {
        binding?.progressLayout.toGone()
    }

    /**
     * Replaces the category list and rebuilds the tabs. Selecting a tab loads its products, and a
     * position change moves menuCategoryId to that category. An empty list hides the tabs and
     * shows the no-categories message instead.
     */
    override fun showCategories(response: List<StoreCategoryResponseItem?>) {
        categories.clear()
        categories.addAll(response)
        categoryTabLayout?.setupTabs(
            this,
            binding?.tabLayout,
            categories,
            { categoryId -> showCategoryProducts(categoryId) },
            menuCategoryId,
            { position -> menuCategoryId = response.getOrNull(position)?.categoryId },
            isCategoryLoadPending
        )
        isCategoryLoadPending = false
        if (response.isNotEmpty()) {
            binding?.categoryLayout?.visibility = View.VISIBLE
            binding?.emptyMessageText?.visibility = View.GONE
        } else {
            binding?.emptyMessageText?.run {
                binding?.categoryLayout?.visibility = View.GONE
                text = getString(com.app.foodmandu.R.string.no_categories_available)
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Fills the header from the loaded store: logos, delivery charge and colour, promo texts,
     * labels, opening hours, the closed notice and the banner pager. It then refreshes the cart
     * without navigating.
     */
    override fun showVendorDetail(detail: VendorDetailV2Dto?) {
        vendorDetail = detail
        // A freshly loaded store shows the toolbar's info row again (hidden on collapsing).
        isToolbarInfoShown = true
        binding?.toolbarInfoView?.visibility = View.VISIBLE
        // The same logo is loaded into the expanded and the collapsed toolbar images.
        Glide.with(binding!!.storeLogoImage.context)
            .load(vendorDetail?.vendorLogoImageName)
            .into(binding!!.storeLogoImage)
        Glide.with(binding!!.collapsedStoreLogoImage.context)
            .load(vendorDetail?.vendorLogoImageName)
            .into(binding!!.collapsedStoreLogoImage)
        val charge = vendorDetail?.deliveryCharge?.firstOrNull()?.charge ?: ""
        if (charge.isEmpty()) {
            binding?.storeOpening?.deliveryChargeText?.visibility = View.GONE
        } else {
            binding?.storeOpening?.deliveryChargeText?.visibility = View.VISIBLE
            binding?.storeOpening?.deliveryChargeText?.text =
                vendorDetail?.deliveryCharge?.firstOrNull()?.charge
        }
        val deliveryColor = vendorDetail?.deliveryCharge?.firstOrNull()?.color ?: ""
        // Only a seven-character value, such as "#1A8F3C", is passed to Color.parseColor; anything
        // else keeps the default text colour.
        if (!deliveryColor.equals("") && deliveryColor.length == 7) {
            val color = Color.parseColor(deliveryColor)
            binding?.storeOpening?.deliveryChargeText?.setTextColor(color)
        }
        // A closed store, whether from the flag or from a notice reading "closed now" in any case,
        // gets smaller header text.
        if (vendorDetail
                ?.closeNotice
                ?.lowercase()
                .equals("closed now") ||
            vendorDetail?.isVendorClosed == true
        ) {
            binding?.storeOpening?.deliveryChargeText?.textSize = 12f
            binding?.storeOpening?.closeNoticeText?.textSize = 11f
            binding?.storeOpening?.openingTimeText?.textSize = 12f
        }
        promoTexts?.clear()
        promoTexts?.addAll(vendorDetail?.promoText ?: listOf())
        storePromoAdapter.notifyDataSetChanged()

        binding?.deliveryLabel1Text?.text = vendorDetail?.deliveryLabel1
        binding?.deliveryLabel2Text?.text = vendorDetail?.deliveryLabel2
        binding?.storeOpening?.openingTimeText?.text =
            getString(
                com.app.foodmandu.R.string.opening_closing_time,
                vendorDetail?.openingTime,
                vendorDetail?.closingTime
            )
        // A closed store shows its own notice, or the default string when that is empty; an open
        // store hides the notice.
        if (vendorDetail?.isVendorClosed == true) {
            binding?.storeOpening?.closeNoticeText?.setBackgroundResource(com.app.foodmandu.R.drawable.bg_close_notice)
            binding?.storeOpening?.closeNoticeText?.text =
                if (!vendorDetail?.closeNotice.isNullOrEmpty()) {
                    vendorDetail?.closeNotice
                } else {
                    getString(com.app.foodmandu.R.string.store_closed_notice)
                }
            binding?.storeOpening?.closeNoticeText.toVisible()
        } else {
            binding?.storeOpening?.closeNoticeText.toGone()
        }

        // Banner + indicators
        if (vendorDetail?.promoBanner != null && vendorDetail?.promoBanner?.isNotEmpty() == true) {
            binding?.promoBannerPager?.visibility = View.VISIBLE
            ImageResizeUtils.resizeBanner(this, binding?.promoBannerPager)
            // One banner: no indicator dots, no swiping and no page transformer. The auto-scroll
            // setup further down only runs for more than one banner.
            if ((vendorDetail?.promoBanner?.size ?: 0) == 1) {
                binding?.bannerIndicatorLayout?.visibility = View.GONE
                binding?.promoBannerPager?.isUserInputEnabled = false
                binding?.promoBannerPager?.setPageTransformer(null)
            } else {
                binding?.bannerIndicatorLayout?.visibility = View.VISIBLE
            }

            // The banner list is refilled in place before the start position and dots are computed
            // from its size.
            promoBanners?.clear()
            promoBanners?.addAll(vendorDetail?.promoBanner!!)
            storePromoBannerAdapter.notifyDataSetChanged()

            if ((vendorDetail?.promoBanner?.size ?: 0) > 1) {
                val bannerCount = getPromoBannerCount()
                // Start near the middle of a very long range so the banners can be swiped both ways
                val middle = Int.MAX_VALUE / 2
                // Rounds the middle down to a multiple of the banner count so the first page shows
                // banner 0. With 4 banners: 1073741823 % 4 = 3, so the start is 1073741820, and
                // 1073741820 % 4 = 0.
                val startPosition =
                    if (bannerCount ==
                        0
                    ) {
                        0
                    } else {
                        middle - middle % bannerCount
                    }
                binding?.promoBannerPager?.setCurrentItem(startPosition, false)

                // Adds a 16 dp gap between pages and scales each page's height with its distance
                // from the centre. Position 0 gives 1.0, ±0.5 gives 0.95 and ±1 gives 0.9.
                val transformer = CompositePageTransformer()
                transformer.addTransformer(MarginPageTransformer(dpToPx(16)))
                transformer.addTransformer { page, position ->
                    val scale = 0.9f + (1 - abs(position)) * 0.1f
                    page.scaleY = scale
                }
                binding?.promoBannerPager?.setPageTransformer(transformer)

                // Builds one dot per banner, with 8 px side margins.
                val count = getPromoBannerCount()
                binding?.bannerIndicatorLayout?.removeAllViews()
                for (i in 0 until count) {
                    val dot =
                        ImageView(this).apply {
                            setImageResource(com.app.foodmandu.R.drawable.dot_unselected)
                            layoutParams =
                                LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                ).apply {
                                    setMargins(8, 0, 8, 0)
                                }
                        }
                    binding?.bannerIndicatorLayout?.addView(dot)
                }
                // Dot 0 matches the start position chosen above, which is a multiple of the count.
                updatePageIndicator(0)

                binding?.promoBannerPager?.registerOnPageChangeCallback(
                    object : ViewPager2.OnPageChangeCallback() {
                        override fun onPageSelected(position: Int) {
                            // Maps the large pager position back to a banner index. For example,
                            // with 4 banners, position 1073741821 lights dot 1.
                            updatePageIndicator(position % getPromoBannerCount())
                        }
                    }
                )

                // Starts the first auto-scroll step 3.5 s from now; the runnable then keeps
                // re-posting itself.
                autoScrollHandler.postDelayed(autoScrollRunnable, 3500)
            }
        } else {
            binding?.promoBannerPager?.visibility = View.GONE
            binding?.bannerIndicatorLayout?.visibility = View.GONE
        }

        val v = vendorId
        if (!v.isNullOrEmpty()) {
            pendingCartNavigation = false
            presenter.getShoppingCart()
        }
    }

    /**
     * Only stored here. The filter buttons and the grid's filter callback open the sheet from this
     * value.
     */
    override fun showFilterOptions(filterOptions: FilterOptionResponse?) {
        this.filterOptions = filterOptions
    }

    /**
     * Puts one category's products into the favourites list (category -11) or the product grid,
     * and scrolls that list to the top. An empty response hides the list and shows the matching
     * empty message.
     */
    override fun showStoreProducts(response: StoreProductResponse?) {
        // Must run first: CartDeleteEvent and showFoodItems read currentCategoryId to know which
        // category is shown.
        categoryIdString(response)
        val fav = response?.categoryId == -11
        val list = if (fav) binding?.favouriteRecyclerView else binding?.productRecyclerView
        list?.scrollToPosition(0)

        if (!response?.subCategories.isNullOrEmpty()) {
            list?.visibility = View.VISIBLE
            binding?.emptyMessageText?.visibility = View.GONE

            val dest =
                if (fav) favouriteProducts else subCategoryProducts
            dest?.clear()
            response?.subCategories?.let {
                for (section in it) {
                    // Each section becomes a header row with no productId. A "banner" section
                    // keeps its products inside the header as bannerList; a "subCategory" section
                    // adds its products as the rows after the header; any other type adds only the
                    // header. For example, sections [banner(2), subCategory(3)] give 1 + 1 + 3 = 5
                    // rows.
                    val header =
                        StoreProductsItem(
                            subCategoryId = section.subCategoryId,
                            type = section.type,
                            name = section.name,
                            subCategoryDesc = section.subCategoryDesc,
                            bannerList = if (section.type == "banner") {
                                section.products?.let { products -> ArrayList(products) }
                            } else {
                                arrayListOf()
                            }
                        )
                    dest?.add(header)
                    if (section.type == "subCategory" && dest != null) {
                        dest.addAll(section.products ?: listOf())
                    }
                }
            }
            if (fav) {
                storeFavouriteListAdapter.notifyDataSetChanged()
            } else {
                storeSubCategoryListRevampAdapter.notifyDataSetChanged()
            }
        } else {
            if (fav) {
                binding?.favouriteRecyclerView?.visibility = View.GONE
                showEmptyMessage(com.app.foodmandu.R.string.no_favorite_products)
            } else {
                binding?.productRecyclerView?.visibility = View.GONE
                showEmptyMessage(com.app.foodmandu.R.string.no_products_available)
            }
        }
    }

    /**
     * Completes a pending product open: it collapses the app bar, finds the subsection containing
     * the product, scrolls to that subsection's row, requests the product's details, and then
     * clears the pending state so the next load does not repeat it.
     */
    override fun onStoreProductsLoaded(response: StoreProductResponse?) {
        // Runs only for a positive pendingProductId while fromSearch is not false; selectCategory
        // sets it to false for ordinary tab loads.
        if (pendingProductId != 0L && pendingProductId >= 0 && fromSearch != false) {
            binding?.appBarLayout?.setExpanded(false)
            val mainProduct = pendingProductId.toInt()
            var sub: Int? = null
            if (response
                    ?.subCategories
                    ?.isNotEmpty() == true
            ) {
                for (item in response.subCategories!!) {
                    if (item.products?.any { it.productId == mainProduct } == true) {
                        sub = item.subCategoryId
                        break
                    }
                }
            }
            // The index comes from the product grid's list whatever category is shown, and no
            // scroll happens when findProductIndex returns null.
            val index = findProductIndex(sub)
            index?.let {
                productGridLayoutManager.scrollToPositionWithOffset(it, -25)
            }
            loadSubCategory(pendingProductId.toInt(), false)
            fromSearch = false
            pendingProductId = 0
        }
    }

    /**
     * Shows the empty-state layout; nothing here hides it again.
     */
    override fun showEmptyState() {
        binding?.emptyStateLayout?.visibility = View.VISIBLE
    }

    /** The filter sheet's reset: default sort, no brands, sold-out products last; then reload. */
    override fun resetFilters() {
        sortCode = "REL"
        selectedBrandIds.clear()
        showSoldOutAtBottom = true
        loadCategoryProducts(menuCategoryId)
    }

    /**
     * Resets both lists, since either may be the one showing.
     */
    override fun scrollToTop() {
        binding?.productRecyclerView?.scrollToPosition(0)
        binding?.favouriteRecyclerView?.scrollToPosition(0)
    }

    /**
     * Stops the refresh icon's animation.
     */
    override fun stopRefreshing() {
        binding?.refreshIcon?.clearAnimation()
    }

    /** A failed category load leaves the error layout, whose refresh icon loads the store again. */
    override fun onLoadFailed() {
        hideProgress()
        binding?.layoutStoreError?.visibility = View.VISIBLE
    }

    override fun showProgress() {
        binding?.progressLayout.toVisible()
    }

    /**
     * Opens store search for this vendor, with or without a keyword, and does nothing when
     * offline.
     */
    fun openSearch(keyword: String?) {
        if (Util.isNetworkAvailable(this)) {
            Routes.openStoreSearch(this, vendorId, null, keyword)
        }
    }

    /**
     * Only SCROLL_BY_CATEGORY has an action; every other value is ignored.
     */
    override fun scrollToSection(scrollNavigationEnum: StoreScrollNavigationEnum?) {
        when (scrollNavigationEnum) {
            StoreScrollNavigationEnum.SCROLL_BY_CATEGORY -> scrollToPendingProduct()
            else -> Unit
        }
    }

    override fun selectCategory(categoryId: Int?) {
        // Cleared first so that this reload is not treated as a pending search scroll in
        // onStoreProductsLoaded.
        fromSearch = false
        categoryId ?: return
        loadCategoryProducts(categoryId)
    }

    /**
     * Opens the product sheet for a detail reply. If there is no local cart row for the product,
     * the add sheet opens; otherwise the edit sheet opens with the stored quantity. Both sheets
     * route their cart actions through findProductById to the shown item.
     */
    override fun showFoodItems(dto: FoodItemsDto?, isFromFavourite: Boolean) {
        dto ?: return
        Food(
            currentCategoryId,
            dto.productId ?: 0,
            dto.name,
            dto.price ?: 0.0,
            dto.productDesc,
            dto.isFavouriteProduct ?: false,
            dto.oldPrice ?: 0.0,
            dto.productDeliveryTargetId ?: 0,
            dto.available ?: false,
            dto.showItemImage ?: false
        )
        val food = dto.productId?.let { FoodDbManager.getFoodById(it) }
        if (food == null) {
            addToCartSheet = StoreAddToCartBottomSheet.newInstance(
                dto,
                { _, quantity ->
                    addProductToCart(dto.productId, quantity, findProductById(dto.productId), isFromFavourite)
                },
                { productId, isFavourite -> toggleFavourite(productId?.toString(), isFavourite, isFromFavourite) }
            )
            addToCartSheet?.show(supportFragmentManager, "storeAddToCartBottomSheet")
            return
        }
        // The local row's float quantity is truncated to Int, so the edit sheet starts at, for
        // example, 2 for a stored 2.0.
        dto.quantity = food.quantity.toInt()
        editCartSheet = StoreEditCartBottomSheet.newInstance(
            dto,
            { _, quantity ->
                addProductToCart(dto.productId, quantity, findProductById(dto.productId), isFromFavourite)
            },
            { removeProductFromCart(dto.productId, findProductById(dto.productId), isFromFavourite) },
            { productId, isFavourite -> toggleFavourite(productId?.toString(), isFavourite, isFromFavourite) }
        )
        editCartSheet?.show(supportFragmentManager, "storeEditCartBottomSheet")
    }

    // endregion

    // region Cart Save Interface

    override fun cartSaved() {}

    // endregion

    // region Cart UI

    override fun updateCartQuantity(item: String) {
        // Closes the open sheet and posts CartChangeEvent, which comes back to onEvent and updates
        // the cart bar.
        dismissCartSheets()
        EventBus.getDefault().post(CartChangeEvent())
    }

    /**
     * Only posts CartChangeEvent; the list argument is not used here.
     */
    override fun showSubCategories(productId: Int?, list: List<*>?) {
        EventBus.getDefault().post(CartChangeEvent())
    }

    /**
     * Acts only on a reply whose msgType is "SUCCESS". It flips the product's heart in the product
     * grid to match the stored action, and when add is true and the action was "Add" it reloads
     * favourites (category -11) so the new item appears.
     */
    override fun makeFoodFavouriteUnFavouriteSuccess(response: GeneralSuccessResponse?, add: Boolean) {
        if (response != null && response.msgType == "SUCCESS") {
            val productId = favouriteRequest.productId?.toInt()
            storeSubCategoryListRevampAdapter.updateFavouriteProduct(favouriteRequest.action == "Add", productId)
            if (add && favouriteRequest.action == "Add") {
                loadCategoryProducts(-11)
            }
        }
    }

    /**
     * Runs after each cart fetch. It redraws the cart bar and both grids, then, only for a
     * cart-button tap, opens the cart.
     */
    override fun refreshStore() {
        updateCartSummary()
        storeSubCategoryListRevampAdapter.notifyDataSetChanged()
        storeFavouriteListAdapter.notifyDataSetChanged()
        if (pendingCartNavigation) {
            pendingCartNavigation = false
            // When the screen was opened with "review_and_add", the cart button goes back to the
            // previous screen instead of opening a new cart.
            if (intent.hasExtra("review_and_add")) {
                BaseMvpActivity.isInternalNavigation = true
                onBackPressedDispatcher.onBackPressed()
                return
            }
            if (!Util.isNetworkAvailable(this)) return
            // When logged out, it shows a toast and opens login instead of the cart.
            if (!Util.isLoggedIn()) {
                Toast.makeText(this, getString(com.app.foodmandu.R.string.please_login_first), Toast.LENGTH_SHORT).show()
                startActivity(Intent(this, LoginActivity::class.java))
            } else {
                val vendorId = vendorId
                BaseMvpActivity.isInternalNavigation = true
                // Opens the cart for this store through activityLauncher, so the cart bar is
                // recomputed when the cart returns.
                val cartActivity = Intent(this, CartActivity::class.java)
                cartActivity.putExtra("isCartActionbar", true)
                cartActivity.putExtra("cartRestaurantId", vendorId)
                cartActivity.putExtra("STORE", "STORE")
                cartActivity.putExtra("is_from_vendor_type_store", true)
                activityLauncher.launch(cartActivity)
            }
        }
    }

    // endregion

    // region Helpers

    fun showCategoryProducts(categoryId: Int?) {
        // Stores the category, hides both lists and the empty message, then loads.
        // showStoreProducts shows the right list again.
        menuCategoryId = categoryId
        binding?.productRecyclerView?.visibility = View.GONE
        binding?.favouriteRecyclerView?.visibility = View.GONE
        binding?.emptyMessageText?.visibility = View.GONE
        loadCategoryProducts(categoryId)
    }

    /**
     * Adds or updates one product in the cart with the given quantity. A null quantity counts as
     * "0". When logged out, only the sign-in dialog appears.
     */
    fun addProductToCart(
        productId: Int?,
        quantityStr: String?,
        product: StoreProductsItem?,
        fromFavourite: Boolean,
    ) {
        val cart = FoodCart()
        cart.vendorId = vendorDetail?.id
        cart.productId = productId.toString()
        cart.quantity = (quantityStr ?: "0").toFloat()
        if (!Util.isLoggedIn()) showLoginPrompt() else {
            val value = quantityStr ?: "0"
            // Any existing local row for the product is deleted and a new row is saved with the
            // new quantity, so the local cart holds one row per product.
            val food = FoodDbManager.getFoodById(product?.productId ?: 0)
            val newFood =
                Food(
                    "",
                    product?.productId ?: 0,
                    product?.name,
                    product?.price ?: 0.0,
                    product?.productDesc,
                    product?.isFavouriteProduct ?: false,
                    0.0,
                    0,
                    product?.available ?: false,
                    false
                )
            newFood.quantity = value.toFloat()
            if (food != null) FoodDbManager.deleteFoodById(
                product?.productId ?: 0
            )
            newFood.save()
            Log.d("ChangeCartItem", cart.quantity.toString())
            // The server request runs after the local row is written. Its result comes back
            // through updateCartQuantity(String) or refreshStore.
            presenter.addToCart(cart, productId, fromFavourite)
        }
    }

    /**
     * Recomputes the bottom cart bar from local rows for this vendor: item count and summed price.
     * An empty vendor id looks up "-1".
     */
    fun updateCartSummary() {
        val cartId = if (vendorId == "") "-1" else vendorId
        val items = FoodDbManager.getFoodsByRestaurantId(cartId ?: "-1")
        val total = items.size
        val pricing = items.sumOf { it?.totalPrice ?: 0.0 }
        // Formats the total with two decimals, for example 1234.5 becomes "Rs. 1234.50/-".
        binding?.cartBar?.totalPriceText?.text = String.format(Locale.getDefault(), "Rs. %.2f/-", pricing)
        // Counts are labelled "1 Item" or "0 Item" up to one, and "3 Items" above.
        binding?.cartBar?.itemCountText?.text = if (total > 1) "$total Items" else "$total Item"
        val currentVendorId = vendorId
        // A positive total slides the bar up, shows the cart button and adds 75 dp of bottom
        // padding to the lists. A zero total slides it down and removes the padding.
        if (currentVendorId.equals(currentVendorId, false) && pricing > 0.0) {
            binding?.cartBar?.root?.startAnimation(
                AnimationUtils.loadAnimation(
                    this,
                    com.app.foodmandu.R.anim.slide_up
                )
            )
            binding?.cartBar?.cartButton?.visibility = View.VISIBLE
            setBottomPadding(75)
        } else {
            binding?.cartBar?.root?.startAnimation(
                AnimationUtils.loadAnimation(
                    this,
                    com.app.foodmandu.R.anim.slide_down
                )
            )
            binding?.cartBar?.cartButton?.visibility = View.GONE
            setBottomPadding(0)
        }
    }

    /**
     * Pads both grids 16 dp left, 8 dp right and value dp at the bottom, so the last rows stay
     * clear of the cart bar.
     */
    fun setBottomPadding(value: Int) {
        binding?.productRecyclerView?.setPadding(dpToPx(16), dpToPx(0), dpToPx(8), dpToPx(value))
        binding?.favouriteRecyclerView?.setPadding(dpToPx(16), dpToPx(0), dpToPx(8), dpToPx(value))
    }

    /**
     * Shows the given string resource in the shared empty-message view.
     */
    fun showEmptyMessage(messageId: Int) {
        binding?.emptyMessageText?.run {
            visibility = View.VISIBLE
            text = getString(messageId)
        }
    }

    /**
     * Looks in the product grid first, then the favourites list. It returns the first row with
     * that productId, or null.
     */
    fun findProductById(productId: Int?): StoreProductsItem? {
        return subCategoryProducts?.firstOrNull { it.productId == productId }
            ?: favouriteProducts?.firstOrNull { it.productId == productId }
    }

    /**
     * Called by the grids' quantity steppers. It needs network and login, and then turns a
     * quantity of at least 1 into addProductToCart and anything lower into removeProductFromCart.
     * For example, "2" updates the cart and "0" removes the product.
     */
    fun updateCartQuantity(
        productId: Int?,
        quantityStr: String?,
        product: StoreProductsItem?,
    ) {
        if (!Util.hasInternetConnection(this)) return
        if (!Util.isLoggedIn()) {
            showLoginPrompt()
            return
        }
        if (Integer.parseInt(quantityStr) >= 1) {
            addProductToCart(
                productId = productId,
                quantityStr = quantityStr,
                product = product,
                fromFavourite = false
            )
        } else {
            removeProductFromCart(productId = productId, product = product, fromFavourite = false)
        }
    }

    /**
     * Needs login. It finds the server cart row for the product and does nothing if none is
     * stored. Otherwise it deletes the local row and asks the presenter to remove the item using
     * that row's cart ids.
     */
    fun removeProductFromCart(
        productId: Int?,
        product: StoreProductsItem?,
        fromFavourite: Boolean,
    ) {
        if (!Util.isLoggedIn()) {
            showLoginPrompt()
            return
        }
        val cartItem = productId?.let { CartItem.getCartByProductId(it) } ?: return
        FoodDbManager.deleteFoodById(product?.productId ?: 0)
        presenter.removeFromCart(
            cartItem.shoppingCartItemId,
            cartItem.shoppingCartId,
            cartItem.productId,
            fromFavourite
        )
    }

    /**
     * Redraws a single product in the favourites or the product grid.
     */
    fun updateItemAddedState(productId: Int?, isFavourite: Boolean) {
        if (isFavourite) {
            storeFavouriteListAdapter.refreshProduct(productId)
        } else {
            storeSubCategoryListRevampAdapter.refreshProduct(productId)
        }
    }

    /**
     * Sign-in dialog; confirming opens LoginActivity.
     */
    fun showLoginPrompt() {
        DialogUtil.showConfirmationDialog(
            this,
            getString(com.app.foodmandu.R.string.please_sign_in),
            getString(com.app.foodmandu.R.string.you_need_to_sign_in_to_do_this),
            getString(com.app.foodmandu.R.string.signIn),
            getString(com.app.foodmandu.R.string.cancel)
        ) {
            startActivity(Intent(this@StoreDetailRevampActivity, LoginActivity::class.java))
        }
    }

    /**
     * Lights the dot at position and clears the rest. Every child of the indicator layout is cast
     * to ImageView, as showVendorDetail adds only ImageViews there.
     */
    fun updatePageIndicator(position: Int) {
        for (i in 0 until (binding?.bannerIndicatorLayout?.childCount ?: 0)) {
            (binding?.bannerIndicatorLayout?.getChildAt(i) as ImageView).setImageResource(
                if (i ==
                    position
                ) {
                    com.app.foodmandu.R.drawable.dot_selected
                } else {
                    com.app.foodmandu.R.drawable.dot_unselected
                }
            )
        }
    }

    /**
     * Zero when the list is null or empty.
     */
    fun getPromoBannerCount(): Int = promoBanners?.size ?: 0

    /**
     * Resumes auto-scroll 3.5 s after a touch ends. Removing first prevents two loops from running
     * at once, and nothing happens with one banner or none.
     */
    fun restartAutoScroll() {
        val count = getPromoBannerCount()
        if (count > 1) {
            autoScrollHandler.removeCallbacks(autoScrollRunnable)
            autoScrollHandler.postDelayed(autoScrollRunnable, 3500)
        }
    }

    /**
     * Returns the index of the first product-grid row with this subCategoryId, or -1 if there is
     * none. For example, with rows [header 7, p, p, header 9], subCategoryId 9 gives 3.
     */
    fun findProductIndex(subCategoryId: Int?): Int? {
        if (subCategoryProducts != null) {
            val index = subCategoryProducts!!.firstOrNull { subCategoryId == it.subCategoryId }
            return if (index != null) {
                subCategoryProducts!!.indexOf(index)
            } else {
                -1
            }
        }
        return null
    }

    /**
     * Converts dp to pixels for the current density, truncating the result; for example, 16 dp at
     * density 2.0 is 32 px.
     */
    fun dpToPx(dp: Int): Int =
        TypedValue
            .applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp.toFloat(),
                resources.displayMetrics
            ).toInt()

    /**
     * Position of the first loaded category with this id, or -1 if none matches.
     */
    fun findCategoryIndex(categoryId: Int?): Int {
        categories.forEachIndexed { i, c -> if (c?.categoryId == categoryId) return i }
        return -1
    }

    /**
     * With location permission, it uses the last known location and falls back to 0,0 when that is
     * null; without permission it uses 0,0 directly. Either way it then calls loadStoreDetail.
     */
    @SuppressLint("MissingPermission")
    fun fetchUserLocationAndGetStoreDetail() {
        val locationClient = LocationServices.getFusedLocationProviderClient(this)
        if (PermissionUtil.hasLocationPermission(this)) {
            // The activity-bound listener is removed when the activity stops, so a late result
            // after the screen closes does not start a load.
            locationClient.lastLocation.addOnSuccessListener(this) { location ->
                latitude = location?.latitude ?: 0.0
                longitude = location?.longitude ?: 0.0
                loadStoreDetail()
            }
        } else {
            latitude = 0.0
            longitude = 0.0
            loadStoreDetail()
        }
    }

    /**
     * Registered while the activity is constructed, as the activity result API requires before the
     * activity starts. It is used for the cart screen and updates the cart bar when that screen
     * returns.
     */
    private val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            updateCartSummary()
        }

    /**
     * The result text feeds currentCategoryId, for example "-11" for favourites.
     */
    private fun categoryIdString(r: StoreProductResponse?) {
        currentCategoryId = r?.categoryId.toString()
    }

    // endregion

    /**
     * Listener of the delivering-info fade-in started by SheetStateCallback; the animation itself
     * carries the change, so nothing more happens at its start, end or repeat.
     */
    companion object {
        /** The tab shown first when the store opens. */
        const val DEFAULT_POSITION = 0
    }

    class FadeInDeliveringInfoListener : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}

        override fun onAnimationEnd(animation: Animation?) {}

        override fun onAnimationRepeat(animation: Animation?) {}
    }
}
