/*
 * Runs the app's combined search screen, which lists matching vendors in one tab and matching
 * products, grouped under their restaurant, in the other. A search starts in performSearch, is
 * trimmed, and is handed by executeSearch to the presenter as a vendor or item task for the
 * current page; the presenter answers through showSearchResults or showResultsPage and their error
 * counterparts. Both lists accumulate page by page: endless scroll listeners raise itemPage or
 * vendorPage, and a reset search drops them back to 1. Shared preference state (sort type,
 * address, coordinates) drives the sort panel and the vendor request. A bottom navigation bar,
 * trending-search sections and EventBus subscriptions for cart, favourite and notification changes
 * complete the screen.
 */
package com.app.foodmandu.mvpArch.feature.universalSearch.universalSearch

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.widget.SwitchCompat
import android.view.Gravity
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.databinding.ActivityUniversalSearchBinding
import com.app.foodmandu.enums.SortByType
import com.app.foodmandu.feature.analytics.FirebaseAnalyticsHelper
import com.app.foodmandu.feature.http.TrendingHttpService
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.feature.bottomNav.MainActivity
import com.app.foodmandu.feature.http.UniversalSearchHttpService
import com.app.foodmandu.model.AppInfo
import com.app.foodmandu.model.FoodItemDTO
import com.app.foodmandu.model.HomeSubCategoryDTO
import com.app.foodmandu.model.RestaurantSearchDTO
import com.app.foodmandu.model.ShoppingCart
import com.app.foodmandu.model.StoreConfig
import com.app.foodmandu.model.TrendingResponse
import com.app.foodmandu.model.event.AppInfoEvent
import com.app.foodmandu.model.event.CartChangeEvent
import com.app.foodmandu.model.event.FavouriteVendorEvent
import com.app.foodmandu.model.listener.EmptyListener
import com.app.foodmandu.model.listener.FoodItemSearchListener
import com.app.foodmandu.model.listener.TrendingDataListener
import com.app.foodmandu.mvpArch.feature.shared.adapter.categoryDetailAdapter.CategoryDetailAdapterNew
import com.app.foodmandu.mvpArch.feature.shared.adapter.universalSearch.UniversalSearchParentAdapterNew
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailTouchListener
import com.app.foodmandu.mvpArch.feature.universalSearch.host.HostActivity
import com.app.foodmandu.mvpArch.feature.vendorTypeChecker.VendorTypeCheckerActivity
import com.app.foodmandu.util.DialogUtil
import com.app.foodmandu.util.KeyboardUtils
import com.app.foodmandu.util.LocationPreference
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.customView.EndlessRecyclerViewScrollListener
import com.app.foodmandu.util.extensions.applyEdgeToEdge
import com.app.foodmandu.util.extensions.setClickListener
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.ashokvarma.bottomnavigation.BottomNavigationItem
import com.ashokvarma.bottomnavigation.TextBadgeItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import io.reactivex.disposables.CompositeDisposable
import java.lang.reflect.Type
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.api.task.PresenterTask
import app.api.task.TaskDispatcher

class UniversalSearchActivity : BaseMvpActivity<UniversalSearchView, UniversalSearchPresenter>(),
    UniversalSearchView,
    View.OnTouchListener, TrendingDataListener,
    BottomNavigationBar.OnTabSelectedListener {


    //region Keys & Codes

    var homeMenuCode = 1
    /**
     * These codes, with homeMenuCode above, are the tab positions that onTabSelected and
     * onTabReselected compare against. refreshBottomNav reassigns all five once it knows whether
     * the store tab is shown, so the defaults hold only until then.
     */
    var storeMenuCode = 2
    var ordersMenuCode = 3
    var notificationsMenuCode = 4
    var moreMenuCode = 5


    //endregion

    //region Variables


    val self: UniversalSearchActivity = this@UniversalSearchActivity
    var binding: ActivityUniversalSearchBinding? = null
    var vendorRecycler: RecyclerView? = null
    var itemRecycler: RecyclerView? = null
    var vendorTab: LinearLayout? = null
    var itemTab: LinearLayout? = null
    var vendorTabIndicator: View? = null
    var titleView: TextView? = null
    var analyticsHelper: FirebaseAnalyticsHelper? = null
    var itemTabIndicator: View? = null
    var vendorTabText: TextView? = null
    var itemTabText: TextView? = null
    var distanceIcon: ImageView? = null
    var closeIcon: ImageView? = null
    var favouriteIcon: ImageView? = null
    var trailingContainer: RelativeLayout? = null
    var trendingRecycler: RecyclerView? = null
    var sortButton: ImageView? = null
    var isSortToggled = false
    var isSortPanelOpen = false
    var emptyStateText: TextView? = null
    var filterLabel: TextView? = null
    var distanceLabel: TextView? = null
    var vendorsLabel: TextView? = null
    var favouritesLabel: TextView? = null
    var relevanceLabel: TextView? = null
    var sortOptionsGroup: View? = null
    var divider: View? = null
    var searchBarContainer: View? = null
    var backIcon: ImageView? = null
    var commonHeaderBack: ImageView? = null
    var resultsHeader: RelativeLayout? = null
    var vendorSortDefaultOption: RelativeLayout? = null
    var vendorSortAlternateOption: RelativeLayout? = null
    var overlayView: View? = null
    var contentLayout: LinearLayout? = null
    var vendorSwitch: SwitchCompat? = null
    var sortToolsView: View? = null
    var disposables: CompositeDisposable? = null
    var storeConfig: StoreConfig? = null
    var trendingItems: MutableList<Any?> = ArrayList()
    val headingItems = ArrayList<Any?>()
    var listType: Type? = null
    var sectionAdapter: SectionedRecyclerViewAdapter? = null

    var itemAdapter: UniversalSearchParentAdapterNew? = null
    var vendorAdapter: CategoryDetailAdapterNew? = null

    /**
     * Used with pendingSearchRunnable to delay the search started from the keyboard's search key;
     * only one delayed search is kept pending at a time.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The search runnable posted last by OnSearchActionListener, kept so that a newer key press
     * can cancel it before it runs.
     */
    var pendingSearchRunnable: Runnable? = null
    var hasSearchHint = false
    /**
     * Enabled from the start, so it replaces the default back behaviour: it returns
     * RESULT_CANCELED while cancelled is true and RESULT_OK once onActivityResult has cleared it,
     * then closes the screen.
     */
    val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            setResult(if (cancelled) RESULT_CANCELED else RESULT_OK)
            finish()
            BaseMvpActivity.isInternalNavigation = true
        }
    }

    var emptyCallback: EmptyCallback? = null
    var foodItemCallback: FoodItemSearchCallback? = null
    var itemScrollListener: EndlessItemRecyclerViewCallback? = null
    var restaurantScrollListener: EndlessRestaurantRecyclerViewCallback? = null
    var vendorLayoutManager: LinearLayoutManager? = null
    var itemLayoutManager: LinearLayoutManager? = null
    val restaurants = ArrayList<RestaurantSearchDTO?>()
    val vendorList = ArrayList<HomeSubCategoryDTO?>()
    val allVendors = ArrayList<HomeSubCategoryDTO>()
    val openVendors = ArrayList<HomeSubCategoryDTO>()
    /**
     * Page counters for the two lists. The endless scroll listeners increment them before fetching
     * more, executeSearch resets them to 1 when asked to, and page 1 is what makes
     * handleVendorList and showRestaurants replace rather than append.
     */
    var itemPage = 1
    var vendorPage = 1
    var searchQuery = ""
    /**
     * Starts true, so leaving the screen without an accepted result from request 45 reports
     * RESULT_CANCELED to the caller.
     */
    var cancelled = true
    var suggestionQuery = ""
    /**
     * Sent with each vendor search; it stays "UserInput" unless the launching intent supplies an
     * interaction mode.
     */
    var searchTrigger: String? = "UserInput"
    /**
     * Chooses which of allVendors or openVendors handleVendorList shows, and is also sent with the
     * vendor search request.
     */
    var hideClosedVendors = false
    var latitude: String? = ""
    var longitude: String? = ""
    /**
     * The sort code sent with vendor searches; 4 is the value executeSearch uses when no sort type
     * is stored, so the default matches that case.
     */
    var sortType = 4
    /**
     * Decides which tab opens first and whether the sort button is shown; it is true unless the
     * launching intent says otherwise.
     */
    var isVendorItem = true
    var loadItemFirst = false
    val cartBadge = TextBadgeItem()
    val notificationBadge = TextBadgeItem()
    var cartItemCount = 0
    var notificationCount = 0

    /**
     * Counts cycleSortOrder calls while the vendor tab is selected; only after it passes 2 does
     * that method sync the two vendor sort options with the stored direction.
     */
    var orderTab: Int = 1

    companion object {
        const val defaultCode = 0

        /**
         * Flips the filter highlight between its selected and default colour and icon. Turning it
         * on also resets itemPage to 1, so the next item search starts from the first page;
         * turning it off leaves the page alone.
         */
        @JvmStatic
        fun toggleFilterHighlight(activity: UniversalSearchActivity) {
            if (!activity.isSortToggled) {
                activity.isSortToggled = true
                activity.itemPage = 1
                activity.binding?.sortTools?.filterText?.setTextColor(activity.getColor(com.app.foodmandu.R.color.sort_label_selected))
                activity.binding?.sortTools?.filterIcon?.setImageResource(com.app.foodmandu.R.drawable.ic_filter_active)
            } else {
                activity.isSortToggled = false
                activity.binding?.sortTools?.filterText?.setTextColor(activity.getColor(com.app.foodmandu.R.color.sort_label_default))
                activity.binding?.sortTools?.filterIcon?.setImageResource(com.app.foodmandu.R.drawable.ic_filter_inactive)
            }
        }

        /**
         * Shows either the selected tab's list or the empty-state text, never both. On the vendor
         * tab the "no vendors" message is written only when no search hint is active, so a message
         * set elsewhere stays; on the item tab it is always written when empty.
         */
        @JvmStatic
        fun updateEmptyState(activity: UniversalSearchActivity, empty: Boolean) {
            if (activity.vendorTab!!.isSelected) {
                if (empty && !activity.hasSearchHint) {
                    activity.emptyStateText!!.text = activity.getString(com.app.foodmandu.R.string.no_search_result_vendors)
                }
                activity.vendorRecycler!!.visibility = if (empty) View.GONE else View.VISIBLE
            } else if (activity.itemTab!!.isSelected) {
                if (empty) {
                    activity.emptyStateText!!.text = activity.getString(com.app.foodmandu.R.string.no_search_result_items)
                }
                activity.itemRecycler!!.visibility = if (empty) View.GONE else View.VISIBLE
            }
            activity.emptyStateText!!.visibility = if (empty) View.VISIBLE else View.GONE
        }
    }


    //endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        // The steps below run in an order the later ones depend on: the view fields are bound
        // before the visibility helpers use them, and the layout managers exist before the endless
        // scroll listeners are built from them.
        super.onCreate(savedInstanceState)
        binding = ActivityUniversalSearchBinding.inflate(layoutInflater)
        enableEdgeToEdge()
        setContentView(binding?.root)
        binding?.root?.applyEdgeToEdge()
        // Registering with this activity as owner ties the callback to its lifecycle; onDestroy
        // also removes it.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)


        // Pan mode moves the window rather than resizing it when the keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        disposables = CompositeDisposable()
        val presenter = presenter
        // Sets up the presenter before any search is issued; the search and result calls below all
        // rely on it being attached.
        presenter.ifViewAttached(TaskDispatcher(presenter, this, 13))


        this.findViewById<View>(com.app.foodmandu.R.id.search_back_button).setClickListener(
            ListenerOne(this)
        )
        this.findViewById<View>(com.app.foodmandu.R.id.clear_search).setClickListener(
            ListenerTwo(this)
        )
        this.findViewById<View>(com.app.foodmandu.R.id.location_action).setClickListener(
            ListenerThree(this)
        )
        this.findViewById<View>(com.app.foodmandu.R.id.relevance_label).setClickListener(
            ListenerFour(this)
        )
        this.findViewById<View>(com.app.foodmandu.R.id.vendor_sort_default_option).setClickListener(
            ListenerFive(this)
        )
        this.findViewById<View>(com.app.foodmandu.R.id.filter_label).setClickListener(
            ListenerSix(this)
        )
        this.findViewById<View>(com.app.foodmandu.R.id.distance_label).setClickListener(
            ListenerSeven(this)
        )
        this.findViewById<View>(com.app.foodmandu.R.id.favourites_label).setClickListener(
            ListenerEight(this)
        )
        this.findViewById<View>(com.app.foodmandu.R.id.vendor_sort_alternate_option).setClickListener(
            ListenerNine(this)
        )
        orderTab = 1
        // From here on every view the helpers dereference with !! is bound; calling those helpers
        // before this point would throw.
        this.vendorRecycler = this.findViewById<RecyclerView>(com.app.foodmandu.R.id.rv_search_vendors)
        this.itemRecycler = this.findViewById<RecyclerView>(com.app.foodmandu.R.id.rv_search_items)
        this.vendorTab = this.findViewById<LinearLayout>(com.app.foodmandu.R.id.radioTabVendor)
        this.itemTab = this.findViewById<LinearLayout>(com.app.foodmandu.R.id.radioTabProduct)
        this.vendorTabIndicator = this.findViewById<View>(com.app.foodmandu.R.id.vendor_tab_indicator)
        this.itemTabIndicator = this.findViewById<View>(com.app.foodmandu.R.id.item_tab_indicator)
        this.sortToolsView = this.findViewById<View>(com.app.foodmandu.R.id.sort_tools)
        this.vendorTabText = this.findViewById<TextView>(com.app.foodmandu.R.id.location_action)
        this.itemTabText = this.findViewById<TextView>(com.app.foodmandu.R.id.location_address)
        this.findViewById<LinearLayout>(com.app.foodmandu.R.id.filter_button)
        this.findViewById<ImageView>(com.app.foodmandu.R.id.filter_icon)
        this.distanceIcon = this.findViewById<ImageView>(com.app.foodmandu.R.id.distance_icon)
        this.closeIcon = this.findViewById<ImageView>(com.app.foodmandu.R.id.close_icon)
        this.favouriteIcon = this.findViewById<ImageView>(com.app.foodmandu.R.id.favourite_icon)
        this.vendorsLabel = this.findViewById<TextView>(com.app.foodmandu.R.id.vendors_label)
        this.resultsHeader = this.findViewById<RelativeLayout>(com.app.foodmandu.R.id.results_header)
        this.relevanceLabel = this.findViewById<TextView>(com.app.foodmandu.R.id.relevance_label)
        this.filterLabel = this.findViewById<TextView>(com.app.foodmandu.R.id.filter_label)
        this.distanceLabel = this.findViewById<TextView>(com.app.foodmandu.R.id.distance_label)
        this.favouritesLabel = this.findViewById<TextView>(com.app.foodmandu.R.id.favourites_label)
        this.sortOptionsGroup = this.findViewById<View>(com.app.foodmandu.R.id.sort_options_group)
        this.divider = this.findViewById<View>(com.app.foodmandu.R.id.results_divider)
        this.searchBarContainer = this.findViewById<View>(com.app.foodmandu.R.id.search_bar_container)
        this.backIcon = this.findViewById<ImageView>(com.app.foodmandu.R.id.back_icon)
        this.commonHeaderBack = this.findViewById<ImageView>(com.app.foodmandu.R.id.common_header_back)
        this.titleView = this.findViewById<TextView>(com.app.foodmandu.R.id.search_title)
        this.emptyStateText = this.findViewById<TextView>(com.app.foodmandu.R.id.empty_state_text)
        this.vendorSortDefaultOption = this.findViewById<RelativeLayout>(com.app.foodmandu.R.id.vendor_sort_default_option)
        this.vendorSortAlternateOption = this.findViewById<RelativeLayout>(com.app.foodmandu.R.id.vendor_sort_alternate_option)
        this.overlayView = this.findViewById<View>(com.app.foodmandu.R.id.overlay_view)
        this.contentLayout = this.findViewById<LinearLayout>(com.app.foodmandu.R.id.content_layout)
        this.trendingRecycler = this.findViewById<RecyclerView>(com.app.foodmandu.R.id.trending_recycler)
        this.trailingContainer = this.findViewById<RelativeLayout>(com.app.foodmandu.R.id.trailing_container)
        this.vendorSwitch = this.findViewById(com.app.foodmandu.R.id.vendor_switch)
        this.sortButton = this.findViewById<ImageView>(com.app.foodmandu.R.id.sort_button)

        this.overlayView?.setBackgroundResource(com.app.foodmandu.R.drawable.bg_search_overlay)
        this.backIcon?.visibility = View.GONE
        this.commonHeaderBack?.visibility = View.GONE
        this.trailingContainer?.visibility = View.VISIBLE
        binding?.bottomNavigation?.setTabSelectedListener(this)
        // Holds the trending-search sections that onTrendingDataFetch fills.
        this.sectionAdapter = SectionedRecyclerViewAdapter()
        this.trendingRecycler =
            this.findViewById<View>(com.app.foodmandu.R.id.trending_recycler) as RecyclerView
        this.searchBarContainer!!.visibility = View.VISIBLE
        // The listener is told about focus changes on the search field; its work is done in
        // SearchFocusListener, which calls hideSortTools on this activity.
        binding?.toolbar?.searchInput?.onFocusChangeListener = SearchFocusListener(this, 0)

        (binding?.sortTools?.filterButton).setClickListener(
            ListenerTen(this)
        )
        (binding?.sortTools?.root).setClickListener(
            ListenerEleven(this)
        )
        vendorSwitch.setClickListener(
            ListenerTwelve(this)
        )
        binding?.toolbar?.searchInput?.addTextChangedListener(
            ListenerThirteen(this)
        )
        // Requests the trending data now; the answer arrives later through onTrendingDataFetch or
        // onTrendingDataFailed.
        initTrendingView()
        // A hidden search field is swapped in for the toolbar title and action, and the keyboard
        // is kept from opening on its own.
        if (binding != null && binding!!.toolbar.searchInput.visibility == View.GONE) {
            binding?.toolbar?.searchInput?.visibility = View.VISIBLE
            binding?.toolbar?.toolbarTitle?.visibility = View.GONE
            binding?.toolbar?.toolbarAction?.visibility = View.GONE

            window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
            )
        }


        // Both layout managers must exist before the scroll listeners below, which are built on
        // them with !!.
        vendorLayoutManager = LinearLayoutManager(self)
        vendorRecycler!!.setLayoutManager(vendorLayoutManager)
        this.itemLayoutManager = LinearLayoutManager(this)
        itemRecycler!!.setLayoutManager(itemLayoutManager)
        vendorRecycler!!.addOnItemTouchListener(
            ListenerFourteen(this)
        )
        itemRecycler!!.addOnItemTouchListener(
            ListenerFifteen(this)
        )
        this.emptyStateText?.setOnTouchListener(StoreDetailTouchListener(this, 1))

        // Created once and reused; the same listener objects are added to the lists each time
        // results arrive.
        this.emptyCallback = EmptyCallback()
        this.foodItemCallback = FoodItemSearchCallback()
        this.itemScrollListener = EndlessItemRecyclerViewCallback(this@UniversalSearchActivity.itemLayoutManager!!)
        this.restaurantScrollListener = EndlessRestaurantRecyclerViewCallback(this@UniversalSearchActivity.vendorLayoutManager!!)
        // The distance sort is offered only to signed-in users or guests whose guest session has
        // not expired.
        setDistanceVisibility(Util.isAuthenticated() || (Util.isGuest() && !Util.isGuestExpired()))
        binding?.toolbar?.searchInput?.setOnEditorActionListener(OnSearchActionListener())
        // Registers the @Subscribe handlers; onDestroy unregisters them.
        EventBus.getDefault().register(this)


        val intent = this.intent

        // A non-empty suggestion comes from relaunchWithSuggestion: it fills the search field and
        // picks the tab and interaction mode from the same intent. A missing vendor flag then
        // means the item tab.
        suggestionQuery = intent.getStringExtra("intent_suggestion_value") ?: ""
        if (suggestionQuery.length > 0) {
            searchTrigger = intent.getStringExtra("intent_interaction_mode")
            binding?.toolbar?.searchInput?.setText(suggestionQuery)
            isVendorItem = intent.getBooleanExtra("intent_vendor_item", false)
        } else if (HostActivity.searchMode == 1) {
            // Reached only with an empty suggestion in search mode 1: the tab and trigger still
            // come from the intent, but the field is left empty.
            if (suggestionQuery.length == 0) {
                searchTrigger = intent.getStringExtra("intent_interaction_mode")
                isVendorItem = intent.getBooleanExtra("intent_vendor_item", false)
            }
        }
        // Only read when present, so loadItemFirst stays false for intents without this extra.
        if (intent.hasExtra("intent_load_item")) {
            loadItemFirst = intent.getBooleanExtra("intent_load_item", false)
        }

        // Only the vendor tab gets the sort button, and this activity's onTouch is attached only
        // then.
        this.sortButton!!.setVisibility(if (isVendorItem) View.VISIBLE else View.GONE)
        this.sortButton?.setOnTouchListener(if (isVendorItem) this else null)
        // The tab selection must be set before refreshSortViews and performSearch, which both
        // branch on vendorTab.isSelected.
        setVendorSelected(isVendorItem)
        setListVisibility(isVendorItem)
        refreshSortViews()

        this.vendorTab?.setClickListener(
            ListenerSixteen(this)
        )
        this.itemTab.setClickListener(
            ListenerSeventeen(this)
        )
        // Either the item tab's click handler runs the first search, or the current tab is
        // searched from page 1.
        if (loadItemFirst) {
            itemTab!!.performClick()
        } else {
            performSearch(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any Rx work still tracked, including the disposables handed to the vendor
        // adapter, and stops EventBus delivery registered in onCreate.
        disposables?.dispose()
        EventBus.getDefault().unregister(this@UniversalSearchActivity)
        backPressedCallback.remove()
    }

    /**
     * Updates the favourite mark through the adapter for each vendor row whose id matches the
     * event; the event's own position is passed, so several matches repeat the same update.
     */
    @Subscribe
    fun onEvent(event: FavouriteVendorEvent?) {
        for (`object` in vendorList) {
            val restaurant = `object`
            if (restaurant?.vendorId == event?.vendorId) {
                vendorAdapter?.updateFavourite(event?.fav, event?.position)
            }
        }

    }

    /**
     * Any app-info change refreshes the notification badge from the stored AppInfo rows.
     */
    @Subscribe
    fun onNotificationEvent(event: AppInfoEvent) {
        updateNotificationBadge()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home button goes through the back dispatcher, so it ends in
        // backPressedCallback with the same result code as the back key.
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        // The analytics helper is created on first resume and reused, and the screen view is
        // logged on every resume.
        if (analyticsHelper == null) {
            analyticsHelper = FirebaseAnalyticsHelper(this)
        }
        analyticsHelper?.logScreen("Global Search")
        refreshAppState()
    }

    override fun createPresenter(): UniversalSearchPresenter {
        return UniversalSearchPresenter()
    }

    /**
     * Hides the keyboard, hides any badge whose count is 0, then matches the tapped position
     * against the menu codes. Position 0 always goes to navigateHomeDefault; the others depend on
     * the codes refreshBottomNav set, so with the store tab shown position 2 runs
     * navigateToStoreMenu, and without it position 1 does.
     */
    override fun onTabSelected(selectedPosition: Int) {
        KeyboardUtils(this).hideKeyboard(binding?.mainLayout)
        if (cartItemCount == 0) {
            cartBadge.hide()
        }
        if (notificationCount == 0) {
            notificationBadge.hide()
        }
        // Each branch but the last checks login or network in its helper; the last opens the main
        // screen with moreMenuCode and closes this one without those checks.
        if (selectedPosition == defaultCode) {
            navigateHomeDefault()
        } else if (selectedPosition == homeMenuCode) {
            navigateToMain()
        } else if (selectedPosition == storeMenuCode) {
            navigateToStoreMenu()
        } else if (selectedPosition == ordersMenuCode) {
            navigateToOrders()
        } else if (selectedPosition == notificationsMenuCode) {
            navigateToMainTab()
        } else if (selectedPosition == moreMenuCode) {
            BaseMvpActivity.isInternalNavigation = true
            val intent = Intent(self, MainActivity::class.java)
            intent.putExtra("fromSearch", moreMenuCode)
            startActivity(intent)
            finish()
        }
    }

    override fun onTabUnselected(position: Int) {}

    /**
     * Same position mapping as onTabSelected, used when the already selected tab is tapped again;
     * the keyboard and badges are left as they are here.
     */
    override fun onTabReselected(selectedPosition: Int) {
        if (selectedPosition == defaultCode) {
            navigateHomeDefault()
        } else if (selectedPosition == homeMenuCode) {
            navigateToMain()
        } else if (selectedPosition == storeMenuCode) {
            navigateToStoreMenu()
        } else if (selectedPosition == ordersMenuCode) {
            navigateToOrders()
        } else if (selectedPosition == notificationsMenuCode) {
            navigateToMainTab()
        } else if (selectedPosition == moreMenuCode) {
            BaseMvpActivity.isInternalNavigation = true
            val intent = Intent(self, MainActivity::class.java)
            intent.putExtra("fromSearch", moreMenuCode)
            startActivity(intent)
            finish()
        }
    }

    /** The trending searches shown under an empty search field (onTrendingDataFetch). */
    fun initTrendingView() {
        TrendingHttpService.getTrendingData(this)
    }

    /**
     * Rebuilds the whole bar from scratch each time it is called: badges are refreshed, items are
     * cleared, then re-added in order Home, Store (only when showStoreMenu is true), Me with the
     * notification badge, Cart with the cart badge, More, Profile.
     */
    fun refreshBottomNav() {
        updateCartBadge()
        updateNotificationBadge()
        binding?.bottomNavigation?.let { bottomNav ->
            bottomNav.clearAll()
            bottomNav.setMode(BottomNavigationBar.MODE_FIXED)
            bottomNav.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC)
            bottomNav.setActiveColor(com.app.foodmandu.R.color.bottom_nav_active)
            bottomNav.setInActiveColor(com.app.foodmandu.R.color.bottom_nav_inactive)
            bottomNav.setBackgroundColor(getColor(android.R.color.white))
        }

        cartBadge.setHideOnSelect(false)
        cartBadge.setGravity(Gravity.TOP or Gravity.END)
        notificationBadge.setHideOnSelect(false)
        notificationBadge.setGravity(Gravity.TOP or Gravity.END)
        binding?.bottomNavigation?.let { bottomNav ->
            val items = BottomNavigationItem(com.app.foodmandu.R.drawable.ic_home_btm_nav, getString(com.app.foodmandu.R.string.tab_title_home))
            items.setInactiveIcon(getDrawable(com.app.foodmandu.R.drawable.ic_home_btm_nav_unselected))
            bottomNav.addItem(items)
        }
        // The store item exists only when the store config allows it; this is why every later
        // position shifts by one and the menu codes are recomputed at the end.
        if (storeConfig?.showStoreMenu == true) {
            binding?.bottomNavigation?.let { bottomNav ->
                val items = BottomNavigationItem(com.app.foodmandu.R.drawable.ic_store_banner, com.app.foodmandu.R.string.tab_title_store)
                items.setInactiveIcon(getDrawable(com.app.foodmandu.R.drawable.ic_store_banner_unsel))
                bottomNav.addItem(items)
            }
        }
        binding?.bottomNavigation?.let { bottomNav ->
            val items = BottomNavigationItem(com.app.foodmandu.R.drawable.ic_offer_btm_nav, getString(com.app.foodmandu.R.string.tab_title_me))
            items.setInactiveIcon(getDrawable(com.app.foodmandu.R.drawable.ic_offer_btm_nav_unselected))
            items.setBadgeItem(notificationBadge)
            bottomNav.addItem(items)
        }
        binding?.bottomNavigation?.let { bottomNav ->
            val items = BottomNavigationItem(com.app.foodmandu.R.drawable.ic_cart_bottom, getString(com.app.foodmandu.R.string.tab_title_cart))
            items.setInactiveIcon(getDrawable(com.app.foodmandu.R.drawable.ic_cart_bottom_unselected))
            items.setBadgeItem(cartBadge)
            bottomNav.addItem(items)
        }
        binding?.bottomNavigation?.let { bottomNav ->
            val items = BottomNavigationItem(com.app.foodmandu.R.drawable.ic_bnr_more, com.app.foodmandu.R.string.tab_title_more)
            items.setInactiveIcon(getDrawable(com.app.foodmandu.R.drawable.ic_bnr_more_unselected))
            bottomNav.addItem(items)
        }
        binding?.bottomNavigation?.let { bottomNav ->
            val items = BottomNavigationItem(com.app.foodmandu.R.drawable.ic_profile_nav, getString(com.app.foodmandu.R.string.tab_title_profile))
            items.setInactiveIcon(getDrawable(com.app.foodmandu.R.drawable.ic_profile_nav_unselected))
            bottomNav.addItem(items)
        }
        // initialise must come after all items are added, since it builds the tabs from them; the
        // first tab is then selected and the bar shown.
        binding?.bottomNavigation?.initialise()
        binding?.bottomNavigation?.setAutoHideEnabled(true)
        binding?.bottomNavigation?.let { bottomNav ->
            bottomNav.show(false)
            bottomNav.selectTab(defaultCode, false)
        }
        binding?.bottomNavigation?.visibility = View.VISIBLE
        // Without the store tab every code drops by one and homeMenuCode becomes -1, a position no
        // tab has, so only defaultCode reaches home. With it, positions 1 to 5 map to home, store,
        // orders, notifications and more.
        homeMenuCode = if (storeConfig?.showStoreMenu == true) 1 else -1

        storeMenuCode = if (storeConfig?.showStoreMenu == true) 2 else 1

        ordersMenuCode = if (storeConfig?.showStoreMenu == true) 3 else 2

        notificationsMenuCode =
            if (storeConfig?.showStoreMenu == true) 4 else 3

        moreMenuCode = if (storeConfig?.showStoreMenu == true) 5 else 4


    }

    /**
     * The badge shows the number of cart entries, for example "3" for three entries; with none it
     * is set to "0" and hidden, and cartItemCount follows the same value.
     */
    override fun updateCartBadge() {
        val carts = ShoppingCart.getAll()
        if (carts != null && !carts.isEmpty() || carts.size > 0) {
            cartItemCount = carts.size
            cartBadge.setText(carts.size.toString())
            cartBadge.show()
        } else {
            cartItemCount = 0
            cartBadge.setText("0")
            cartBadge.hide()
        }
    }


    /**
     * Only request 45 is handled. An OK result closes the sort panel, marks the screen not
     * cancelled, switches to the vendor tab and searches from page 1.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 45) {
            when (resultCode) {
                RESULT_OK -> {
                    closeSortTools()
                    // From now on the back button returns RESULT_OK.
                    cancelled = false
                    vendorTab!!.performClick()
                    // The distance sort is applied only when the result says distance was chosen
                    // for the first time; otherwise the stored sort type is kept.
                    if (data != null && data.getBooleanExtra("intent_distanceChosenFirstTime", false)) {
                        applySortType(SortByType.Distance)
                    }
                    performSearch(true)
                }

                // A cancelled result restores the default back result and only closes the sort
                // panel.
                RESULT_CANCELED -> {
                    cancelled = true
                    closeSortTools()
                }
            }
        }
    }

    /**
     * Acts only on the vendor tab. It syncs the two vendor sort options after its third call,
     * shows the filter and distance options when their conditions hold, then re-applies the stored
     * sort type through applySortType; Relevance is applied as no sort type.
     */
    fun cycleSortOrder() {
        if (vendorTab!!.isSelected) {
            // orderTab starts at 1, so the first two calls only count up to 3; later calls set the
            // default option selected for ascending and the alternate option for descending.
            if (orderTab <= 2) {
                orderTab++
            } else {
                vendorSortDefaultOption!!.isSelected = !LocationPreference.isVendorSortDescending
                vendorSortAlternateOption!!.isSelected = LocationPreference.isVendorSortDescending
            }
            if (LocationPreference.sortByType == null) {
                // No sort type selected - reset to default
                applySortType(null)
                return
            }
            if (LocationPreference.currentAddress != null) {
                setFilterVisibility(true)
            }
            // Same guest rule as in onCreate: signed-in users and unexpired guests see the
            // distance option.
            if (Util.isAuthenticated() || (Util.isGuest() && !Util.isGuestExpired())) {
                setDistanceVisibility(true)
            }
            // Apply the current sort type
            when (LocationPreference.sortByType) {
                SortByType.Distance -> applySortType(SortByType.Distance)
                // A stored favourites sort is applied only for users allowed to see it; for others
                // nothing is re-applied.
                SortByType.Favourites ->
                    if (Util.isAuthenticated() || (Util.isGuest() && !Util.isGuestExpired())) {
                        applySortType(SortByType.Favourites)
                    }

                SortByType.Vendors -> applySortType(SortByType.Vendors)
                SortByType.Relevance -> applySortType(null)
                else -> {}
            }
        }
    }


    /**
     * A failed search only rebuilds the bottom navigation here; it does not clear the lists.
     */
    override fun showSearchError() {
        refreshBottomNav()
    }

    override fun showLoading() {
        binding?.loadingLayout?.visibility = View.VISIBLE
    }

    /** The progress dialog of a search, hidden when its results or error arrive. */
    override fun hideLoading2() {
        Util.hideLoading()
    }

    /**
     * Treated as an empty vendor page, so when vendorPage is 1 both vendor lists are cleared and
     * the empty state is shown.
     */
    override fun showEmptyState() {
        handleVendorList(ArrayList())
    }

    override fun onSearchStarted() {
        showLoading()
    }

    /**
     * Routes a search failure to showSearchError.
     */
    override fun onSearchResult(error: Throwable) {
        showSearchError()
    }

    override fun hideLoading() {
        binding?.loadingLayout?.visibility = View.GONE
    }

    fun clearSelections() {
        vendorSortDefaultOption!!.isSelected = false
        vendorSortAlternateOption!!.isSelected = false
    }

    /**
     * Returns the sort labels to their default colour and the close icon to grey. Wrapping the
     * icon drawables and clearing their tint list removes any tint applied earlier, and setting
     * them back makes the views draw the untinted drawable.
     */
    fun updateTextColors() {
        val color = getColor(com.app.foodmandu.R.color.sort_label_default)
        filterLabel!!.setTextColor(color)
        distanceLabel!!.setTextColor(color)
        relevanceLabel!!.setTextColor(color)
        favouritesLabel!!.setTextColor(color)
        closeIcon!!.setImageResource(com.app.foodmandu.R.drawable.ic_close_grey)
        val drawable = DrawableCompat.wrap(distanceIcon!!.drawable)
        drawable.setTintList(null)
        distanceIcon!!.setImageDrawable(drawable)
        val favouriteDrawable = DrawableCompat.wrap(favouriteIcon!!.drawable)
        favouriteDrawable.setTintList(null)
        favouriteIcon!!.setImageDrawable(favouriteDrawable)
    }

    /**
     * Restarts this screen with the chosen text as the suggestion, so onCreate fills the field and
     * searches it.
     */
    fun relaunchWithSuggestion(selectedPosition: Int, selectedItem: String, isVendor: Boolean) {
        BaseMvpActivity.isInternalNavigation = true
        val intent = Intent(self, UniversalSearchActivity::class.java)

        intent.putExtra("intent_suggestion_value", selectedItem)
        // Position -1 marks text typed by the user; any real adapter position marks a chosen
        // suggestion.
        intent.putExtra("intent_interaction_mode", if (selectedPosition == -1) "UserInput" else "AutoSuggest")
        intent.putExtra("intent_vendor_item", isVendor)
        startActivity(intent)
        finish()
        // Called after finish, this replaces the slide-down exit that finish sets, so the restart
        // shows no animation.
        overridePendingTransition(com.app.foodmandu.R.anim.no_animation, com.app.foodmandu.R.anim.no_animation)
    }

    override fun showStoreConfig(storeConfig: StoreConfig) {
        this.storeConfig = storeConfig
        refreshBottomNav()
    }


    /**
     * Item results: clearing the loading flag lets the endless listener ask for the next page
     * again, and page 1 also hides the progress dialog.
     */
    override fun showResultsPage(pageNumber: Int, restaurantDTOs: List<RestaurantSearchDTO>) {
        itemScrollListener!!.loading = false
        if (pageNumber == 1) {
            Util.hideLoading()
        }
        showRestaurants(restaurantDTOs)
    }

    /**
     * Vendor results: as for items, but the page is read from vendorPage, and the search field
     * loses focus so the keyboard does not cover the list.
     */
    override fun showSearchResults(vendors: ArrayList<HomeSubCategoryDTO>) {
        restaurantScrollListener!!.loading = false
        if (vendorPage == 1) {
            Util.hideLoading()
        }
        binding?.toolbar?.searchInput?.clearFocus()
        handleVendorList(vendors)
    }

    /**
     * Item error: itemPage is set back to the page the presenter reports, and an empty page is
     * shown. On page 1 this empties the list; on later pages the rows already loaded stay.
     */
    override fun showPageError(pageNumber: Int, errorMessage: String) {
        itemPage = pageNumber
        Util.hideLoading()
        Util.showError(this@UniversalSearchActivity, errorMessage)
        itemScrollListener!!.loading = false
        showRestaurants(ArrayList())
    }

    /**
     * Vendor error: same handling as showPageError but for vendorPage, with an empty vendor page.
     */
    override fun showStatusMessage(pageNumber: Int, errorMessage: String) {
        binding?.toolbar?.searchInput?.clearFocus()
        vendorPage = pageNumber
        Util.hideLoading()
        Util.showErrorMessage(this@UniversalSearchActivity, errorMessage)
        restaurantScrollListener!!.loading = false
        handleVendorList(ArrayList())
    }

    /**
     * Stores the sort type in LocationPreference, which executeSearch reads for the next vendor
     * request, then posts SearchRefreshTask to the UI thread.
     */
    fun applySortType(type: SortByType?) {
        LocationPreference.sortByType = type
        runOnUiThread(SearchRefreshTask(this@UniversalSearchActivity, 0))
    }

    /**
     * Keeps two running lists over all loaded vendor pages: every vendor, and only those with
     * vendorClosed equal to 0. For example, page 1 with 3 vendors, one closed, gives 3 and 2; a
     * page 2 with 2 open vendors makes them 5 and 4.
     */
    fun handleVendorList(vendors: ArrayList<HomeSubCategoryDTO>) {
        // Page 1 starts a new result set, so earlier pages are dropped first.
        if (vendorPage == 1) {
            allVendors.clear()
            openVendors.clear()
        }
        allVendors.addAll(vendors)
        for (i in vendors.indices) {
            val vendor = vendors[i]
            if (vendor.vendorClosed == 0) {
                openVendors.add(vendor)
            }
        }
        // The whole accumulated list is handed over each time, not just the new page.
        if (hideClosedVendors) {
            setAdaptorVendor(openVendors)
        } else {
            setAdaptorVendor(allVendors)
        }
    }

    /**
     * The first call creates the adapter around vendorList; later calls refill that same list in
     * place, which the adapter keeps using.
     */
    fun setAdaptorVendor(list: ArrayList<HomeSubCategoryDTO>) {
        if (vendorAdapter == null) {
            vendorList.clear()
            vendorList.addAll(list)
            val adapter = CategoryDetailAdapterNew(this@UniversalSearchActivity, vendorList, CategoryListenerOne(this), false, CategoryListenerTwo(this), disposables)
            vendorAdapter = adapter
            vendorRecycler?.adapter = adapter
        } else {
            // When the list holds a null entry, the last row is removed and announced before the
            // list is refilled.
            if (vendorList.contains(null)) {
                vendorList.removeAt(vendorList.size - 1)
                vendorAdapter?.notifyItemRemoved(vendorList.size)
            } else {
                vendorList.clear()
            }
            vendorList.clear()
            vendorList.addAll(list)
            vendorAdapter?.notifyDataSetChanged()
        }
        // After every vendor update the sort state is re-applied and the empty state refreshed.
        cycleSortOrder()
        hideBottomNavbar()
        // The endless listener is attached here rather than in onCreate, so paging starts only
        // once results exist.
        vendorRecycler?.addOnScrollListener(restaurantScrollListener!!)
        vendorAdapter?.notifyDataSetChanged()
    }

    /**
     * The first call builds the adapter on the restaurants list; later calls either replace it for
     * page 1 or append a page. A null list counts as empty.
     */
    fun showRestaurants(restaurantList: List<RestaurantSearchDTO>?) {
        if (itemAdapter == null) {
            restaurants.clear()
            restaurants.addAll(restaurantList ?: emptyList())
            val callback = foodItemCallback
            // The adapter needs the item click callback; without it no adapter is set.
            val adapter = if (callback != null) UniversalSearchParentAdapterNew(this, restaurants, callback) else null
            itemAdapter = adapter
            itemRecycler?.adapter = adapter
        } else {
            // A null entry at the end of the list is removed and announced before new rows are
            // added.
            if (restaurants.contains(null)) {
                restaurants.removeAt(restaurants.size - 1)
                itemAdapter?.notifyItemRemoved(restaurants.size)
            }
            if (itemPage == 1) {
                restaurants.clear()
                restaurants.addAll(restaurantList ?: emptyList())
                itemAdapter?.notifyDataSetChanged()
            } else {
                restaurants.addAll(restaurantList ?: emptyList())
                // The start index is the first newly added row; with 10 old rows and 5
                // new ones the notified range starts at 10.
                itemAdapter?.notifyItemRangeInserted(restaurants.size - (restaurantList?.size ?: 0), restaurantList?.size ?: 0)
            }
        }
        // In search mode 1 this turns on hasSearchHint, which stops updateEmptyState from writing
        // the "no vendors" text.
        if (HostActivity.searchMode == 1) {
            hasSearchHint = true
        }
        hideBottomNavbar()
        itemRecycler?.addOnScrollListener(itemScrollListener!!)
    }

    /**
     * Despite its name it toggles the empty state for whichever tab is selected, using the size of
     * that tab's list.
     */
    fun hideBottomNavbar() {
        if (itemTab!!.isSelected) {
            if (restaurants.size == 0) {
                emptyCallback!!.onEmpty()
            } else {
                emptyCallback!!.onNotEmpty()
            }
        }
        if (vendorTab!!.isSelected) {
            if (vendorList.size == 0) {
                emptyCallback!!.onEmpty()
                return
            }
            emptyCallback!!.onNotEmpty()
        }
    }

    /**
     * Fades the sort panel out; what happens when the fade ends is up to CloseSortToolsListener.
     */
    fun closeSortTools() {
        val fadeOut = AnimationUtils.loadAnimation(this, com.app.foodmandu.R.anim.sort_tools_fade_out)
        sortToolsView!!.startAnimation(fadeOut)
        fadeOut.setAnimationListener(CloseSortToolsListener(this))
    }

    /** Closes the sort panel (the search field's focus listener calls it by this name). */
    fun hideSortTools() = closeSortTools()

    //region Inner Classes

    inner class EmptyCallback : EmptyListener {
        // Both callbacks defer to updateEmptyState, so empty handling for both tabs lives in one
        // place.
        override fun onEmpty() {
            updateEmptyState(this@UniversalSearchActivity, true)
        }

        override fun onNotEmpty() {
            updateEmptyState(this@UniversalSearchActivity, false)
        }
    }

    inner class FoodItemSearchCallback : FoodItemSearchListener {
        /**
         * Opens the vendor screen focused on the tapped product, using the restaurant row and
         * product index from the adapter; guests who are not logged in get the login prompt
         * instead.
         */
        override fun onChildItemClicked(restaurantIposition: Int, foodIPosition: Int, isFromSearch: Boolean) {
            val activity = this@UniversalSearchActivity
            val restaurantList = activity.restaurants
            if (Util.isLoggedIn(activity)) {
                val vendorId = restaurantList[restaurantIposition]!!.vendorId.toString()
                BaseMvpActivity.isInternalNavigation = true
                val intent = Intent(activity, VendorTypeCheckerActivity::class.java)
                intent.putExtra("vendorId", vendorId)
                // Category and product ids are sent as Long extras, so the receiving screen must
                // read them as longs.
                intent.putExtra(
                    "menuCategoryId",
                    (restaurantList[restaurantIposition]!!.foodItemDTOs[foodIPosition] as FoodItemDTO).categoryId.toLong()
                )
                intent.putExtra(
                    "foodId",
                    (restaurantList[restaurantIposition]!!.foodItemDTOs[foodIPosition] as FoodItemDTO).productId.toLong()
                )
                intent.putExtra("isFromSearch", isFromSearch)
                activity.startActivity(intent)
                activity.overridePendingTransition(com.app.foodmandu.R.anim.slide_in_right, com.app.foodmandu.R.anim.slide_out_left)
                return
            }
            Util.promptLogin(activity)
        }

        /**
         * A tap on a restaurant header opens that vendor without a product; not being logged in
         * gives the login prompt.
         */
        override fun onParentItemClicked(index: Int) {
            val activity = this@UniversalSearchActivity
            if (Util.isLoggedIn(activity)) {
                BaseMvpActivity.isInternalNavigation = true
                val intent = Intent(activity, VendorTypeCheckerActivity::class.java)
                intent.putExtra("vendorId", activity.restaurants[index]!!.vendorId.toString())
                activity.startActivity(intent)
                activity.overridePendingTransition(com.app.foodmandu.R.anim.slide_in_right, com.app.foodmandu.R.anim.slide_out_left)
                return
            }
            Util.promptLogin(activity)
        }
    }

    /**
     * Fetches the next item page: the page is raised first so performSearch(false) asks for it
     * without resetting.
     */
    inner class EndlessItemRecyclerViewCallback(layoutManager: LinearLayoutManager) :
        EndlessRecyclerViewScrollListener(layoutManager) {
        override fun onLoadMore() {
            val activity = this@UniversalSearchActivity
            activity.itemPage++
            activity.performSearch(false)
        }
    }

    inner class UniversalSearchFoodCallback : UniversalSearchHttpService.UniversalSearchFoodListener

    inner class UniversalSearchRestaurantCallback : UniversalSearchHttpService.UniversalSearchRestaurantListener

    /**
     * Same paging for the vendor list, driven by vendorPage.
     */
    inner class EndlessRestaurantRecyclerViewCallback(layoutManager: LinearLayoutManager) :
        EndlessRecyclerViewScrollListener(layoutManager) {
        override fun onLoadMore() {
            val activity = this@UniversalSearchActivity
            activity.vendorPage++
            activity.performSearch(false)
        }
    }

    /**
     * Handles the keyboard's search key: actionId 3 is EditorInfo.IME_ACTION_SEARCH, and every
     * other action is passed on by returning false.
     */
    inner class OnSearchActionListener : TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
            val activity = this@UniversalSearchActivity
            val handler = activity.mainHandler
            if (actionId != 3) {
                return false
            } else {
                activity.closeSortTools()
                // On the item tab the search is delayed 500 ms and any still-pending one is
                // cancelled, so several presses in quick succession run only the last. On the
                // vendor tab the key only closes the sort panel.
                if (activity.itemTab!!.isSelected) {
                    val runnable = activity.pendingSearchRunnable
                    if (runnable != null) {
                        handler.removeCallbacks(runnable)
                    }
                    val taskRunnable = SearchRefreshTask(activity, 1)
                    activity.pendingSearchRunnable = taskRunnable
                    handler.postDelayed(taskRunnable, 500L)
                }
                return true
            }

        }

    }

    //endregion

    fun performSearch(shouldReset: Boolean) {
        // Closes the keyboard, reads the search field and passes the trimmed text on.
        KeyboardUtils(this@UniversalSearchActivity).closeKeyboard(View(self))
        val text = binding?.toolbar?.searchInput?.text.toString()

        // Trim leading and trailing whitespace
        var hasStart = false
        var startIndex = 0
        var endIndex = text.length - 1
        // For "  pizza " the start moves from 0 to 2, then the end moves from 7 to 6, giving
        // "pizza". An all-blank or empty field ends with start past end and yields an empty query.
        while (startIndex <= endIndex) {
            val charAtIndex = if (!hasStart) startIndex else endIndex
            // Codes up to 32 cover space, tab, newline and the other control characters.
            val isWhitespace = text[charAtIndex].code <= 32
            if (!hasStart) {
                if (!isWhitespace) {
                    hasStart = true
                    continue
                } else {
                    startIndex++
                }
            } else if (isWhitespace) {
                endIndex--
            } else {
                break
            }
        }

        // endIndex is inclusive, hence the +1.
        executeSearch(text.subSequence(startIndex, endIndex + 1).toString(), shouldReset)
    }

    /**
     * Sends the query as a vendor search when the vendor tab is selected, otherwise as an item
     * search; shouldReset restarts the matching page counter at 1.
     */
    fun executeSearch(query: String, shouldReset: Boolean) {
        if (vendorTab!!.isSelected) {
            searchQuery = query
            // A search launched from a suggestion also re-applies the sort state before the
            // request.
            if (suggestionQuery.length > 0) {
                cycleSortOrder()
            }
            if (shouldReset) {
                vendorPage = 1
            }
            // Coordinates are refreshed only when an address is stored; otherwise the last values,
            // initially empty, are sent.
            if (LocationPreference.currentAddress != null) {
                latitude = LocationPreference.latitude
                longitude = LocationPreference.longitude
            }
            // Maps the stored sort type to the request code: none gives 4, distance 0, favourites
            // 1, vendors 2 ascending or 3 descending. Any other type, such as relevance, keeps the
            // previous sortType.
            val sortByType = LocationPreference.sortByType
            if (sortByType == null) {
                this.sortType = 4
            } else when (sortByType) {
                SortByType.Distance -> this.sortType = 0
                SortByType.Favourites -> this.sortType = 1
                SortByType.Vendors -> this.sortType = if (LocationPreference.isVendorSortDescending) 3 else 2
                else -> {}
            }
            val presenter = presenter
            // The vendor task carries the page, location, sort, trigger and closed-vendor setting;
            // its results come back through showSearchResults or showStatusMessage.
            presenter.ifViewAttached(
                VendorSearchTask(
                    presenter, query, vendorPage, latitude, longitude, sortType, searchTrigger,
                    hideClosedVendors, self
                )
            )
            return
        }
        // Item searches send only the query and page; results return through showResultsPage or
        // showPageError.
        searchQuery = query
        if (shouldReset) {
            itemPage = 1
        }
        val presenter = presenter
        // The query goes in as Any?, which picks PresenterTask's (target, kind, first, second) form.
        presenter.ifViewAttached(PresenterTask(presenter, 10, query as Any?, itemPage))
    }

    /**
     * Opens the main screen on tab 0 for logged-in users; others get the login prompt.
     */
    fun navigateHomeDefault() {
        if (Util.isLoggedIn(this@UniversalSearchActivity)) {
            BaseMvpActivity.isInternalNavigation = true
            val intent = Intent(self, MainActivity::class.java)
            intent.putExtra("fromSearch", 0)
            startActivity(intent)
            finish()
        } else {
            Util.promptLogin(this@UniversalSearchActivity)
            Util.promptLogin(self)
        }
    }

    /**
     * Needs a network; only authenticated users are sent to the store tab, others see the sign-in
     * dialog. Without a network this method does nothing further.
     */
    fun navigateToStoreMenu() {
        if (Util.checkNetwork(this@UniversalSearchActivity)) {
            if (Util.isAuthenticated()) {
                BaseMvpActivity.isInternalNavigation = true
                val intent = Intent(self, MainActivity::class.java)
                intent.putExtra("fromSearch", storeMenuCode)
                startActivity(intent)
                finish()
            } else if (!Util.isAuthenticated()) {
                showLoginPrompt()
            }
        }
    }

    /**
     * Needs a network and a login; a logged-in but not authenticated user sees the sign-in dialog,
     * and a user who is not logged in gets the login prompt.
     */
    fun navigateToOrders() {
        if (Util.checkNetwork(this@UniversalSearchActivity)) {
            if (Util.isLoggedIn(this@UniversalSearchActivity)) {
                if (Util.isAuthenticated()) {
                    BaseMvpActivity.isInternalNavigation = true
                    val intent = Intent(self, MainActivity::class.java)
                    intent.putExtra("fromSearch", ordersMenuCode)
                    startActivity(intent)
                    finish()
                } else if (!Util.isAuthenticated()) {
                    showLoginPrompt()
                }
            } else {
                Util.promptLogin(this@UniversalSearchActivity)
            }
        }
    }

    /**
     * Shows a sign-in or cancel dialog; the choice is handled by LoginPromptListener.
     */
    fun showLoginPrompt() {
        DialogUtil.showConfirmDialog(
            this@UniversalSearchActivity,
            getString(com.app.foodmandu.R.string.please_sign_in),
            getString(com.app.foodmandu.R.string.you_need_to_sign_in_to_do_this),
            getString(com.app.foodmandu.R.string.signIn),
            getString(com.app.foodmandu.R.string.cancel),
            LoginPromptListener(this)
        )
    }

    /**
     * Needs only a network: opens the main screen on the notifications code.
     */
    fun navigateToMainTab() {
        if (Util.checkNetwork(this@UniversalSearchActivity)) {
            BaseMvpActivity.isInternalNavigation = true
            val intent = Intent(self, MainActivity::class.java)
            intent.putExtra("fromSearch", notificationsMenuCode)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Needs a network and a login; opens the main screen on the home code.
     */
    fun navigateToMain() {
        if (Util.checkNetwork(this@UniversalSearchActivity)) {
            if (Util.isLoggedIn(this@UniversalSearchActivity)) {
                BaseMvpActivity.isInternalNavigation = true
                val intent = Intent(self, MainActivity::class.java)
                intent.putExtra("fromSearch", homeMenuCode)
                startActivity(intent)
                finish()
            } else {
                Util.promptLogin(this@UniversalSearchActivity)
            }
        }
    }

    /**
     * Every exit from this screen, including the back button and tab navigation, slides down
     * unless a later call replaces the transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(com.app.foodmandu.R.anim.no_animation, com.app.foodmandu.R.anim.slide_down)
    }

    /**
     * Reacts only to a press on the sort button. An open panel is closed; otherwise the panel is
     * made visible and slid in, with OpenSortToolsListener handling the end of the animation.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (v.id == com.app.foodmandu.R.id.sort_button && event.action == MotionEvent.ACTION_DOWN) {
            if (isSortPanelOpen) {
                closeSortTools()
                return false
            }
            sortToolsView!!.visibility = View.VISIBLE
            val slideIn = AnimationUtils.loadAnimation(this@UniversalSearchActivity, com.app.foodmandu.R.anim.sort_tools_slide_in)
            sortToolsView!!.startAnimation(slideIn)
            slideIn.setAnimationListener(OpenSortToolsListener(this))
        }
        // Returning false leaves the touch unconsumed, so the button still gets its normal
        // handling.
        return false
    }

    /**
     * Reads the count from the first stored AppInfo row. A count above 0 shows it on the badge; 0,
     * a negative count or no rows hide it.
     */
    fun updateNotificationBadge() {
        val appSettings: List<AppInfo>? = AppInfo.getAll()
        if (appSettings != null && !appSettings.isEmpty()) {
            notificationCount = appSettings[0].notificationCount
            if (notificationCount > 0) {
                notificationBadge.setText(notificationCount.toString())
                notificationBadge.show()
            } else {
                notificationBadge.hide()
            }
        } else {
            notificationCount = 0
            notificationBadge.hide()
        }
    }

    /**
     * Any cart change recalculates the cart badge from the stored cart.
     */
    @Subscribe
    fun onEvent(event: CartChangeEvent?) {
        updateCartBadge()
    }


    /**
     * Keeps the two tabs mutually exclusive, shows only the selected tab's indicator, and sets the
     * hint to match the tab.
     */
    fun setVendorSelected(isSelected: Boolean) {
        vendorTab!!.isSelected = isSelected
        itemTab!!.isSelected = !isSelected
        if (isSelected) {
            vendorTabIndicator!!.visibility = View.VISIBLE
            itemTabIndicator!!.visibility = View.INVISIBLE
        } else {
            vendorTabIndicator!!.visibility = View.INVISIBLE
            itemTabIndicator!!.visibility = View.VISIBLE
        }
        if (vendorTab!!.isSelected) {
            binding?.toolbar?.searchInput?.hint = getString(com.app.foodmandu.R.string.us_search_vendor_hint)
        } else {
            binding?.toolbar?.searchInput?.hint = getString(com.app.foodmandu.R.string.us_search_product)
        }

        // Writes the title with only its first letter upper case, so "SEARCH" becomes "Search".
        titleView?.let {
            it.text = getString(com.app.foodmandu.R.string.label_search).substring(0, 1).uppercase(Locale.getDefault()) +
                    getString(com.app.foodmandu.R.string.label_search).substring(1).lowercase(Locale.getDefault())
        }
    }

    /**
     * divider is also set by setItemsVisibility and setSearchBarVisibility, so whichever of the
     * three runs last decides it.
     */
    fun setDistanceVisibility(visible: Boolean) {
        distanceLabel!!.visibility = if (visible) View.VISIBLE else View.GONE
        distanceIcon!!.visibility = if (visible) View.VISIBLE else View.GONE
        divider!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * On the vendor tab the distance option needs an authenticated user whose guest state is not
     * expired, and the filter needs a stored address; on the item tab both are hidden.
     */
    fun refreshSortViews() {
        if (Util.isAuthenticated() && !Util.isGuestExpired()) {
            if (vendorTab!!.isSelected) {
                setDistanceVisibility(true)
            }
        }
        if (!vendorTab!!.isSelected) {
            setDistanceVisibility(false)
        }
        if (LocationPreference.currentAddress != null) {
            if (vendorTab!!.isSelected) {
                setFilterVisibility(true)
            }
        }
        if (!vendorTab!!.isSelected) {
            setFilterVisibility(false)
        }
        // This runs last, so its divider setting is the one that sticks: shown on the vendor tab
        // and hidden on the item tab.
        if (vendorTab!!.isSelected) {
            setItemsVisibility(true)
            setSearchBarVisibility(true)
        } else {
            setItemsVisibility(false)
            setSearchBarVisibility(false)
        }
    }

    /**
     * Shows or hides the favourites sort option together with the shared divider.
     */
    fun setItemsVisibility(visible: Boolean) {
        favouritesLabel!!.visibility = if (visible) View.VISIBLE else View.GONE
        favouriteIcon!!.visibility = if (visible) View.VISIBLE else View.GONE
        divider!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Shows or hides the search bar, vendors label, results header and shared divider as a group.
     */
    fun setSearchBarVisibility(visible: Boolean) {
        searchBarContainer!!.visibility = if (visible) View.VISIBLE else View.GONE
        vendorsLabel!!.visibility = if (visible) View.VISIBLE else View.GONE
        resultsHeader!!.visibility = if (visible) View.VISIBLE else View.GONE
        divider!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Shows or hides the filter label, close icon and sort options group together.
     */
    fun setFilterVisibility(visible: Boolean) {
        filterLabel!!.visibility = if (visible) View.VISIBLE else View.GONE
        closeIcon!!.visibility = if (visible) View.VISIBLE else View.GONE
        sortOptionsGroup!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Exactly one of the two lists is visible at a time.
     */
    fun setListVisibility(isVendorVisible: Boolean) {
        vendorRecycler!!.visibility = if (isVendorVisible) View.VISIBLE else View.GONE
        itemRecycler!!.visibility = if (isVendorVisible) View.GONE else View.VISIBLE
    }

    /**
     * One trending heading with its entries, built from a TrendingResponse, with the item and
     * header layouts given to the section library.
     */
    inner class NewsSection(title: String, items: List<String>?) : Section(
        SectionParameters.builder()
            .itemResourceId(com.app.foodmandu.R.layout.search_section_item)
            .headerResourceId(com.app.foodmandu.R.layout.search_section_header)
            .build()
    ) {
        private val title: String = title
        private val list: ArrayList<String> = ArrayList()

        /**
         * The item list is copied, and a null list throws here, so callers must pass a list.
         */
        init {
            list.addAll(items!!)
        }

        override fun getContentItemsTotal(): Int {
            return list.size
        }

        override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
            return HeaderViewHolder(view)
        }

        override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
            return ItemViewHolder(view, this@UniversalSearchActivity)
        }

        override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
            holder as HeaderViewHolder
            holder.headerText.text = title
        }

        override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as ItemViewHolder
            val item = list[position] as CharSequence

            // Only the part before the first '|' is shown
            val items: Array<String> = "\\|".toRegex().split(item, 0).toTypedArray()
            // Only the text before the first '|' is displayed, with its first letter upper-cased:
            // "pizza|x" shows "Pizza". The full entry is not kept on the holder.
            holder.itemText.text =
                (items[0].substring(0, 1).uppercase(Locale.getDefault()) + items[0].substring(1))
        }
    }

    inner class HeaderViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        val headerText: TextView = view.findViewById<View>(com.app.foodmandu.R.id.tv_trending_title) as TextView
    }

    /**
     * Turns a tap on a trending entry into a new search by relaunching the screen with the entry's
     * displayed text.
     */
    class ItemViewHolder(rootView: View, val activity: UniversalSearchActivity) :
        RecyclerView.ViewHolder(rootView), View.OnClickListener {
        val itemText: TextView = rootView.findViewById<View>(com.app.foodmandu.R.id.tv_trending_item) as TextView

        init {
            rootView.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // A bound row has a real position, so the relaunch is marked as a suggestion rather
            // than typed input.
            val position = absoluteAdapterPosition
            val query = itemText.text.toString()
            activity.relaunchWithSuggestion(position, query, false)
        }
    }

    /**
     * A failed trending fetch only hides the progress dialog; any sections already shown stay.
     */
    override fun onTrendingDataFailed(message: String?) {
        Util.hideLoading()
    }

    /**
     * A null or empty response leaves the current sections untouched.
     */
    override fun onTrendingDataFetch(response: String?) {
        if (response != null && response.length != 0) {
            trendingItems.clear()
            headingItems.clear()
            // The JSON is read as a list of TrendingResponse; the result replaces trendingItems
            // rather than filling the cleared list.
            listType = object : TypeToken<List<TrendingResponse>>() {}.type
            trendingItems = Gson().fromJson(response, listType)

            val adapter = sectionAdapter!!
            // Removes the sections of earlier fetches before adding the new ones, so they do not
            // pile up.
            adapter.removeAllSections()
            for (i in trendingItems.indices) {
                adapter.addSection(
                    NewsSection(
                        (trendingItems[i] as TrendingResponse).heading ?: "",
                        (trendingItems[i] as TrendingResponse).items
                    )
                )
            }
            // A new layout manager and the same section adapter are set after every fetch.
            trendingRecycler?.layoutManager = LinearLayoutManager(this)
            trendingRecycler?.adapter = sectionAdapter
        }
    }

    /**
     * Each time the window regains focus, a FragmentCallback is added as a layout listener on the
     * content view; a missing content view skips this.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            val contentView = findViewById<View>(android.R.id.content) ?: return
            contentView.viewTreeObserver.addOnGlobalLayoutListener(FragmentCallback(contentView, this))
        }
    }


    //region Keyboard dismissal on outside touch

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Hides the keyboard when a release or drag lands outside the focused text field, then
        // always passes the event on.
        val currentFocus = currentFocus
        if (currentFocus != null && (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_MOVE) && currentFocus is EditText) {
            val rect = IntArray(2)
            currentFocus.getLocationOnScreen(rect)
            // Converts the touch to the field's parent coordinates. With the field at screen x 100
            // and left 16, a touch at raw x 50 gives -34, left of 16, so the keyboard hides; raw x
            // 200 gives 116, inside the field.
            val xPos = ev.rawX + currentFocus.getLeft() - rect[0]
            val yPos = ev.rawY + currentFocus.getTop() - rect[1]
            if (xPos < currentFocus.getLeft().toFloat() || xPos > currentFocus.getRight()
                    .toFloat() || yPos < currentFocus.getTop().toFloat() || yPos > currentFocus.getBottom().toFloat()
            ) {
                val keyboardManager =
                    getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                // The decor view's application window token identifies this window to the input
                // method manager.
                keyboardManager.hideSoftInputFromWindow(getWindow().getDecorView().applicationWindowToken, 0)
            }
        }
        // The event is always dispatched normally, so views still receive touches that dismiss the
        // keyboard.
        return super.dispatchTouchEvent(ev)
    }

    //endregion
}
