/*
 * Connects each view of the search screen to a small listener class that calls back into
 * UniversalSearchActivity, reading and writing its public fields such as hideClosedVendors,
 * isSortPanelOpen and the vendor lists. Sort options go through applySort, which sets the sort,
 * closes the panel and searches again. The open-vendors label and the filter button go through
 * toggleOpenVendors, which flips the flag and re-filters the lists already held. Tab clicks go
 * through selectTab, and the two animation listeners keep isSortPanelOpen in step with the panel's
 * fade-out and slide-in, which selectTab reads.
 */
package com.app.foodmandu.mvpArch.feature.universalSearch.universalSearch

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Animation
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.enums.SortByType
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.model.HomeSubCategoryDTO
import com.app.foodmandu.model.listener.OnClickListener
import com.app.foodmandu.mvpArch.feature.login.LoginActivity
import com.app.foodmandu.mvpArch.feature.shared.adapter.categoryDetailAdapter.CategoryDetailAdapterNew
import com.app.foodmandu.mvpArch.feature.vendorTypeChecker.VendorTypeCheckerActivity
import com.app.foodmandu.util.KeyboardUtils
import com.app.foodmandu.util.LocationPreference
import com.app.foodmandu.util.Util

/*
 * The search screen's click, text, touch and animation listeners, one class per view they are set
 * on in UniversalSearchActivity.onCreate.
 */

/** The search bar's back arrow. */
class ListenerOne(private val activity: UniversalSearchActivity) : OnClickListener {
    override fun onClicked() {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}

/** The search field's clear button: empties the field and keeps it focused for typing. */
class ListenerTwo(private val activity: UniversalSearchActivity) : OnClickListener {
    override fun onClicked() {
        // Setting the text to empty makes ListenerThirteen hide this clear button and show the
        // trending list again.
        activity.binding?.toolbar?.searchInput?.setText("")
        activity.binding?.toolbar?.searchInput?.requestFocus()
    }
}

/** The location row's action ("Change" / "Set Location"): brings the vendor results forward. */
class ListenerThree(private val activity: UniversalSearchActivity) : OnClickListener {
    override fun onClicked() {
        activity.vendorTab?.performClick()
    }
}

/** Sort by relevance. */
class ListenerFour(private val activity: UniversalSearchActivity) : OnClickListener {
    override fun onClicked() {
        applySort(activity, null)
    }
}

/** Vendors A to Z. */
class ListenerFive(private val activity: UniversalSearchActivity) : OnClickListener {
    override fun onClicked() {
        // A to Z and Z to A both apply SortByType.Vendors; only this flag, set before applySort,
        // tells them apart.
        LocationPreference.isVendorSortDescending = false
        activity.clearSelections()
        activity.vendorSortDefaultOption?.isSelected = true
        applySort(activity, SortByType.Vendors)
    }
}

/** The "Open vendors" filter label: shows only open vendors, or all again. */
class ListenerSix(private val activity: UniversalSearchActivity) : OnClickListener {
    override fun onClicked() {
        toggleOpenVendors(activity)
    }
}

/** Sort by distance; needs a delivery address to measure from. */
class ListenerSeven(private val activity: UniversalSearchActivity) : OnClickListener {
    override fun onClicked() {
        // Without an address the toast is shown and nothing changes: the sort stays as it was and
        // the panel stays open.
        if (LocationPreference.currentAddress == null) {
            Util.showToast(activity, "Set a delivery location to sort by distance")
            return
        }
        applySort(activity, SortByType.Distance)
    }
}

/** Favourite vendors first; only for a signed-in user. */
class ListenerEight(private val activity: UniversalSearchActivity) : OnClickListener {
    override fun onClicked() {
        // A guest counts only while its guest session has not expired; an expired guest gets the
        // login prompt, and the panel stays open.
        if (Util.isAuthenticated() || (Util.isGuest() && !Util.isGuestExpired())) {
            applySort(activity, SortByType.Favourites)
        } else {
            activity.showLoginPrompt()
        }
    }
}

/** Vendors Z to A. */
class ListenerNine(private val activity: UniversalSearchActivity) : OnClickListener {
    override fun onClicked() {
        LocationPreference.isVendorSortDescending = true
        activity.clearSelections()
        activity.vendorSortAlternateOption?.isSelected = true
        applySort(activity, SortByType.Vendors)
    }
}

/** The sort panel's filter button: shows only open vendors, or all again. */
class ListenerTen(private val activity: UniversalSearchActivity) : OnClickListener {
    override fun onClicked() {
        toggleOpenVendors(activity)
    }
}

/** A tap on the sort panel's backdrop closes the panel. */
class ListenerEleven(private val activity: UniversalSearchActivity) : OnClickListener {
    override fun onClicked() {
        activity.closeSortTools()
    }
}

/** The "Open vendors only" switch. */
class ListenerTwelve(private val activity: UniversalSearchActivity) : OnClickListener {
    override fun onClicked() {
        // Takes the switch's state after the click instead of flipping the flag, so the flag
        // always matches the switch; unlike toggleOpenVendors, it leaves the filter highlight as
        // it is.
        activity.hideClosedVendors = activity.vendorSwitch?.isChecked == true
        showVendorSubset(activity)
    }
}

/**
 * The search field's text: the clear button shows while there is text, and the trending searches
 * show while there is none.
 */
class ListenerThirteen(private val activity: UniversalSearchActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // A null or zero-length text counts as empty; a text made of spaces does not.
        val empty = s.isNullOrEmpty()
        activity.findViewById<View>(com.app.foodmandu.R.id.clear_search)?.visibility =
            if (empty) View.GONE else View.VISIBLE
        activity.trendingRecycler?.visibility = if (empty) View.VISIBLE else View.GONE
    }
}

/** A touch on the vendor list hides the keyboard. */
class ListenerFourteen(private val activity: UniversalSearchActivity) : RecyclerView.SimpleOnItemTouchListener() {
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // Only ACTION_DOWN hides the keyboard, once per gesture; returning false leaves the touch
        // to the list, so scrolling and row taps work as usual.
        if (e.action == MotionEvent.ACTION_DOWN) KeyboardUtils(activity).hideKeyboard(rv)
        return false
    }
}

/** A touch on the item list hides the keyboard. */
class ListenerFifteen(private val activity: UniversalSearchActivity) : RecyclerView.SimpleOnItemTouchListener() {
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // Same as the vendor list: the keyboard hides on ACTION_DOWN, and the touch is never
        // taken.
        if (e.action == MotionEvent.ACTION_DOWN) KeyboardUtils(activity).hideKeyboard(rv)
        return false
    }
}

/** The vendor tab: vendor results with their sort button, searched from page 1. */
class ListenerSixteen(private val activity: UniversalSearchActivity) : OnClickListener {
    override fun onClicked() {
        selectTab(activity, true)
    }
}

/** The item tab: restaurants with their matching foods, searched from page 1. */
class ListenerSeventeen(private val activity: UniversalSearchActivity) : OnClickListener {
    override fun onClicked() {
        selectTab(activity, false)
    }
}

/** A vendor row opens the vendor (restaurant or store), for a signed-in user. */
class CategoryListenerOne(private val activity: UniversalSearchActivity) : CategoryDetailAdapterNew.OnVendorClickListener {
    override fun onVendorClicked(vendor: HomeSubCategoryDTO, position: Int) {
        // A signed-out user gets the login prompt, and no vendor screen is opened.
        if (!Util.isLoggedIn(activity)) {
            Util.promptLogin(activity)
            return
        }
        BaseMvpActivity.isInternalNavigation = true
        val intent = Intent(activity, VendorTypeCheckerActivity::class.java)
        // The id goes as a string, and isFromSearch rides along; VendorTypeCheckerActivity copies
        // all its extras onto the vendor screen it opens.
        intent.putExtra("vendorId", vendor.vendorId.toString())
        intent.putExtra("isFromSearch", true)
        activity.startActivity(intent)
    }
}

/** A favourite tap from a guest asks for the sign-in. */
class CategoryListenerTwo(private val activity: UniversalSearchActivity) : CategoryDetailAdapterNew.OnLoginRequiredListener {
    override fun onLoginRequired() {
        activity.showLoginPrompt()
    }
}

/** The sort panel has faded out: it is hidden and counts as closed. */
class CloseSortToolsListener(private val activity: UniversalSearchActivity) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        // isSortPanelOpen turns false only here, after the fade-out, so selectTab still treats the
        // panel as open while it is fading.
        activity.sortToolsView?.visibility = View.GONE
        activity.overlayView?.visibility = View.GONE
        activity.isSortPanelOpen = false
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}

/** The sort panel has slid in: it counts as open, with the backdrop behind it. */
class OpenSortToolsListener(private val activity: UniversalSearchActivity) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
        // The backdrop shows as soon as the slide-in starts, so a tap on it can close the panel at
        // once; the open flag waits for the end.
        activity.overlayView?.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animation?) {
        activity.isSortPanelOpen = true
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}

/** The sign-in prompt: its positive button opens the login screen. */
class LoginPromptListener(private val activity: UniversalSearchActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The dialog closes for any button; only the positive one opens LoginActivity.
        dialog?.dismiss()
        if (which == DialogInterface.BUTTON_POSITIVE) {
            BaseMvpActivity.isInternalNavigation = true
            activity.startActivity(Intent(activity, LoginActivity::class.java))
        }
    }
}

/**
 * Watches the screen's layout for the soft keyboard: while it covers more than a sixth of the
 * screen the bottom bar is hidden, so it does not ride up on the keyboard.
 */
class FragmentCallback(
    private val contentView: View,
    private val activity: UniversalSearchActivity
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val visible = Rect()
        contentView.getWindowVisibleDisplayFrame(visible)
        // Example: a root height of 1920 and a visible bottom of 1200 give a keyboard of 720,
        // which is above 1920 / 6 = 320, so the bar hides; a bottom of 1860 gives 60, and the bar
        // shows.
        val screenHeight = contentView.rootView.height
        val keyboardHeight = screenHeight - visible.bottom
        // The screenHeight > 0 check keeps the bar shown before the root has been measured.
        val keyboardShown = screenHeight > 0 && keyboardHeight > screenHeight / 6
        activity.binding?.bottomNavigation?.visibility = if (keyboardShown) View.GONE else View.VISIBLE
    }
}

/** Applies a sort (null is relevance), closes the panel and searches the vendors again. */
private fun applySort(activity: UniversalSearchActivity, type: SortByType?) {
    // The sort type is set before performSearch runs, so the new search is made after the change.
    activity.applySortType(type)
    activity.closeSortTools()
    activity.performSearch(true)
}

/** Flips the open-vendors filter; the lists already fetched are filtered, nothing is refetched. */
private fun toggleOpenVendors(activity: UniversalSearchActivity) {
    // The switch is set from the flag, so the panel's switch and the label always show the same
    // state.
    activity.hideClosedVendors = !activity.hideClosedVendors
    activity.vendorSwitch?.isChecked = activity.hideClosedVendors
    UniversalSearchActivity.toggleFilterHighlight(activity)
    showVendorSubset(activity)
}

private fun showVendorSubset(activity: UniversalSearchActivity) {
    // Picks one of the two lists the activity already holds; no request is made.
    activity.setAdaptorVendor(if (activity.hideClosedVendors) activity.openVendors else activity.allVendors)
}

private fun selectTab(activity: UniversalSearchActivity, vendor: Boolean) {
    // Closes the panel only if it counts as open; while it is still sliding in, the flag is false
    // and the panel is left alone.
    if (activity.isSortPanelOpen) activity.closeSortTools()
    activity.setVendorSelected(vendor)
    activity.setListVisibility(vendor)
    activity.sortButton?.visibility = if (vendor) View.VISIBLE else View.GONE
    // On the vendor tab the activity is the sort button's touch listener; on the item tab the
    // listener is removed as well as the button hidden.
    activity.sortButton?.setOnTouchListener(if (vendor) activity else null)
    activity.refreshSortViews()
    activity.performSearch(true)
}
