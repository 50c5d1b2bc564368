/*
 * Runs a search screen with one text field and a suggestion list fragment. Each edit starts a
 * one-second countdown, and only the last edit in a burst acts: in mode 0 it sends an auto-suggest
 * request through the presenter, and in mode 1 it refreshes the fragment's list. Two radio tabs
 * flip the shared searchMode, which decides both the hint text and how later searches behave. A
 * bottom navigation bar, rebuilt whenever the store config changes, sends the user to MainActivity
 * with a tab position under "fromSearch" and finishes this screen. Cart and notification badges
 * are rebuilt from stored data on resume and on EventBus events, but only while the screen is in
 * front.
 */
package com.app.foodmandu.mvpArch.feature.universalSearch.host

import app.storesearch.actions.ActionDispatcher
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import com.app.foodmandu.R
import com.app.foodmandu.databinding.ActivityUsHostBinding
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.feature.bottomNav.MainActivity
import com.app.foodmandu.feature.http.TrendingHttpService
import com.app.foodmandu.model.AppInfo
import com.app.foodmandu.model.ShoppingCart
import com.app.foodmandu.model.StoreConfig
import com.app.foodmandu.model.SuggestCategoryModel
import com.app.foodmandu.model.event.AppInfoEvent
import com.app.foodmandu.model.event.CartChangeEvent
import com.app.foodmandu.model.listener.OnClickListener
import com.app.foodmandu.model.listener.OnDialogClickListener
import com.app.foodmandu.model.listener.TrendingDataListener
import com.app.foodmandu.mvpArch.feature.universalSearch.suggestion.SuggestionFragment
import app.suggestion.VisibilityToggleRunnable
import com.app.foodmandu.network.PrivoMexRestClient
import com.app.foodmandu.util.DialogUtil
import com.app.foodmandu.util.KeyboardUtils
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.extensions.applyInsets
import com.app.foodmandu.util.extensions.setClickListener
import com.app.foodmandu.util.prefs.Prefs
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.ashokvarma.bottomnavigation.BottomNavigationItem
import com.ashokvarma.bottomnavigation.TextBadgeItem
import app.common.dispatch.SearchRequestSubscription
import hostlayout.HostKeyboardLayoutListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.Timer
import java.util.TimerTask

class HostActivity :
    BaseMvpActivity<HostActivityView, HostActivityPresenter>(),
    HostActivityView,
    View.OnTouchListener,
    SuggestionFragment.OnFragmentReady,
    TrendingDataListener,
    BottomNavigationBar.OnTabSelectedListener {
    /**
     * Null until onCreate creates the fragment; fetchSuggestions and searchFromInput fetch it
     * again from the fragment manager by the tag "SuggestionFragment".
     */
    var suggestionFragment: SuggestionFragment? = null
    /**
     * Set to true by onTouch when the field holds non-blank text; the product tab click reads it
     * to decide whether an empty field still refreshes suggestions with true.
     */
    var keywordEntered: Boolean = false
    /**
     * Set only when the launching intent carries "intent_is_vendor"; fetchSuggestions then runs a
     * direct performSearch instead of the usual suggestion refresh.
     */
    var vendorSearchRequested: Boolean = false

    /**
     * Kept equal to what the badges show, so onTabSelected can hide a badge whose count is zero.
     */
    var cartCount = 0
    var notificationCount = 0
    var storeConfig: StoreConfig? = null
    var pendingFlag = false

    // Tab positions; they shift down by one when the store tab is not shown
    var storeTabIndex = 1
    var productsTabIndex = 2
    var vendorTabIndex = 3
    var cartTabIndex = 4
    var accountTabIndex = 5

    val cartBadge = TextBadgeItem()
    val notificationBadge = TextBadgeItem()

    /**
     * Resets the shared mode, disables itself and then calls the dispatcher again. Because the
     * callback is now disabled, that second call falls through to the default back handling
     * instead of coming back here.
     */
    val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            searchMode = 0
            skipResume = true
            isEnabled = false
            onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * Set just before this screen hands over to MainActivity, so the hand-over is known while
     * the screen finishes.
     */
    var skipResume = false

    override fun createPresenter(): HostActivityPresenter {
        return HostActivityPresenter()
    }

    /**
     * Rebuilds the bar; the tab positions are recomputed at the end of setupBottomNavigation.
     */
    override fun refreshNavigation() {
        setupBottomNavigation()
    }

    override fun onStoreConfigLoaded(storeConfig: StoreConfig) {
        // Must be stored before the rebuild, because setupBottomNavigation reads showStoreMenu
        // both to add the store tab and to shift the later tab indexes.
        this.storeConfig = storeConfig
        // Re-setup navigation with new store config
        setupBottomNavigation()
    }

    // Method to handle tab clicks
    private fun handleTabClick(position: Int) {
        // Matches the bar position against the indexes set in setupBottomNavigation. When there is
        // no store tab, storeTabIndex is -1 and no real position matches it.
        when (position) {
            0 -> navigateToMain()
            storeTabIndex -> navigateToStoreTab()
            productsTabIndex -> navigateToProducts()
            vendorTabIndex -> navigateToVendors()
            cartTabIndex -> navigateToStores()
            // This tab has no login or readiness check; it always hands over to MainActivity.
            accountTabIndex -> {
                skipResume = true
                val intent = Intent(this@HostActivity, MainActivity::class.java)
                intent.putExtra("fromSearch", accountTabIndex)
                startActivity(intent)
                finish()
            }
        }
    }

    fun navigateToStoreTab() {
        // If canNavigate is false, nothing happens at all; if isReady is false, only the not-ready
        // message is shown.
        if (Util.canNavigate(this)) {
            if (Util.isReady(this)) {
                skipResume = true
                val intent = Intent(this@HostActivity, MainActivity::class.java)
                intent.putExtra("fromSearch", storeTabIndex)
                startActivity(intent)
                finish()
            } else {
                Util.showNotReadyMessage(this)
            }
        }
    }

    @JvmField var binding: ActivityUsHostBinding? = null

    /** Whether the soft keyboard is open (HostKeyboardLayoutListener kind 1 keeps it current). */
    @JvmField var keypadVisibility = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is kept nullable, so every later view access goes through safe calls.
        binding = ActivityUsHostBinding.inflate(layoutInflater)
        enableEdgeToEdge()
        setContentView(binding?.root)

        binding?.root?.applyInsets()

        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        initViews()

        // Set default search mode
        searchMode = 0

        presenter.ifViewAttached(ActionDispatcher(presenter, this, 29))

        val radioVendor = findViewById<ImageView>(R.id.radioVendor)
        radioVendor?.visibility = View.INVISIBLE

        binding?.bottomNavigationBar?.setTabSelectedListener(this)

        // If the search field starts hidden, it is shown in place of the title and header, and the
        // keyboard is kept hidden on entry.
        if (binding?.toolbar?.searchInput?.visibility == View.GONE) {
            binding?.toolbar?.searchInput?.visibility = View.VISIBLE
            binding?.toolbar?.titleView?.visibility = View.GONE
            binding?.toolbar?.headerView?.visibility = View.GONE
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        }

        // Set initial selection based on searchMode
        if (searchMode == 0) {
            // searchMode was set to 0 just above, so at this point this first branch is always the
            // one taken.
            setVendorTabSelected(true)
        } else {
            setVendorTabSelected(false)
        }

        findViewById<View>(R.id.radioTabProduct).setClickListener(object : OnClickListener {
            override fun onClicked() {
                // Acts only when the product tab is not already selected, so tapping it twice does
                // nothing more.
                if (findViewById<LinearLayout>(R.id.radioTabProduct)?.isSelected() != true) {
                    val previousKeyword = searchKeyword

                    setVendorTabSelected(true)
                    // Toggles between the two modes: coming from mode 1 gives 0, and any other
                    // value gives 1.
                    searchMode = if (searchMode == 1) 0 else 1

                    // The keyword read before the switch is put back if it changed during the
                    // switch; the check ignores case, so the typed keyword survives the tab
                    // change.
                    if (!searchKeyword.equals(previousKeyword, ignoreCase = true)) {
                        searchKeyword = previousKeyword
                    }

                    binding?.toolbar?.searchInput?.setHint(getString(R.string.us_search_product))

                    // An empty field after a keyword was entered refreshes with true (the value of
                    // keywordEntered); every other case refreshes with false.
                    if (keywordEntered && binding?.toolbar?.searchInput?.text.toString().isEmpty()) {
                        if (suggestionFragment != null) {
                            suggestionFragment?.refreshSuggestions(keywordEntered)
                        }
                    } else {
                        if (suggestionFragment != null) {
                            suggestionFragment?.refreshSuggestions(false)
                        }
                    }
                }
            }
        })

        findViewById<View>(R.id.radioTabVendor).setClickListener(object : OnClickListener {
            override fun onClicked() {
                // Already on the vendor tab: the search is not run again.
                if (findViewById<LinearLayout>(R.id.radioTabVendor)?.isSelected() == true) return

                setVendorTabSelected(false)
                searchMode = 1
                binding?.toolbar?.searchInput?.setHint(getString(R.string.us_search_vendor_hint))
                // Runs a search on the current field text with suggestions on. Since searchMode is
                // now 1, performSearch gets false as its third argument.
                searchFromInput(this@HostActivity, withSuggest = true)
            }
        })

        binding?.toolbar?.searchInput?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(
                v: TextView?,
                actionId: Int,
                event: KeyEvent?,
            ): Boolean {
                // Only the keyboard's search action is handled and consumed; other actions return
                // false so the default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchFromInput(this@HostActivity, withSuggest = false)
                    return true
                }
                return false
            }
        })

        binding?.toolbar?.searchInput?.addTextChangedListener(object : TextWatcher {
            var timer: Timer? = null
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Debounce: every change cancels the pending timer and starts a new one. For
                // example, typing three letters within a second creates three timers; the first
                // two are cancelled and only the task from the last letter runs, one second after
                // it.
                timer?.cancel()
                timer = Timer()
                val delay = 1000L

                // The task cancels this same timer after running, which also ends the timer's
                // background thread.
                timer?.schedule(TextChangedTask(this@HostActivity, s, timer!!), delay)
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        suggestionFragment = SuggestionFragment()
        // Committed under the tag that later lookups use; the commit is applied asynchronously,
        // not at this call.
        applySuggestionFragment(suggestionFragment)

        vendorSearchRequested = false
        searchKeyword = ""

        if (this.getIntent().hasExtra("intent_search_keyword")) {
            searchKeyword = this.getIntent().getStringExtra("intent_search_keyword") ?: ""
        }

        if ((this.getIntent().hasExtra("intent_is_vendor")) ||
            (this.getIntent().hasExtra("intent_search_keyword"))
        ) {
            // If only the keyword extra is present, isVendor defaults to true, which gives mode 0.
            // For example, intent_is_vendor=false with keyword "momo" gives mode 1, the field set
            // to "momo" and vendorSearchRequested set to true.
            val isVendor = this.getIntent().getBooleanExtra("intent_is_vendor", true)
            val isProductSearch = isVendor
            searchMode = if (isProductSearch) 0 else 1

            if (isProductSearch) {
                // setText goes through the text watcher added above, so it also schedules the
                // one-second task for this keyword.
                binding?.toolbar?.searchInput?.setText(searchKeyword)
                if (this.getIntent().hasExtra("intent_is_vendor")) vendorSearchRequested = true
            }
            if (searchMode == 1) {
                val keyword = this.getIntent().getStringExtra("intent_search_keyword")
                searchKeyword = keyword ?: ""
                binding?.toolbar?.searchInput?.setText(searchKeyword)
                if (this.getIntent().hasExtra("intent_is_vendor")) vendorSearchRequested = true
            }
            // Focus is requested only when the intent carries "fromUni".
            if (this.getIntent().hasExtra("fromUni")) binding?.toolbar?.searchInput?.requestFocus()
        } else {
            searchMode = 0
        }

        // Global layout listener on the root view
        binding?.root?.viewTreeObserver?.addOnGlobalLayoutListener(
            HostKeyboardLayoutListener(
                this,
                1,
            ),
        )
    }


    /**
     * Passing true marks radioTabProduct selected and radioTabVendor unselected; passing false
     * does the reverse.
     */
    fun setVendorTabSelected(isVendorSelected: Boolean) {
        findViewById<LinearLayout>(R.id.radioTabProduct)?.isSelected = isVendorSelected
        findViewById<LinearLayout>(R.id.radioTabVendor)?.isSelected = !isVendorSelected

        // The underline moves under the chosen tab: the second half for vendors, the first for
        // items (VisibilityToggleRunnable kinds 0 and 1 on the suggestion list's copy of it).
        val underline = binding?.vendorItemTab ?: return
        underline.root.visibility = View.VISIBLE
        val fragment = suggestionFragment
        if (fragment != null) {
            // The fragment is given the underline binding before the runnable runs, so the toggle
            // acts on these views.
            fragment.vendorItemBinding = underline
            VisibilityToggleRunnable(fragment, if (isVendorSelected) 0 else 1).run()
        } else {
            // Without a fragment, the same two layouts are switched here directly: true hides
            // primaryLayout and shows secondaryLayout.
            underline.primaryLayout.visibility = if (isVendorSelected) View.GONE else View.VISIBLE
            underline.secondaryLayout.visibility = if (isVendorSelected) View.VISIBLE else View.GONE
        }
    }

    fun navigateToProducts() {
        if (Util.canNavigate(this)) {
            if (Util.isLoggedIn()) {
                // Set before the hand-over, as with every tab that leaves for MainActivity.
                skipResume = true
                val intent = Intent(this@HostActivity, MainActivity::class.java)
                // For example, with the store menu hidden, productsTabIndex is 1, so MainActivity
                // receives fromSearch=1.
                intent.putExtra("fromSearch", productsTabIndex)
                startActivity(intent)
                finish()
            } else if (!Util.isLoggedIn()) {
                showLoginPrompt()
            }
        }
    }

    fun navigateToVendors() {
        if (Util.canNavigate(this)) {
            if (Util.isReady(this)) {
                // Needs both readiness and login. A user who is not logged in gets the sign-in
                // prompt, and a screen that is not ready shows the not-ready message.
                if (Util.isLoggedIn()) {
                    skipResume = true
                    val intent = Intent(this@HostActivity, MainActivity::class.java)
                    intent.putExtra("fromSearch", vendorTabIndex)
                    startActivity(intent)
                    finish()
                } else if (!Util.isLoggedIn()) {
                    showLoginPrompt()
                }
            } else {
                Util.showNotReadyMessage(this)
            }
        }
    }

    /**
     * Used by the cart tab and by the prompt's positive button. It checks only canNavigate and
     * passes cartTabIndex.
     */
    fun navigateToStores() {
        if (Util.canNavigate(this)) {
            skipResume = true
            val intent = Intent(this@HostActivity, MainActivity::class.java)
            intent.putExtra("fromSearch", cartTabIndex)
            startActivity(intent)
            finish()
        }
    }

    fun navigateToMain() {
        // Position 0 is checked only for readiness; there is no canNavigate check here.
        if (Util.isReady(this)) {
            skipResume = true
            val intent = Intent(this@HostActivity, MainActivity::class.java)
            intent.putExtra("fromSearch", 0)
            startActivity(intent)
            finish()
        } else {
            Util.showNotReadyMessage(this)
            Util.showNotReadyMessage(this)
        }
    }

    fun showLoginPrompt() {
        // The arguments are the title, the message and two button labels; the listener's positive
        // and negative callbacks handle the two buttons.
        DialogUtil.showDialog(
            this@HostActivity,
            getString(R.string.us_app_name),
            getString(R.string.us_movetoHome_Message),
            getString(R.string.sign_in),
            getString(R.string.us_search_go_home),
            object : OnDialogClickListener {
                override fun onPosClicked() {
                    val from = searchKeyword
                    navigateToStores()
                }

                override fun onNegClicked() {
                    // Do nothing
                }
            },
        )
    }

    /**
     * Returns false as soon as the activity starts finishing, so code that checks it stops
     * updating a screen that is closing.
     */
    override fun isViewActive(): Boolean = !isFinishing && !isDestroyed

    /** The search field's touches go to onTouch; the trending searches are asked for once. */
    fun initViews() {
        binding?.toolbar?.searchInput?.setOnTouchListener(this)
        // Trending data is requested only while the stored "ItemJsonData" value is empty.
        if (Prefs.getString("ItemJsonData", "") == "") {
            TrendingHttpService.getTrendingData(this)
        }
    }

    /** Puts the suggestion list in the container under the search field. */
    fun applySuggestionFragment(fragment: SuggestionFragment?) {
        // A null fragment is ignored, so no transaction is started.
        fragment ?: return
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment, "SuggestionFragment")
            .commit()
    }

    override fun showError() {
        Util.dismissProgress()
    }

    override fun fetchSuggestions() {
        // With an intent-requested search, the field text is sent straight to performSearch. The
        // third argument is true in mode 0, and suggestions are off.
        if (vendorSearchRequested) {
            if (suggestionFragment != null) {
                suggestionFragment?.performSearch(
                    binding?.toolbar?.searchInput?.text.toString(),
                    -1,
                    if (searchMode == 0) true else false,
                    false,
                )
            }
        } else {
            if (searchMode == 1) {
                if (suggestionFragment != null) {
                    suggestionFragment?.refreshSuggestions(true)
                }
            } else {
                // Re-read by tag, so a fragment that was recreated by the fragment manager
                // replaces the old reference.
                suggestionFragment =
                    supportFragmentManager.findFragmentByTag("SuggestionFragment") as SuggestionFragment?

                val mClient = PrivoMexRestClient.httpClient
                val mCalls = PrivoMexRestClient.httpClient.calls
                // Any earlier call stored under "Suggestion" is cancelled and removed from the map
                // before a new request is dispatched.
                if (mCalls["Suggestion"] != null) {
                    mCalls["Suggestion"]!!.cancel()
                    mCalls.remove("Suggestion")
                }
                // Here the path has no keyword appended, unlike the path TextChangedTask sends.
                presenter?.ifViewAttached(
                    SearchRequestSubscription(
                        this,
                        presenter,
                        "vendor/AutoSuggest?Keyword=",
                    ),
                )
            }
        }
    }

    override fun onSuggestionsLoaded(data: List<SuggestCategoryModel>) {
        try {
            // Entries whose value is the text "null" in any case are dropped. An entry whose value
            // is Kotlin null is kept, because the null-safe equals returns false for a null
            // receiver compared with a non-null string. For example, values "Pizza", "NULL" and
            // "Momo" give a list of "Pizza" and "Momo".
            val noduplicates: MutableList<SuggestCategoryModel> =
                ArrayList<SuggestCategoryModel>()

            for (i in data.indices) {
                if ((data[i] as? SuggestCategoryModel)?.value
                        .equals(
                            "null",
                            ignoreCase = true,
                        )
                ) {
                } else {
                    noduplicates.add(data[i])
                }
            }
            if (suggestionFragment != null) {
                suggestionFragment?.setSuggestions(noduplicates)
            }
        } catch (e: Exception) {
            // On any exception the fragment gets no list, and the error is only printed.
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // The hint is restored for the current mode. In mode 1 the list is also refreshed with
        // true.
        if (searchMode == 0) {
            binding?.toolbar?.searchInput?.setHint(getString(R.string.us_search_product))
        } else {
            if (suggestionFragment != null) {
                suggestionFragment?.refreshSuggestions(true)
            }
            binding?.toolbar?.searchInput?.setHint(getString(R.string.us_search_vendor_hint))
        }
        hideToolbarIcon()

        // Re-register for cart and notification events
        if (EventBus.getDefault().isRegistered(this)) {
            // EventBus throws if a subscriber registers twice, so any earlier registration is
            // dropped first. Registration lasts only from here until onPause.
            EventBus.getDefault().unregister(this)
        }
        EventBus.getDefault().register(this)

        // Refresh both badges
        updateCartBadge()
        // The badges are rebuilt from stored data, which covers any changes made while the screen
        // was paused.
        updateNotificationBadge()
    }

    override fun onPause() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onPause()
    }

    /**
     * Items are added on each call; their order (home, optional store, me, cart, more, profile)
     * gives the positions that handleTabClick matches.
     */
    fun setupBottomNavigation() {
        // Bar appearance
        binding?.bottomNavigationBar?.apply {
            // The bar's mode, background style and colours are set before initialise() below,
            // which applies them when it builds the tabs.
            setMode(BottomNavigationBar.MODE_FIXED)
            setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC)
            setActiveColor(R.color.bottom_nav_active)
            setInActiveColor(R.color.bottom_nav_inactive)
            setBackgroundColor(getColor(android.R.color.white))
        }

        // Badge setup
        cartBadge.setHideOnSelect(false)
        // Both badges stay visible when their tab is selected and sit at the item's top end.
        cartBadge.setGravity(Gravity.TOP or Gravity.END)
        notificationBadge.setHideOnSelect(false)
        notificationBadge.setGravity(Gravity.TOP or Gravity.END)

        // Build base items
        binding?.bottomNavigationBar?.addItem(
            BottomNavigationItem(R.drawable.ic_home_btm_nav, getString(R.string.tab_title_home))
                .setInactiveIcon(getDrawable(R.drawable.ic_home_btm_nav_unselected)),
        )
        if (storeConfig?.showStoreMenu == true) {
            binding?.bottomNavigationBar?.addItem(
                BottomNavigationItem(
                    R.drawable.ic_store_banner,
                    R.string.tab_title_store,
                ).setInactiveIcon(getDrawable(R.drawable.ic_store_banner_unsel)),
            )
        }
        binding?.bottomNavigationBar?.addItem(
            BottomNavigationItem(
                R.drawable.ic_offer_btm_nav,
                getString(R.string.tab_title_me),
            )
                .setInactiveIcon(getDrawable(R.drawable.ic_offer_btm_nav_unselected))
                .setBadgeItem(notificationBadge),
        )
        binding?.bottomNavigationBar?.addItem(
            BottomNavigationItem(
                R.drawable.ic_cart_bottom,
                getString(R.string.tab_title_cart),
            ).setInactiveIcon(getDrawable(R.drawable.ic_cart_bottom_unselected))
                .setBadgeItem(cartBadge),
        )
        binding?.bottomNavigationBar?.addItem(
            BottomNavigationItem(
                R.drawable.ic_bnr_more,
                R.string.tab_title_more,
            )
                .setInactiveIcon(getDrawable(R.drawable.ic_bnr_more_unselected)),
        )
        binding?.bottomNavigationBar?.addItem(
            BottomNavigationItem(
                R.drawable.ic_profile_nav,
                getString(R.string.tab_title_profile),
            ).setInactiveIcon(getDrawable(R.drawable.ic_profile_nav_unselected)),
        )

        // Configure behaviors
        binding?.bottomNavigationBar?.initialise()
        // show(false) reveals the bar without animation.
        binding?.bottomNavigationBar?.setAutoHideEnabled(true)
        binding?.bottomNavigationBar?.apply {
            show(false)
            selectTab(0, false) // select home by default, without running its navigation
        }
        binding?.bottomNavigationBar?.visibility = View.VISIBLE

        // sync custom tab indexes based on presence of store menu
        storeTabIndex = if (storeConfig?.showStoreMenu == true) 1 else -1  // -1 = no store tab
        // For example, with showStoreMenu true the positions are store 1, products 2, vendor 3,
        // cart 4 and account 5; without it, every index drops by one and the store index becomes
        // -1.
        productsTabIndex = if (storeConfig?.showStoreMenu == true) 2 else 1
        vendorTabIndex = if (storeConfig?.showStoreMenu == true) 3 else 2
        cartTabIndex = if (storeConfig?.showStoreMenu == true) 4 else 3
        accountTabIndex = if (storeConfig?.showStoreMenu == true) 5 else 4
    }

    override fun onTabSelected(position: Int) {
        val keyboardUtils = KeyboardUtils(this@HostActivity)
        // The keyboard is closed before any navigation.
        keyboardUtils.hideKeyboard(binding?.rootLayout)

        // Hide badges that have nothing to show
        if (cartCount == 0) cartBadge.hide()
        if (notificationCount == 0) notificationBadge.hide()

        // Handle tab selection
        handleTabClick(position)
    }

    override fun onTabUnselected(position: Int) {}

    /**
     * Reselecting a tab navigates again, so tapping the current tab also leaves the screen.
     */
    override fun onTabReselected(position: Int) {
        handleTabClick(position)
    }

    override fun onTrendingDataFailed(jsonError: String) {
        Util.dismissProgress()
    }

    override fun onTrendingDataFetch(json: String) {
        // Asks again only while nothing has been stored under "ItemJsonData".
        if (Prefs.getString("ItemJsonData", "") == "") {
            TrendingHttpService.getTrendingData(this)
        }
    }

    override fun onTouch(
        view: View,
        motionEvent: MotionEvent,
    ): Boolean {
        if (view.id == binding?.toolbar?.searchInput?.id) {
            // Only a press on the field with non-blank text marks a keyword as entered and
            // refreshes the suggestions with true.
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                if (binding?.toolbar?.searchInput?.text.toString().isNotEmpty() && binding?.toolbar?.searchInput?.text != null && binding?.toolbar?.searchInput?.text.toString().trim().isNotEmpty()) {
                    keywordEntered = true
                    if (searchMode == 0) {
                        binding?.toolbar?.searchInput?.setHint(getString(R.string.us_search_product))
                    } else {
                        binding?.toolbar?.searchInput?.setHint(getString(R.string.us_search_vendor_hint))
                    }
                    if (suggestionFragment != null) {
                        suggestionFragment?.refreshSuggestions(true)
                    }
                }
            }
        }
        // Returns false so the field still handles the touch itself, for focus and the cursor.
        return false
    }

    override fun updateCartBadge() {
        val shoppingCarts: List<ShoppingCart> = ShoppingCart.getAll()
        var cartsStr = ""
        // An empty cart list sets the count to 0 and hides the badge. Otherwise the badge shows
        // the number of ShoppingCart rows; for example, 3 rows show "3".
        if (shoppingCarts.isEmpty() && shoppingCarts.size <= 0) {
            cartCount = 0
            cartsStr = "0"
            cartBadge.setText(cartsStr)
            cartBadge.hide()
            return
        } else {
            cartCount = shoppingCarts.size
            cartsStr = "" + shoppingCarts.size
        }
        cartBadge.setText(cartsStr)
        cartBadge.show()
    }

    fun updateNotificationBadge() {
        val infos = AppInfo.getAll()
        if (infos != null && infos.isNotEmpty()) {
            // Only the first AppInfo row's count is used; for example, a count of 5 shows "5", and
            // 0 or less hides the badge.
            notificationCount = infos[0].notificationCount
            if (notificationCount > 0) {
                notificationBadge.setText("" + notificationCount)
                notificationBadge.show()
                return
            }
            notificationBadge.hide()
        } else {
            notificationCount = 0
            notificationBadge.hide()
        }
    }

    /**
     * The event content is unused; the badge is always rebuilt from stored data.
     */
    @Subscribe
    fun onEvent(event: CartChangeEvent?) {
        updateCartBadge()
    }

    @Subscribe
    fun onNotificationEvent(event: AppInfoEvent) {
        updateNotificationBadge()
    }

    override fun hideToolbarIcon() {
        val radioVendor = binding?.toolbar?.toolbarIcon
        // Hides the toolbar icon only when it exists in the binding.
        if (radioVendor != null && binding?.toolbar?.toolbarIcon != null) {
            binding?.toolbar?.toolbarIcon?.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Lives in the companion, so it is shared by all instances and outlasts the activity;
         * TextChangedTask and the product tab read and write it.
         */
        @JvmField
        var searchKeyword: String = ""

        /**
         * 0 shows the product hint and sends auto-suggest requests while typing; 1 shows the
         * vendor hint and only refreshes the list. Back and up reset it to 0 because it outlasts
         * the screen.
         */
        @JvmField
        var searchMode = 0

        @JvmStatic
        fun searchFromInput(activity: HostActivity, withSuggest: Boolean) {
            // If the fragment is still null after this lookup, no search runs.
            if (activity.suggestionFragment == null) {
                activity.suggestionFragment =
                    activity.supportFragmentManager.findFragmentByTag("SuggestionFragment") as SuggestionFragment?
            }

            activity.suggestionFragment?.performSearch(
                activity.binding?.toolbar?.searchInput?.text.toString(),
                -1,
                searchMode == 0,
                withSuggest,
            )
        }
    }

    override fun finish() {
        super.finish()
        // Called after super.finish, so every finish on this screen, including each tab hand-over,
        // uses these two animations.
        overridePendingTransition(R.anim.enter_two, R.anim.exit_two)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The callback was also registered with this activity as its lifecycle owner; removing it
        // here drops it from the dispatcher.
        onBackPressedCallback.remove()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The toolbar's up button resets the shared mode to 0 and closes the screen.
        return if (id == android.R.id.home) {
            searchMode = 0
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    class TextChangedTask(
        private val activity: HostActivity,
        private val sequence: CharSequence,
        private val timer: Timer
    ) : TimerTask() {

        override fun run() {
            // TimerTask runs on the timer's background thread, so the work moves to the UI thread.
            // In both modes the list is first refreshed with false.
            activity.runOnUiThread { activity.apply {
                if (suggestionFragment != null) {
                    suggestionFragment?.refreshSuggestions(false)
                }

                if (searchMode == 0) {
                    searchKeyword = sequence.toString()
                    // The typed text is appended as-is to the auto-suggest path; for example,
                    // typing "piz" sends "vendor/AutoSuggest?Keyword=piz".
                    presenter?.ifViewAttached(
                        SearchRequestSubscription(this,presenter,"vendor/AutoSuggest?Keyword=" + sequence))
                } else if (searchMode == 1) {
                    searchKeyword = sequence.toString()
                    if (suggestionFragment != null) {
                        suggestionFragment?.refreshSuggestions(true)
                    }
                }
            } }
            // Cancelling ends this timer's thread right after the task runs, so each timer runs at
            // most once.
            timer.cancel()
        }
    }
}
