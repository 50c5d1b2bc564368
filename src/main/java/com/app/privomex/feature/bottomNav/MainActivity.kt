/*
 * Builds the bottom bar from a list of `Tab` entries, each carrying a key, and turns the selected
 * position into a key, then a fragment class name, then a fragment placed in the single container.
 * The list changes when the store setting changes, so positions are not stable; lookups by key
 * keep `currentTab` on the right entry. EventBus events, received between `onResume` and
 * `onPause`, refresh the badges, rebuild the bar or show the profile tab again. At creation the
 * presenter logs the launch and asks for the quick-push location, while Play services listeners
 * send the push token and check for updates.
 */
package com.app.foodmandu.feature.bottomNav

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.api.task.ClickDispatcher
import app.api.task.TaskDispatcher
import com.app.foodmandu.R
import com.app.foodmandu.databinding.ActivityMainBinding
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.model.AppInfo
import com.app.foodmandu.model.ShoppingCart
import com.app.foodmandu.model.StoreConfig
import com.app.foodmandu.model.event.AppInfoEvent
import com.app.foodmandu.model.event.CartChangeEvent
import com.app.foodmandu.model.event.LoginEvent
import com.app.foodmandu.mvpArch.feature.deepLink.DeepLinkActivity
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.prefs.Prefs
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.ashokvarma.bottomnavigation.BottomNavigationItem
import com.ashokvarma.bottomnavigation.TextBadgeItem
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.JsonObject
import io.branch.referral.Branch
import listeners.mainactivity.AppUpdateResultCallback
import listeners.mainactivity.MainActivityRunnable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The main screen: a bottom navigation bar (Home, Store when the store is on, Offers, Cart, More,
 * Profile) over one fragment container. The bar hides while a screen scrolls and comes back when
 * the scrolling stops; the Offers and Cart tabs carry badges. The screen also checks for an app
 * update and registers the device's push token.
 */
class MainActivity : BaseMvpActivity<MainActivityView, MainActivityPresenter>(), MainActivityView,
    BottomNavigationBar.OnTabSelectedListener {

    /**
     * Set in `onCreate`; every use goes through `?.`, so calls made before then, or with no bar,
     * do nothing.
     */
    @JvmField
    var binding: ActivityMainBinding? = null

    /**
     * False while the bar is slid out; `hideBottomNavbar` and `showBottomNavbar` read it so that
     * repeated calls do not animate twice.
     */
    @JvmField
    var bottomBarVisible = true

    /** How long the bar takes to slide out or back, in milliseconds. */
    @JvmField
    var animDuration = 200L

    /**
     * Lazy so that `onDestroy` and `hideBottomNavbar` can check `isInitialized` and skip removing
     * callbacks when no handler was ever made.
     */
    @JvmField
    val handler: Lazy<Handler> = lazy { Handler(Looper.getMainLooper()) }

    /** Brings the hidden bar back (MainActivityRunnable kind 1); posted once scrolling stops. */
    @JvmField
    val hideRunnable: Runnable = MainActivityRunnable(this, 1)

    /**
     * Created on first use, which happens inside `checkForUpdate`'s try, so a failure to create it
     * is caught there.
     */
    val appUpdateManager: AppUpdateManager by lazy { AppUpdateManagerFactory.create(this) }

    private val cartBadge = TextBadgeItem()
    private val notificationBadge = TextBadgeItem()

    /** The tabs in the order they are on the bar; rebuilt when the store tab comes or goes. */
    private val tabs = ArrayList<Tab>()

    /**
     * -1 until `showTab` runs; `tabs.getOrNull(-1)` gives null, so the event handlers treat that
     * as no tab.
     */
    private var currentTab = -1

    override fun createPresenter(): MainActivityPresenter = MainActivityPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        // The bar has to be built before the start tab is checked, since `tabs.indices` depends on
        // the tabs it adds.
        setupBottomNavigation()
        // "fromSearch" carries the tab the search screen's own bar asked for.
        val startTab = intent?.getIntExtra("fromSearch", DEFAULT_TAB) ?: DEFAULT_TAB
        // With the store tab off there are five tabs, so a request for 5 falls back to 0, which is
        // Home; with it on, 5 is Profile.
        selectBottomNavItem(if (startTab in tabs.indices) startTab else DEFAULT_TAB)
        presenter.logAppLaunch()
        presenter.getQuickPushLocation(this)
        registerPushToken()
        checkForUpdate()
        // Only on a fresh start, so a recreated activity, which keeps the same intent, does not
        // open the same link again.
        if (savedInstanceState == null) openLink()
    }

    /**
     * A link opened before the app ran comes with the splash's intent: it opens over this screen
     * as DeepLinkActivity opens a link while the app runs.
     */
    private fun openLink() {
        val link = intent?.data ?: return
        // `initSession` calls back with the link's parameters; on an error or with no parameters
        // nothing opens.
        Branch.getAutoInstance(this).initSession({ params, error ->
            if (error == null && params != null) DeepLinkActivity.openTarget(this, params)
        }, link, this)
    }

    override fun onResume() {
        super.onResume()
        // Registering only when not yet registered makes a repeated `onResume` harmless, since
        // EventBus throws on a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Badges are read again here because events sent while paused were not received.
        updateCartBadge()
        updateNotificationBadge()
    }

    override fun onPause() {
        super.onPause()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onDestroy() {
        if (handler.isInitialized()) {
            // Removes a pending bar restore so it does not run on a destroyed activity.
            handler.value.removeCallbacks(hideRunnable)
        }
        super.onDestroy()
    }

    private fun setupBottomNavigation() {
        val bar = binding?.bottomBar ?: return
        // Clearing first lets this run again on an app info event without duplicating tabs.
        tabs.clear()
        tabs.add(Tab(HOME, R.drawable.ic_home_btm_nav, R.drawable.ic_home_btm_nav_unselected, R.string.tab_title_home, null))
        // `== true` treats a null setting as off.
        if (StoreConfig.get().showStoreMenu == true) {
            tabs.add(Tab(STORE, R.drawable.ic_store_banner, R.drawable.ic_store_banner_unsel, R.string.tab_title_store, null))
        }
        // The Offers tab carries the notification badge and the Cart tab the cart badge; the other
        // tabs have none.
        tabs.add(Tab(OFFERS, R.drawable.ic_offer_btm_nav, R.drawable.ic_offer_btm_nav_unselected, R.string.tab_title_me, notificationBadge))
        tabs.add(Tab(CART, R.drawable.ic_cart_bottom, R.drawable.ic_cart_bottom_unselected, R.string.tab_title_cart, cartBadge))
        tabs.add(Tab(MORE, R.drawable.ic_bnr_more, R.drawable.ic_bnr_more_unselected, R.string.tab_title_more, null))
        tabs.add(Tab(PROFILE, R.drawable.ic_profile_nav, R.drawable.ic_profile_nav_unselected, R.string.tab_title_profile, null))

        // The bar takes its added items only on `initialise`, after `clearAll` has dropped the
        // previous ones.
        bar.clearAll()
        bar.setMode(BottomNavigationBar.MODE_FIXED)
        bar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC)
        bar.setActiveColor(R.color.bottom_nav_active)
        bar.setInActiveColor(R.color.bottom_nav_inactive)
        bar.setBarBackgroundColor(android.R.color.white)
        // Keeps the badges shown while their tab is selected.
        cartBadge.setHideOnSelect(false)
        notificationBadge.setHideOnSelect(false)
        for (tab in tabs) {
            val item = BottomNavigationItem(tab.icon, getString(tab.title))
                .setInactiveIconResource(tab.inactiveIcon)
            if (tab.badge != null) item.setBadgeItem(tab.badge)
            bar.addItem(item)
        }
        bar.setTabSelectedListener(this)
        bar.initialise()
        bar.visibility = View.VISIBLE
    }

    /** Selects the tab at [index] and shows its screen. */
    fun selectBottomNavItem(index: Int) {
        // Out-of-range positions are ignored, so callers can pass an index without knowing whether
        // the store tab is there.
        if (index !in tabs.indices) return
        // `false` moves the highlight without calling the listener, so `showTab` is called
        // directly instead of twice.
        binding?.bottomBar?.selectTab(index, false)
        showTab(index)
    }

    override fun onTabSelected(position: Int) {
        showTab(position)
    }

    override fun onTabUnselected(position: Int) {
    }

    override fun onTabReselected(position: Int) {
        // Reselecting builds a fresh screen for the tab, which brings it back to its start.
        showTab(position)
    }

    /**
     * Puts the tab's screen in the container. A tab whose screen is not part of this build keeps
     * the container empty. The profile tab shows the sign-in screen to a guest.
     */
    private fun showTab(position: Int) {
        if (position !in tabs.indices) return
        currentTab = position
        val key = tabs[position].key
        // A guest on the profile tab gets `LOGIN_SCREEN`; a signed-in user gets the account screen
        // from `TAB_SCREENS`.
        val className = if (key == PROFILE && !Util.isLoggedIn()) LOGIN_SCREEN else TAB_SCREENS[key]
        // A null here, when the class can't be made, leads to the container being emptied below.
        val fragment = className?.let { createScreen(it) }
        val transaction = supportFragmentManager.beginTransaction()
        val current = supportFragmentManager.findFragmentById(R.id.container)
        if (fragment != null) {
            // The key doubles as the fragment's tag.
            transaction.replace(R.id.container, fragment, key)
        } else if (current != null) {
            transaction.remove(current)
        }
        // Commits even after the state has been saved instead of throwing; such a change is not
        // kept in the saved state.
        transaction.commitAllowingStateLoss()
        // Every tab switch brings the bar back if it was slid out.
        showBottomNavbar()
    }

    private fun createScreen(className: String): Fragment? = try {
        // Goes through the fragment factory, so the screen is made as the fragment manager would
        // make it; any exception, such as an absent class, gives null.
        supportFragmentManager.fragmentFactory.instantiate(classLoader, className)
    } catch (e: Exception) {
        null
    }

    /** Slides the bar out; it comes back when hideRunnable runs. */
    fun hideBottomNavbar() {
        val bar = binding?.bottomBar ?: return
        // Cancels a pending restore so the bar stays hidden while scrolling goes on.
        if (handler.isInitialized()) handler.value.removeCallbacks(hideRunnable)
        // Already hidden: no second animation.
        if (!bottomBarVisible) return
        bottomBarVisible = false
        // Moving the bar down by its own height takes it just below the bottom edge.
        bar.animate().translationY(bar.height.toFloat()).setDuration(animDuration).start()
    }

    private fun showBottomNavbar() {
        // Runs the restore at once rather than posting it, and only when the bar is hidden.
        if (!bottomBarVisible) MainActivityRunnable(this, 1).run()
    }

    override fun updateCartBadge() {
        // A null from `getAll` counts as no carts.
        val carts: List<ShoppingCart> = ShoppingCart.getAll() ?: emptyList()
        // A cart count of zero hides the badge instead of showing 0.
        if (carts.isEmpty()) {
            cartBadge.setText("0")
            cartBadge.hide()
        } else {
            // The badge counts the stored `ShoppingCart` rows; three rows show 3.
            cartBadge.setText(carts.size.toString())
            cartBadge.show()
        }
    }

    fun updateNotificationBadge() {
        // Only the first stored app info row carries the unseen-notification count.
        val count = AppInfo.getAll()?.firstOrNull()?.notificationCount ?: 0
        // A zero or negative count hides the badge.
        if (count > 0) {
            notificationBadge.setText(count.toString())
            notificationBadge.show()
        } else {
            notificationBadge.hide()
        }
    }

    @Subscribe
    fun onEvent(event: CartChangeEvent?) {
        updateCartBadge()
    }

    @Subscribe
    fun onNotificationEvent(event: AppInfoEvent?) {
        // The store tab follows the stored store settings, which app info rewrites.
        val hasStore = tabs.any { it.key == STORE }
        // Rebuilds only when the store tab's presence no longer matches the setting.
        if (hasStore != (StoreConfig.get().showStoreMenu == true)) {
            val key = tabs.getOrNull(currentTab)?.key
            setupBottomNavigation()
            // The screen shown stays as it is, only the bar marks its tab again, unless its tab is gone.
            val index = tabs.indexOfFirst { it.key == key }
            if (index < 0) {
                // Reached when the shown tab was the store tab and it is gone, or when no tab had
                // been shown; Home then opens.
                selectBottomNavItem(0)
            } else {
                currentTab = index
                binding?.bottomBar?.selectTab(index, false)
            }
        }
        // After any rebuild, so that the badge shown is the bar's current one.
        updateNotificationBadge()
    }

    /** Signing in or out changes what the profile tab shows. */
    @Subscribe
    fun onLoginEvent(event: LoginEvent?) {
        // Any other tab is left as it is.
        if (tabs.getOrNull(currentTab)?.key == PROFILE) showTab(currentTab)
    }

    /**
     * The quick-push location tells the app which area its location-based pushes are for; it is
     * kept so the pushes can be matched to the user's area.
     */
    fun parseQuickPushLocationData(data: Any?, presenter: MainActivityPresenter, view: MainActivityView) {
        // Anything but a JSON object is ignored; the object is stored as its JSON text under
        // `QUICK_PUSH_LOCATION`, replacing the last one.
        val json = data as? JsonObject ?: return
        Prefs.putString(QUICK_PUSH_LOCATION, json.toString())
    }

    override fun handleQuickPushLocationApiError(error: Throwable?) {
        error?.printStackTrace()
    }

    private fun registerPushToken() {
        // A null or empty token is not sent.
        FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
            if (!token.isNullOrEmpty()) presenter.registerPushToken(token)
        }
    }

    private fun checkForUpdate() {
        try {
            // Only an exception thrown while asking is caught; the task has only a success
            // listener, so a failed task is not acted on.
            appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
                AppUpdateResultCallback(this, 1).invoke(info)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Offers to restart into an update that has finished downloading. */
    fun showUpdateSnackbar() {
        val root = binding?.root ?: return
        // `LENGTH_INDEFINITE` keeps the offer on screen until the user acts or another snackbar
        // replaces it.
        Snackbar.make(root, getString(R.string.update_downloaded), Snackbar.LENGTH_INDEFINITE)
            .setAction(getString(R.string.update_restart), ClickDispatcher(this, 21))
            .show()
    }

    fun startUpdateFlow(appUpdateInfo: AppUpdateInfo) {
        try {
            // `IMMEDIATE` runs the full-screen update flow; its result comes back to this activity
            // tagged with `UPDATE_REQUEST_CODE`.
            appUpdateManager.startUpdateFlowForResult(
                appUpdateInfo, this,
                AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build(), UPDATE_REQUEST_CODE
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showLoading() {
        Util.showProgressDialog(this)
    }

    override fun hideLoading() {
        Util.dismissProgressDialog()
    }

    override fun showMessage(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun hasNetwork(): Boolean = Util.isConnected(this)

    override fun getContext2(): android.content.Context = this

    /** One bar entry: its screen key, icons, title and badge. */
    private class Tab(
        val key: String,
        val icon: Int,
        val inactiveIcon: Int,
        val title: Int,
        val badge: TextBadgeItem?
    )

    companion object {
        /** The tab shown when nothing asks for another one: Home. */
        const val DEFAULT_TAB = 0

        /**
         * Passed to `startUpdateFlowForResult` so the update flow's result can be told apart from
         * other results.
         */
        const val UPDATE_REQUEST_CODE = 1201

        private const val QUICK_PUSH_LOCATION = "quick_push_location"

        private const val HOME = "home"
        private const val STORE = "store"
        private const val OFFERS = "offers"
        private const val CART = "cart"
        private const val MORE = "more"
        private const val PROFILE = "profile"

        /**
         * Class name of the screen a guest sees on the profile tab.
         */
        private const val LOGIN_SCREEN = "com.app.foodmandu.mvpArch.feature.login.fragment.LoginFragment"

        /** The screen each tab shows, by class name, so a tab whose screen is absent stays empty. */
        private val TAB_SCREENS = mapOf(
            HOME to "com.app.foodmandu.feature.bottomNav.home.HomeFragment",
            STORE to "com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailRevampFragment",
            OFFERS to "com.app.foodmandu.mvpArch.feature.notification.NotificationFragment",
            CART to "com.app.foodmandu.mvpArch.feature.shoppingCart.ShoppingCartFragment",
            MORE to "com.app.foodmandu.mvpArch.feature.more.MoreFragment",
            PROFILE to "com.app.foodmandu.mvpArch.feature.account.AccountFragment"
        )
    }
}
