/*
 * Shows a restaurant's menu in a RecyclerView as a list or a two-column grid, with an optional
 * header describing the first item's category, and opens the add or edit cart dialog for a chosen
 * food. The fields menuItems, restaurant, title and layoutType are read in onViewCreated and
 * updateLayout, so they take effect only if set before the view is created. onViewCreated puts the
 * first page of menuItems into visibleItems, attaches a layout listener that appends further
 * pages, and calls updateLayout 300 ms later. updateLayout builds the adapter over that same
 * visibleItems list. scrollPosition is shared with the listener so that a scroll requested early
 * is repeated once every item is visible.
 */
package com.app.foodmandu.mvpArch.feature.restaurantDetail.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.foodmandu.R
import com.app.foodmandu.databinding.RestaurantDetailFragmentBinding
import com.app.foodmandu.enums.MenuType
import com.app.foodmandu.model.Category
import com.app.foodmandu.model.FoodMenu
import com.app.foodmandu.model.Restaurant
import com.app.foodmandu.model.appInfo.DeliverySchedule
import com.app.foodmandu.model.listener.EmptyListener
import com.app.foodmandu.model.listener.OnClickListener
import com.app.foodmandu.model.listener.OnItemClickListener
import com.app.foodmandu.mvpArch.database.DeliveryScheduleDbManager
import com.app.foodmandu.mvpArch.database.FoodDbManager
import com.app.foodmandu.mvpArch.feature.base.MasterFragmentNew
import com.app.foodmandu.mvpArch.feature.restaurantDetail.menuSearch.RestaurantMenuSearchActivity
import com.app.foodmandu.mvpArch.feature.shared.adapter.RestaurantMenuAdapter
import com.app.foodmandu.mvpArch.feature.webView.webViewActivity.WebViewActivity
import com.app.foodmandu.util.ImageLoadUtil
import com.app.foodmandu.util.KeyboardUtils
import com.app.foodmandu.util.constants.Constants
import com.app.foodmandu.util.constants.StateConstants
import com.app.foodmandu.util.customView.HorizontalDividerItemDecoration
import com.app.foodmandu.util.customView.TwoSpanGridSpacingItemDecoration
import com.app.foodmandu.util.extensions.setSafeClickListener
import com.app.foodmandu.util.routes.Routes
import java.util.ArrayList
import org.greenrobot.eventbus.EventBus

@StabilityInferred(parameters = 0)
class RestaurantMenuFragment :
  MasterFragmentNew<RestaurantMenuView, RestaurantMenuPresenter>(),
  RestaurantMenuView,
  EmptyListener {
  /**
   * Set in onCreateView; every view access goes through safe calls, so calls made without a view
   * do nothing.
   */
  var binding: RestaurantDetailFragmentBinding? = null

  /**
   * Full menu; visibleItems holds the prefix of it that the adapter currently shows.
   */
  var menuItems: ArrayList<FoodMenu> = ArrayList()
  var adapter: RestaurantMenuAdapter? = null
  var linearLayoutManager: LinearLayoutManager? = null
  var gridLayoutManager: GridLayoutManager? = null
  var restaurant: Restaurant? = null
  var title: String? = null

  var dividerDecoration: HorizontalDividerItemDecoration? = null
  var gridSpacingDecoration: TwoSpanGridSpacingItemDecoration? = null

  /**
   * Used only when layoutEnabled is true and the value is non-empty, otherwise "List" applies;
   * compared to "Grid" ignoring case.
   */
  var layoutType: String = "List"
  var layoutEnabled: Boolean = false
  var descriptionHidden = false
  var pendingRefresh = false
  var searchText: String = ""

  /**
   * page counts the pages revealed so far: with pageSize 10, page 3 allows up to 30 visible items.
   * A scrollPosition of -1 means no scroll target is pending.
   */
  var page = 1
  val pageSize = 10
  var visibleItems: ArrayList<FoodMenu> = ArrayList()
  var scrollPosition: Int = -1

  override fun createPresenter(): RestaurantMenuPresenter {
    return RestaurantMenuPresenter().apply {
      interactor = RestaurantMenuInteractor()
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    // Inflates with the fragment's own layoutInflater and does not attach to container.
    val inflated = RestaurantDetailFragmentBinding.inflate(layoutInflater)
    binding = inflated
    return inflated.root
  }

  override fun onDestroy() {
    super.onDestroy()
    EventBus.getDefault().unregister(this)
  }

  /**
   * Shows the empty text but leaves the list's visibility unchanged; onNotEmpty shows both.
   */
  override fun onEmpty() {
    binding?.emptyText?.visibility = View.VISIBLE
  }

  override fun onNotEmpty() {
    binding?.emptyText?.visibility = View.GONE
    binding?.recyclerView?.visibility = View.VISIBLE
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    activity?.let { activity ->
      KeyboardUtils(activity).hideKeyboardOnOutsideTouch(binding?.rootLayout)
    }
    // Clears the click guard that openAddToCartDialog sets, so a dialog can open again.
    StateConstants.isItemClicked = false

    // Only titles containing "My Favourites" (any case) run updateEmptyState here; they also never
    // show the description.
    if (title != null && title?.contains("My Favourites", ignoreCase = true) == true) {
      binding?.descriptionContainer?.visibility = View.GONE
      updateEmptyState()
    }

    // descriptionHidden overrides every other description rule.
    if (descriptionHidden) {
      binding?.descriptionContainer?.visibility = View.GONE
    } else {
      // The header text comes from the first menu item's category, so an empty menu shows no
      // header.
      if ((title == null || (title?.contains("My Favourites", ignoreCase = true) == false)) &&
        context != null && menuItems.size != 0) {
        val description = menuItems[0].category?.getDescription()

        if (description != null && description.isNotEmpty()) {
          binding?.descriptionContainer?.visibility = View.VISIBLE
          val menu = menuItems[0]
          val imageUrl = menu.category.getIcon()
          val url = menu.category.getUrl()

          // A category URL selects the left-aligned layout with icon and link; no URL selects the
          // centered text-only layout.
          if (url?.isNotEmpty() == true) {
            binding?.layoutCenteredDescription?.descriptionLayout?.visibility = View.GONE
            binding?.layoutDescription?.descriptionLayout?.visibility = View.VISIBLE

            // Strips leading and trailing characters whose code is at or below a space, which
            // covers whitespace and control characters.
            binding?.layoutDescription?.descriptionText?.text = description.trim { it <= ' ' }

            // The icon is hidden for an empty URL, but loadImage still runs with the default
            // drawable.
            if (imageUrl == null || imageUrl.isEmpty()) {
              binding?.layoutDescription?.categoryIcon?.visibility = View.GONE
            }
            ImageLoadUtil.loadImage(imageUrl, binding?.layoutDescription?.categoryIcon, R.drawable.ic_default)

            if (url == null || url.isEmpty()) {
              binding?.layoutDescription?.linkIcon?.visibility = View.GONE
            }
            // Opens WebViewActivity with the category URL, using the category name as the custom
            // title.
            setSafeClickListener(binding?.layoutDescription?.linkIcon, object : OnClickListener {
              override fun onClicked() {
                menu.category.getUrl()?.let { _ ->
                  context?.let { ctx ->
                    val webIntent = Intent(ctx, WebViewActivity::class.java).apply {
                      putExtra("intent_menu_type", MenuType.URL_CUS_TITLE)
                      putExtra("intent_url", menu.category.getUrl())
                      putExtra("intent_custom_title", menu.category.name)
                    }
                    // Starts only when the first menu item still has a category at click time.
                    if (firstCategory != null) {
                      context?.startActivity(webIntent)
                    }
                  }
                }
              }
            })
          } else {
            binding?.layoutCenteredDescription?.descriptionLayout?.visibility = View.VISIBLE
            binding?.layoutDescription?.descriptionLayout?.visibility = View.GONE
            binding?.layoutCenteredDescription?.descriptionText?.text = description.trim { it <= ' ' }
          }
        } else {
          binding?.descriptionContainer?.visibility = View.GONE
        }
      }
    }

    // The first page of items shows at once; the layout listener adds a page on each layout pass
    // until the whole menu is visible. Sub-category rows span both grid columns.
    linearLayoutManager = LinearLayoutManager(context)
    // Two columns; the lookup gives sub-category rows both spans.
    gridLayoutManager = GridLayoutManager(context, 2).apply { spanSizeLookup = RestaurantMenuSpanSizeLookup(this@RestaurantMenuFragment) }
    page = 1
    // Resets paging on each view creation: with 25 items, 10 show at first.
    visibleItems.clear()
    visibleItems.addAll(menuItems.take(pageSize))
    // The listener removes itself once visibleItems matches menuItems.
    binding?.recyclerView?.viewTreeObserver?.addOnGlobalLayoutListener(RestaurantMenuLayoutListener(this))

    // Deferred on the main looper; updateLayout returns early if the view or context is gone by
    // then.
    Handler(Looper.getMainLooper()).postDelayed({
      updateLayout()
    }, 300)
  }

  /**
   * A given newLayout permanently replaces layoutType before the effective layout is chosen.
   */
  fun updateLayout(newLayout: String? = null) {
    if (binding?.recyclerView == null || context == null) return

    newLayout?.let { layoutType = it }

    val effectiveLayout = if (layoutEnabled && layoutType.isNotEmpty()) {
      layoutType
    } else {
      "List"
    }

    // The old decoration is removed before the new one is added, so repeated calls do not stack
    // spacing or dividers.
    if (effectiveLayout.equals("Grid", ignoreCase = true)) {
      gridLayoutManager?.setSpanCount(2)
      binding?.recyclerView?.layoutManager = gridLayoutManager
      removeDecorations()
      // Spacing in pixels, 0 when there is no context.
      val gridSpacingDp = context?.resources?.getDimensionPixelSize(R.dimen.twoSpanGridSpacing) ?: 0
      gridSpacingDecoration = TwoSpanGridSpacingItemDecoration(gridSpacingDp)
      binding?.recyclerView?.addItemDecoration(gridSpacingDecoration!!)
    } else {
      binding?.recyclerView?.layoutManager = linearLayoutManager
      removeDecorations()
      dividerDecoration = HorizontalDividerItemDecoration(context)
      binding?.recyclerView?.addItemDecoration(dividerDecoration!!)
    }

    // No adapter is set until restaurant is known.
    if (restaurant != null && context != null) {
      val screenWidth = (activity as? AppCompatActivity)?.window?.decorView?.width?.toFloat()
      val spacingPx = context?.resources?.getDimensionPixelSize(R.dimen.twoSpanGridSpacing)?.toFloat()
      // Cell size fits two cells and three gaps across the window: a 1080 px width and 24 px
      // spacing give (1080 - 72) / 2 = 504. It is 0 if the width or spacing is unavailable.
      val computedSpacingPx = if (spacingPx != null && screenWidth != null)
        (screenWidth - spacingPx * 3) / 2
      else 0f

      // The adapter shares the visibleItems list, so the listener's addAll plus
      // notifyItemRangeInserted adds rows without rebuilding the adapter.
      adapter = RestaurantMenuAdapter(
        requireContext(),
        visibleItems,
        restaurant ?: Restaurant(),
        restaurant?.getIsVendorClosed(),
        restaurant?.getCloseNotice() ?: "",
        this@RestaurantMenuFragment,
        if (layoutEnabled && layoutType.isNotEmpty()) layoutType else "List",
        computedSpacingPx.toFloat(),
        computedSpacingPx.toFloat(),
        searchText,
        object : OnItemClickListener {
          // The clicked position is passed as the target id for the schedule lookup; when there is
          // no presenter, the schedule is null and the route still opens.
          override fun onClick(position: Int) {
            var deliverySchedule: DeliverySchedule? = null
            if (this@RestaurantMenuFragment.presenter != null) {
              deliverySchedule = DeliveryScheduleDbManager.findByTargetId(position)
            }
            Routes.openDeliverySchedule(this@RestaurantMenuFragment, deliverySchedule)
          }
        }
      )

      binding?.recyclerView?.setAdapter(adapter)

      val layout = if (layoutEnabled && layoutType.isNotEmpty()) {
        layoutType
      } else {
        "List"
      }

      // Reapplies the last scroll target to the new adapter, using whichever manager is active.
      if (layout.equals("Grid", ignoreCase = true) == true) {
        gridLayoutManager?.scrollToPositionWithOffset(scrollPosition, 0)
      } else {
        linearLayoutManager?.scrollToPositionWithOffset(scrollPosition, 0)
      }

    }
  }

  /**
   * Checks the full menuItems list, not visibleItems, so paging never shows the empty text.
   */
  fun updateEmptyState() {
    if (menuItems.size == 0) {
      binding?.emptyText?.setText(getString(R.string.no_data_found))
      onEmpty()
    } else {
      onNotEmpty()
    }
  }

  /**
   * The first item's category, or null when the list is empty or that item has none.
   */
  val firstCategory: Category?
    get() {
      return if (menuItems.isNotEmpty()) {
        menuItems.firstOrNull()?.takeIf { it.category != null }?.category
      } else {
        null
      }
    }

  /**
   * Nulling the fields after removal keeps a later call from removing the same decoration again.
   */
  fun removeDecorations() {
    dividerDecoration?.let { binding?.recyclerView?.removeItemDecoration(it) }
    gridSpacingDecoration?.let { binding?.recyclerView?.removeItemDecoration(it) }
    dividerDecoration = null
    gridSpacingDecoration = null
  }

  /**
   * position must be a valid index into menuItems. The listener repeats this call with
   * scrollPosition once all pages are shown; the open-dialog flags stop a second dialog.
   */
  fun scrollToItem(position: Int) {
    scrollPosition = position

    val layout = if (layoutEnabled && layoutType.isNotEmpty()) {
      layoutType
    } else {
      "List"
    }

    if (layout.equals("Grid", ignoreCase = true)) {
      gridLayoutManager?.scrollToPositionWithOffset(position, 0)
    } else {
      linearLayoutManager?.scrollToPositionWithOffset(position, 0)
    }


    if (!Constants.isFoodDialogOpen) {
      val menu = menuItems[position]
      openAddToCartDialog(menu)
    }
  }

  /**
   * Scrolls to the food this page was opened for (from search or a link) and opens it; a food
   * that is not on this page does nothing.
   */
  fun scrollToSubCategory(subcategory: FoodMenu?) {
    // Matches by foodId; a null food or id returns at once.
    val foodId = subcategory?.food?.foodId ?: return
    val position = menuItems.indexOfFirst { it.food?.foodId == foodId }
    if (position >= 0) scrollToItem(position)
  }

  /**
   * Proceeds only if no click is already in progress and the fragment has a context; both flags
   * are set just before a dialog opens.
   */
  private fun openAddToCartDialog(menu: FoodMenu) {
    if (!StateConstants.isItemClicked && context != null) {
      // Sub-category rows open no dialog
      if (menu.food == null || menu.food.getType() == null ||
        menu.food.getType() != "subCategory") {
        // A stored record for this food id selects the edit dialog, and no record selects the add
        // dialog.
        var foodCheck = if (menu.food != null) FoodDbManager.getFoodById(menu.food.getFoodId()) else null
        if (foodCheck == null) {
          restaurant?.let { restaurant ->
            menu.let { menuItem ->
              StateConstants.isItemClicked = true
              Constants.isFoodDialogOpen = true
              // The last argument tells the dialog whether the context is
              // RestaurantMenuSearchActivity.
              Routes.openShoppingCartDialog(context, menuItem, restaurant, context is RestaurantMenuSearchActivity)
            }
          }
        } else {
          // Copies the menu item's category tree and delivery target onto the stored record, then
          // makes that record the item's food.
          foodCheck.setCategoryTree(menu.food.getCategoryTree())
          foodCheck.setProductDeliveryTargetId(menu.food.getProductDeliveryTargetId())
          menu.setFood(foodCheck)
          restaurant?.let { restaurant ->
            restaurant.getRestaurantId()?.let { restaurantId ->
              StateConstants.isItemClicked = true
              Constants.isFoodDialogOpen = true
              // Opens in "UPDATE_BASKET" mode, and only when the restaurant has a non-null id.
              Routes.openEditShoppingCartDialog(context, menu, restaurantId, "UPDATE_BASKET", context is RestaurantMenuSearchActivity)
            }
          }
        }
      }
    }
  }
}
