/*
 * Runs the presenter lifecycle from onCreate to onDestroy and adds shared screen plumbing on top
 * of GodFatherActivity. The container, toolbar, title and back button are found by resource name
 * at runtime with getIdentifier, not by generated ids. That way one base serves layouts that name
 * these views differently, and a missing view just leaves the matching helper doing nothing. The
 * screen-state methods reset Util's guards and the companion flags, which are process-wide statics
 * shared by every screen instance.
 */
package com.app.foodmandu.feature.base

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import com.app.foodmandu.GodFatherActivity
import com.app.foodmandu.util.Util
import com.google.firebase.analytics.FirebaseAnalytics
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * Base of the app's MVP screens. Like Mosby's MvpActivity it creates the presenter once, attaches
 * this activity as its view in onCreate and detaches it in onDestroy; on top of that it hosts a
 * screen's fragment in its container, wires the toolbar's back button and offers the loading,
 * message and network helpers the screens' views share.
 *
 * The companion flags carry navigation state between screens (set by one screen, read and
 * cleared by the one that resumes next).
 */
abstract class BaseMvpActivity<V : MvpView?, P : MvpPresenter<*>?> : GodFatherActivity(), MvpView {

    /**
     * This is kept nullable so onCreate can tell whether a presenter was already set through the
     * setter.
     */
    private var presenterInstance: P? = null

    /**
     * The getter adds no null check, so reading it before onCreate returns null.
     */
    @Suppress("UNCHECKED_CAST")
    open var presenter: P
        get() = presenterInstance as P
        set(value) {
            presenterInstance = value
        }

    /** Builds this screen's presenter; called once, in onCreate. */
    abstract fun createPresenter(): P

    @Suppress("UNCHECKED_CAST")
    open val mvpView: V
        get() = this as V

    /** The toolbar found by [setupToolbar], if the layout has one. */
    var toolbarView: View? = null

    /** The toolbar's title and back button, once [setupToolbar] found the toolbar. */
    var toolbarBinding: ToolbarViews? = null

    /** Set by a fragment that consumed the last back press itself. */
    var backPressHandled: Boolean = false

    /** Items in the cart as last reported to this screen. */
    var cartTotalItem: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any screen's creation sets this shared flag; this class only ever sets it to true.
        isInitialized = true
        // A presenter supplied through the setter before onCreate is kept instead of being
        // replaced.
        if (presenterInstance == null) {
            presenterInstance = createPresenter()
        }
        // The view is attached right after creation, and onDestroy detaches it.
        attachPresenter()
    }

    override fun onResume() {
        super.onResume()
        // Every resume makes this screen Util's current activity, so the most recently resumed
        // screen wins.
        Util.setCurrentActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // There is nothing to release if no presenter was ever made.
        val current = presenterInstance ?: return
        // The view is detached first, so the presenter stops using the view before it is
        // destroyed.
        current.detachView()
        current.destroy()
    }

    @Suppress("UNCHECKED_CAST")
    private fun attachPresenter() {
        // A null presenter casts to null and returns early. The unchecked cast only lets
        // attachView take this activity as its view.
        val current = presenterInstance as MvpPresenter<MvpView>? ?: return
        current.attachView(mvpView as MvpView)
    }

    // region view helpers shared by the screens' views

    open fun showLoading() {
        Util.showProgressDialog(this)
    }

    open fun hideLoading() {
        Util.dismissProgress()
    }

    /**
     * showProgress and showLoading open the same Util progress dialog, and hideProgressBar is the
     * same as hideLoading.
     */
    open fun showProgress() {
        Util.showProgressDialog(this)
    }

    open fun hideProgressBar() {
        Util.dismissProgress()
    }

    open fun showMessage(message: String?) {
        Util.showToast(this, message)
    }

    open fun hasNetwork(): Boolean = Util.isNetworkAvailable(this)

    open fun isNetworkAvailable(): Boolean = Util.isNetworkAvailable(this)

    /**
     * Returns the activity itself, like the dialog base's getContext2.
     */
    open fun getContext2(): Context = this

    // endregion

    // region fragments

    /** Shows the screen's fragment in its container, tagged with the fragment's class name. */
    open fun showFragment(fragment: Fragment) {
        // replace removes whatever is in the container and adds no back stack entry, so Back
        // leaves the screen. commit is asynchronous and throws IllegalStateException after
        // onSaveInstanceState.
        supportFragmentManager.beginTransaction()
            .replace(fragmentContainerId(), fragment, fragment.javaClass.simpleName)
            .commit()
    }

    /**
     * This is an alias, with the same replace and no back stack entry as showFragment.
     */
    open fun loadFragment(fragment: Fragment) = showFragment(fragment)

    /**
     * Puts the fragment in the container; when one is there already, the old one stays on the
     * back stack so Back returns to it.
     */
    open fun replaceFragment(fragment: Fragment) {
        val containerId = fragmentContainerId()
        val transaction = supportFragmentManager.beginTransaction()
            .replace(containerId, fragment, fragment.javaClass.simpleName)
        // The check runs before commit, so the first fragment is not put on the back stack. Back
        // from it exits the screen instead of showing an empty container.
        if (supportFragmentManager.findFragmentById(containerId) != null) {
            transaction.addToBackStack(fragment.javaClass.simpleName)
        }
        transaction.commit()
    }

    /** The layout's fragment container, under whichever of the app's names it has. */
    protected open fun fragmentContainerId(): Int {
        // Names are tried in list order, and the first id that both exists and is in the current
        // layout wins. For example, a layout with fl_container but no container returns
        // fl_container's id.
        for (name in CONTAINER_NAMES) {
            val id = resources.getIdentifier(name, "id", packageName)
            // An id of 0 means no resource has that name. findViewById rules out ids that exist
            // only in other layouts.
            if (id != 0 && findViewById<View>(id) != null) return id
        }
        // The fallback is the window's content root, so the fragment's view is added there beside
        // the layout's own views.
        return android.R.id.content
    }

    // endregion

    // region toolbar

    /** Finds the layout's toolbar and makes its back button go back. */
    open fun setupToolbar() {
        // The toolbar is looked up by name, so a layout without one gets a null toolbar instead of
        // a crash.
        val id = resources.getIdentifier("toolbar", "id", packageName)
        val toolbar = if (id != 0) findViewById<View>(id) else null
        toolbarView = toolbar
        // This stays null when there is no toolbar, and every toolbar helper then does nothing
        // through its ?. calls.
        toolbarBinding = toolbar?.let { ToolbarViews(it) }
        // Back goes through the dispatcher, so registered OnBackPressedCallbacks, such as a
        // fragment's, get the press first.
        toolbarBinding?.backButton?.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
    }

    open fun initializeViews() {
        setupToolbar()
    }

    open fun completeSetup() {
        // A toolbar that was already found is not looked up again. A layout without a toolbar is
        // searched again on every call.
        if (toolbarView == null) setupToolbar()
    }

    /** The cart screen's own bar: the toolbar is shown with its back button. */
    open fun showCartActionBar() {
        // The toolbar is looked up lazily here too, before it is made visible.
        if (toolbarView == null) setupToolbar()
        toolbarView?.visibility = View.VISIBLE
        // This has an effect only when a support action bar is set; otherwise only the toolbar
        // view is shown.
        supportActionBar?.show()
    }

    /** The single-cart header: the toolbar with the title of the cart. */
    open fun showCartToolbar() {
        showCartActionBar()
        val title = toolbarBinding?.toolbarTitle
        // The default title is written only into an empty title view, so a title set earlier is
        // kept.
        if (title != null && title.text.isNullOrEmpty()) title.text = "Cart"
    }

    /** White bars with dark icons, as the app's light screens use. */
    open fun applyToolbarTheme() {
        toolbarView?.setBackgroundColor(Color.WHITE)
        // Light status bars mean dark status icons, which stay readable on the white bar.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
    }

    open fun refreshToolbar() {
        // Asks the framework to rebuild the options menu, which calls onCreateOptionsMenu again.
        invalidateOptionsMenu()
    }

    // endregion

    // region screen state

    /** The screen is in front again: it becomes the current activity and is counted as viewed. */
    open fun onScreenResumed() {
        // The screen becomes current and clears isInternalNavigation before the view is logged.
        startSession()
        trackScreenView()
    }

    open fun startSession() {
        Util.setCurrentActivity(this)
        // This is one shared static, so starting any screen's session clears it for all screens.
        isInternalNavigation = false
    }

    open fun trackScreenView() {
        val params = Bundle()
        params.putString("screen_name", javaClass.simpleName)
        // Only the class's simple name is logged, so two classes with the same simple name count
        // as one screen. Unlike FirebaseAnalyticsHelper, screen_class is not set.
        FirebaseAnalytics.getInstance(this).logEvent("screen_view", params)
    }

    /** Clears the double-tap guards and the "reload on back" request now that this screen shows. */
    open fun refreshState() {
        Util.resetState()
        // Only this flag is cleared here; the other companion flags keep their values.
        isBackRefreshNeeded = false
    }

    open fun refreshAppState() {
        Util.resetState()
        // The badge is redrawn after the reset, using the cartTotalItem already stored.
        updateCartBadge()
    }

    open fun syncViews() {
        updateCartBadge()
    }

    /** Reloads the screen from scratch. */
    open fun refresh() {
        // recreate() builds a new activity instance, so this presenter is destroyed and onCreate
        // creates a fresh one.
        recreate()
    }

    // endregion

    // region cart

    open fun updateCartTotalItem(count: Int) {
        // The count is stored before the redraw so updateCartBadge overrides can read it; a count
        // of 3 is what they then show.
        cartTotalItem = count
        updateCartBadge()
    }

    /** Screens with a cart badge redraw it here. */
    open fun updateCartBadge() {
    }

    open fun onCartScreenCreated() {
        // Uses the same lazy toolbar lookup as completeSetup.
        if (toolbarView == null) setupToolbar()
    }

    open fun onCartScreenResumed() {
        // Redraws the badge from the stored count, with no new data.
        updateCartBadge()
    }

    // endregion

    /** The views of a toolbar layout that the base class knows by id. */
    class ToolbarViews(val root: View) {
        /**
         * as? yields null when the found view is not a TextView, so a title id on another kind of
         * view leaves the title helpers doing nothing.
         */
        val toolbarTitle: TextView? = find(root, TITLE_NAMES) as? TextView
        val backButton: View? = find(root, BACK_NAMES)

        private fun find(root: View, names: List<String>): View? {
            val context = root.context
            for (name in names) {
                // Names are tried in list order, and the first one that resolves to a view under
                // root wins.
                val id = context.resources.getIdentifier(name, "id", context.packageName)
                // An id of 0 means no resource has that name, so findViewById is skipped.
                if (id == 0) continue
                val view = root.findViewById<View>(id)
                if (view != null) return view
            }
            return null
        }
    }

    companion object {
        /**
         * If a layout holds two of these ids, the name earlier in the list is used.
         */
        private val CONTAINER_NAMES = listOf("container", "fullscreen_content", "fl_container", "f_main_layout")
        private val TITLE_NAMES = listOf("toolbar_title", "title", "titleTxt", "titleText", "tvTitle", "titleTextView", "title_view")
        /**
         * These names are searched only inside the toolbar, not the whole layout.
         */
        private val BACK_NAMES = listOf("back_button", "backButton", "iv_back", "ivBack", "backImg", "backBtn", "btnBack", "llBack", "homeBtn")

        @JvmField
        var isInitialized: Boolean = false

        @JvmField
        var loginRequested: Boolean = false

        @JvmField
        var redirectedToLogin: Boolean = false

        @JvmField
        var skipSplash: Boolean = false

        @JvmField
        var isMyVoucherActivity: Boolean = false

        /**
         * startSession clears this flag; this class never sets it.
         */
        @JvmField
        var isInternalNavigation: Boolean = false

        @JvmField
        var isNavigating: Boolean = false

        @JvmField
        var fromSearch: Boolean = false

        @JvmField
        var isFragmentOpened: Boolean = false

        @JvmField
        var backPressedFromFragment: Boolean = false

        @JvmField
        var isBackPressed: Boolean = false

        /**
         * refreshState clears this flag; this class never sets it.
         */
        @JvmField
        var isBackRefreshNeeded: Boolean = false

        @JvmField
        var isRefreshRequired: Boolean = false

        @JvmField
        var isRefreshing: Boolean = false

        @JvmField
        var dataLoaded: Boolean = false

        @JvmField
        var isFromShoppingCart: Boolean = false

        @JvmField
        var isPaymentInProgress: Boolean = false

        @JvmField
        var isScrollToAnotherCategory: Boolean = false

        /**
         * This class neither sets nor reads this flag; it starts false like the others.
         */
        @JvmField
        var suppressSubCategorySelectionSync: Boolean = false
    }
}
