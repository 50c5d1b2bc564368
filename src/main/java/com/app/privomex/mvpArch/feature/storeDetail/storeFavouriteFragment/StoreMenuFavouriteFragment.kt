/*
 * Shows a store's favourite products in a two-column grid and lets the user open, favourite, add,
 * edit or remove them from the cart. onViewCreated builds the grid and adapter around the
 * favouriteItems list and asks the presenter for the favourites; the view callbacks below then
 * refill that list in place and redraw rows. Opening a product builds selectedFood and a
 * CartSaveHelper, then shows the add sheet or the edit sheet depending on whether the local food
 * database already holds the product. Cart and favourite changes go out through the presenter;
 * their results save the cart locally, post a cart-change event on the default EventBus and rebind
 * the affected rows.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail.storeFavouriteFragment

import app.storesearch.actions.ActionDispatcher
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.product.click.DefaultUnitAction
import com.app.foodmandu.Log.Logger
import com.app.foodmandu.R
import com.app.foodmandu.databinding.ProgressDialogLayoutBinding
import com.app.foodmandu.databinding.RestaurantStoreFavouriteFragmentBinding
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.feature.cart.util.CartSaveHelper
import com.app.foodmandu.model.CartItem
import com.app.foodmandu.model.Food
import com.app.foodmandu.model.Restaurant
import com.app.foodmandu.model.listener.CartSaveListener
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.model.response.shoppingCarts.FavouriteItem
import com.app.foodmandu.model.response.shoppingCarts.FoodCart
import com.app.foodmandu.model.restaurant.FoodItemsDto
import com.app.foodmandu.model.restaurant.storeProduct.StoreProductsItem
import com.app.foodmandu.mvpArch.database.FoodDbManager
import com.app.foodmandu.mvpArch.feature.base.MasterFragmentNew
import com.app.foodmandu.mvpArch.feature.login.LoginActivity
import com.app.foodmandu.mvpArch.feature.orderHistory.OrderHistoryInvokeLambda
import com.app.foodmandu.mvpArch.feature.shared.adapter.storeFavouriteAdapter.StoreFavouriteListAdapter
import com.app.foodmandu.mvpArch.feature.storeCartDialog.StoreAddToCartBottomSheet
import com.app.foodmandu.mvpArch.feature.storeCartDialog.StoreEditCartBottomSheet
import com.app.foodmandu.mvpArch.feature.storeDetail.storeMenuFragment.StoreMenuFragment
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.customView.TwoSpanGridSpacingItemDecoration
import com.app.foodmandu.util.customView.customFontView.regular.RegularTextView
import com.app.foodmandu.util.extensions.hide
import com.app.foodmandu.util.extensions.show
import app.functions.EmojiMatchMapper
import app.functions.FavouriteFragmentFunction
import app.functions.FavouriteFragmentResultHandler
import app.functions.FavouriteFragmentRunnable
import app.synevik.format.StaticHelpers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.api.task.ApiSingleTask
import app.api.task.DelayedRunnable

/**
 * Implements CartSaveListener through cartSaved, which is empty here, so a finished CartSaveHelper
 * save triggers nothing in this fragment.
 */
class StoreMenuFavouriteFragment :
    MasterFragmentNew<StoreMenuFavouriteView, StoreMenuFavouritePresenter>(),
    StoreMenuFavouriteView, CartSaveListener {

    /**
     * Nullable and read only through safe calls, so view updates are skipped instead of throwing
     * when onCreateView has not set it.
     */
    var binding: RestaurantStoreFavouriteFragmentBinding? = null
    /**
     * Set in onViewCreated; showFavourites, refreshCartState, refreshFavourites and onCartUpdated
     * use it without a check, so they must not run before the view is created.
     */
    lateinit var storeFavouriteListAdapter: StoreFavouriteListAdapter

    /**
     * Kept so onViewCreated can remove the previous decoration before adding a new one.
     */
    var spacingDecoration: TwoSpanGridSpacingItemDecoration? = null

    var addToCartSheet: StoreAddToCartBottomSheet? = null
    var editCartSheet: StoreEditCartBottomSheet? = null

    /**
     * The product whose details showFoodDetails opened last; toggleFavourite and updateFavourite
     * change its favourite flag, refreshCartState compares against its foodId and
     * refreshFavourites deletes by it.
     */
    var selectedFood: Food? = null
    var cartSaveHelper: CartSaveHelper? = null
    /**
     * The quantity string of the last addProductToCart call, later handed to saveCart and reused
     * when a pending add is replayed.
     */
    var pendingCartToken: String? = null

    /**
     * Replaced in onViewCreated by the vendorData argument, which can leave it null; every use
     * reads it through safe calls.
     */
    var restaurant: Restaurant? = Restaurant()
    /**
     * The list the adapter is built on; it is only changed in place so the adapter keeps seeing
     * the same instance.
     */
    val favouriteItems = ArrayList<StoreProductsItem>()
    var gridLayoutManager: GridLayoutManager? = null
    /**
     * First argument of every Food this fragment builds.
     */
    val emptyString:String = ""

    /**
     * Compared with == true, so null behaves like false; when true, showFoodDetails sends the add
     * straight away instead of opening a sheet.
     */
    var pendingAddAfterLogin: Boolean? = false

    /** The quantity picked last in the grid, and whether it changed since the list was drawn. */
    var quantity: String? = null
    var isQuantityChanged = false

    /** False while a product's detail is being opened from the list. */
    @JvmField var favouriteState: Boolean = false

    /**
     * Shared by all instances: onResume reads and clears reloadOnResume, and updateListPadding
     * reads hasBottomBar.
     */
    companion object {
        var hasBottomBar: Boolean = false
        var reloadOnResume: Boolean = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Inflated with the fragment's layoutInflater and no parent, so the inflater and container
        // arguments go unused.
        val view = layoutInflater.inflate(R.layout.restaurant_store_favourite_fragment, null, false)

        // Fails with the first required view that the layout lacks
        var missingViewId = R.id.ll_progress_layout
        // missingViewId is set to each id before its lookup, so when the chain stops it names the
        // view that was not found; with the recycler present but emptyView absent, it becomes
        // emptyView and the exception names that.
        val progressView = ViewBindings.findChildViewById<View>(view, R.id.ll_progress_layout)
        if (progressView != null) {
            val llProgressLayout = ProgressDialogLayoutBinding.bind(progressView)
            missingViewId = R.id.prog_bar_lay
            val progBar = ViewBindings.findChildViewById<NestedScrollView>(view, R.id.prog_bar_lay)
            if (progBar != null) {
                missingViewId = R.id.recycler_view_menu_category_list
                val recyclerViewMenuCategoryList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler_view_menu_category_list)
                if (recyclerViewMenuCategoryList != null) {
                    if (ViewBindings.findChildViewById<RegularTextView>(view, R.id.emptyView) != null) {
                        // The generated binding finds the same views again; it has no public
                        // constructor.
                        binding = RestaurantStoreFavouriteFragmentBinding.bind(view)

                        return view
                    }
                    missingViewId = R.id.emptyView
                }
            }
        }

        // getResourceName gives the package:type/entry form of the id for the message.
        val resourceName = view.resources.getResourceName(missingViewId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the sticky subscriber makeFoodFavouriteUnFavouriteSuccess from receiving events
        // after the fragment is destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()

        // Clearing the flag right after the request means one reload for each time it is set.
        if (reloadOnResume) {
            val restId = restaurant?.restaurantId?.toString()
            presenter.ifViewAttached(ActionDispatcher(presenter, restId, 18))
            reloadOnResume = false
        }

        // Runs on every resume, so a change to hasBottomBar takes effect here.
        updateListPadding()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)


        // getSerializable returns null when the argument is absent, and the nullable cast then
        // leaves restaurant null.
        restaurant = arguments?.getSerializable("vendorData") as Restaurant?


        gridLayoutManager= GridLayoutManager(requireContext(), 2)


        // Removing before adding keeps the spacing from stacking when the view is created again.
        spacingDecoration?.let { binding?.recyclerViewMenuCategoryList?.removeItemDecoration(it) }
        spacingDecoration = null

        val dimension = resources.getDimensionPixelSize(R.dimen.dimen_13dp)
        spacingDecoration = TwoSpanGridSpacingItemDecoration(dimension)
        spacingDecoration?.let { binding?.recyclerViewMenuCategoryList?.addItemDecoration(it) }

        binding?.recyclerViewMenuCategoryList?.layoutManager = gridLayoutManager

        val onFavouriteClick: FavouriteFragmentFunction = FavouriteFragmentFunction(
            this,
            0
        )
        val onCartClick: OrderHistoryInvokeLambda = OrderHistoryInvokeLambda(
            this,
            5
        )
        val onAddToCart: FavouriteFragmentResultHandler = FavouriteFragmentResultHandler(
            this,
            1
        )
        val defaultAction: DefaultUnitAction = DefaultUnitAction(2)
        val emojiMapper: EmojiMatchMapper = EmojiMatchMapper(0)
        // The adapter gets favouriteItems itself, so showFavourites only has to refill that list
        // and notify.
        val response: StoreFavouriteListAdapter = StoreFavouriteListAdapter(
            favourites = favouriteItems,
            onFavouriteClick = onFavouriteClick,
            onCartClick = onCartClick,
            onAddToCart = onAddToCart,
            onNavigateToOrders = defaultAction,
            onChangeTab = null,
            onShowError = emojiMapper
        )

        this.storeFavouriteListAdapter = response

        binding?.recyclerViewMenuCategoryList?.adapter =  response


        val restId = restaurant?.restaurantId?.toString()

        // Requests this store's favourites; restId is null when no restaurant argument was passed.
        presenter.ifViewAttached(ActionDispatcher(presenter, restId, 18))

    }

    fun updateListPadding() {

        // Reserves dimen_animation pixels under the last row while the flag is set, and resets to
        // zero otherwise so turning the flag off also takes effect.
        if (hasBottomBar) {
            val bottomPadding = requireContext().resources.getDimensionPixelSize(R.dimen.dimen_animation)
            binding?.recyclerViewMenuCategoryList?.setPadding(0, 0, 0, bottomPadding)
        } else {
            binding?.recyclerViewMenuCategoryList?.setPadding(0, 0, 0, 0)
        }
    }

    override fun showFavourites(dtoS: List<StoreProductsItem>?) {

        // Null and empty both show the empty view; favouriteItems keeps its old contents, only
        // hidden.
        if (dtoS.isNullOrEmpty()) {
            binding?.emptyView?.show()
            binding?.recyclerViewMenuCategoryList?.hide()
            hideProgress()
        } else {
            binding?.emptyView?.hide()
            binding?.recyclerViewMenuCategoryList?.show()
            // Cleared and refilled rather than reassigned, since the adapter holds this exact
            // list.
            favouriteItems.clear()
            favouriteItems.addAll(dtoS)
            storeFavouriteListAdapter.notifyDataSetChanged()

            // Posted so it runs after the grid has handled the notify above.
            binding?.recyclerViewMenuCategoryList?.post(FavouriteFragmentRunnable(
                this,
                2
            ))
        }

    }

    override fun createPresenter(): StoreMenuFavouritePresenter {
        return StoreMenuFavouritePresenter()
    }

    override fun showFoodDetails(storeProductResponse: FoodItemsDto?) {

        // Missing fields fall back to 0, 0.0 or false, so a null response still yields a Food with
        // foodId 0.
        selectedFood = Food(
            emptyString,
            storeProductResponse?.productId ?: 0,
            storeProductResponse?.name,
            storeProductResponse?.price ?: 0.0,
            storeProductResponse?.productDesc,
            storeProductResponse?.isFavouriteProduct ?: false,
            storeProductResponse?.oldPrice ?: 0.0,
            storeProductResponse?.productDeliveryTargetId ?: 0,
            storeProductResponse?.available ?: false,
            storeProductResponse?.showItemImage ?: false
        )

        // A new helper for each opened product, with this fragment as its listener.
        cartSaveHelper = CartSaveHelper(selectedFood, restaurant)
        cartSaveHelper?.cartSaveListener = this

        // A pending add skips both sheets, shows progress instead of hiding it and sends the add
        // with the saved pendingCartToken as quantity.
        if (pendingAddAfterLogin == true) {
            showProgress()
            addProductToCart(storeProductResponse?.productId, pendingCartToken)
            return
        }

        hideProgress()

        // A product already in the local food database opens the edit sheet, anything else the add
        // sheet; a null productId counts as not in the cart.
        val cart = storeProductResponse?.productId?.let { FoodDbManager.getFoodById(it) }
        if (cart == null) {
            addToCartSheet = StoreAddToCartBottomSheet.newInstance(
                storeProductResponse,
                FavouriteFragmentResultHandler(
                    this,
                    2
                ),
                FavouriteFragmentResultHandler(
                    this,
                    3
                )
            )
            addToCartSheet?.show(requireActivity().supportFragmentManager, "storeAddToCArtBottomSheet")
        } else {
            // Copies the local quantity into the response so the edit sheet starts from it.
            storeProductResponse?.quantity = cart.quantity.toInt()
            editCartSheet = StoreEditCartBottomSheet.newInstance(
                storeProductResponse,
                FavouriteFragmentResultHandler(
                    this,
                    4
                ),
                FavouriteFragmentFunction(
                    this,
                    1
                ),
                FavouriteFragmentResultHandler(
                    this,
                    0
                )
            )
            editCartSheet?.show(requireActivity().supportFragmentManager, "storeEditCartBottomSheet")
        }
    }

    override fun refreshCartState(productId: Int?) {
        // Both sheets are dismissed, whichever one was open.
        addToCartSheet?.dismiss()
        editCartSheet?.dismiss()
        Util.dismissProgress()

        // A change made in the grid saves its own product; otherwise the product whose details
        // showFoodDetails opened last.
        val changed = favouriteItems.firstOrNull { productId != null && it.productId == productId }
        // Example: selectedFood has foodId 7; productId 12 found in the grid gets a fresh helper
        // built from item 12, while productId 7, null or an id absent from the grid uses
        // cartSaveHelper.
        val saveHelper = if (changed != null && changed.productId != selectedFood?.foodId) CartSaveHelper(Food(
            emptyString, changed.productId ?: 0, changed.name, changed.price ?: 0.0, changed.productDesc,
            changed.isFavouriteProduct ?: false, changed.oldPrice ?: 0.0, changed.productDeliveryTargetId ?: 0,
            changed.available ?: false, changed.showItemImage ?: false
        ), restaurant) else cartSaveHelper
        // Saves with the quantity string from the last addProductToCart call.
        saveHelper?.saveCart(pendingCartToken, "")
        // Tells other cart listeners through the default EventBus.
        StaticHelpers.postCartChange(EventBus.getDefault())

        // With a product id, that row and the grid's last row are rebound and the method returns
        // before the progress hiding below.
        if (productId != null) {
            val matchedItem = favouriteItems.firstOrNull { it.productId == productId }
            val index = if (matchedItem != null) favouriteItems.indexOf(matchedItem) else -1
            storeFavouriteListAdapter.notifyItemChanged(index)
            updateVisibleItems()
            binding?.recyclerViewMenuCategoryList?.post(FavouriteFragmentRunnable(
                this,
                1
            ))
            return
        }

        hideProgress()
        hideProgress()
        Util.dismissProgress()
    }

    override fun refreshFavourites(productId: List<*>?) {

        addToCartSheet?.dismiss()
        editCartSheet?.dismiss()

        // A null or empty result removes the local Food record of selectedFood, or of id 0 when
        // none is selected.
        if (productId.isNullOrEmpty()) {
            Food.deleteByItemId(selectedFood?.foodId ?: 0)
        }
        StaticHelpers.postCartChange(EventBus.getDefault())
        storeFavouriteListAdapter.notifyDataSetChanged()
        updateVisibleItems()
        binding?.recyclerViewMenuCategoryList?.post(FavouriteFragmentRunnable(
            this,
            0
        ))
    }

    override fun toggleFavourite(){
        // Throws if no product has been opened yet, since selectedFood is read with !!.
        selectedFood!!.isFavourite = !selectedFood!!.isFavourite
    }

    override fun cartSaved() {}

    fun addProductToCart(productId: Int?, quantity: String?) {

        // Kept so refreshCartState saves with it and showFoodDetails can replay a pending add with
        // it.
        pendingCartToken = quantity
        val addToCartRequest = FoodCart()

        addToCartRequest.vendorId = restaurant?.restaurantId?.toInt()
        addToCartRequest.productId = productId.toString()
        // Null sends a quantity of 0; a string that is not a number makes toFloat throw
        // NumberFormatException.
        if (quantity == null) {
            addToCartRequest.quantity = 0f
        } else {
            addToCartRequest.quantity = quantity.toFloat()
        }

        // A logged-out user is sent to login with redirectedToLogin set, and no request goes out.
        if (Util.isLoggedIn()) {
            presenter.ifViewAttached(ActionDispatcher(presenter, addToCartRequest, 19))
        } else {
            BaseMvpActivity.redirectedToLogin = true
            hideProgress()
            Util.dismissProgress()
            startActivity(Intent(activity, LoginActivity::class.java))
        }

        // Scheduled one second later on the main thread whether or not the request was sent.
        Handler(Looper.getMainLooper()).postDelayed(DelayedRunnable(27), 1000L)
    }

    override fun showProgress() {
        // Both progress methods do nothing once binding is null.
        binding?.llProgressLayout?.root?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        binding?.llProgressLayout?.root?.visibility = View.GONE
    }

    /** The favourites list, read again (the request onResume makes when reloadOnResume is set). */
    fun loadFavourites() {
        presenter.ifViewAttached(ActionDispatcher(presenter, restaurant?.restaurantId?.toString(), 18))
    }

    /** The grid's quantity went to zero: the product leaves the cart. */
    fun removeFromCart(productId: Int?) {
        deleteCartItem(productId)
    }

    override fun onCartUpdated(productId: Int?) {
        // The non-null check means a null productId never matches; an id not in the grid leaves it
        // untouched.
        val index = favouriteItems.indexOfFirst { it.productId != null && it.productId == productId }
        if (index != -1) storeFavouriteListAdapter.notifyItemChanged(index)
    }

    fun deleteCartItem(productId: Int?) {

        // Sends a delete only for a logged-in user whose local cart holds the product, passing
        // that row's item id and cart id; otherwise nothing happens.
        if (Util.isLoggedIn()) {
            val shoppingCartId = productId?.let { CartItem.getCartByProductId(it) }
            if (shoppingCartId != null) {

                presenter.ifViewAttached(
                    ApiSingleTask(presenter, shoppingCartId.shoppingCartItemId,
                        restaurant?.restaurantId?.toInt(), shoppingCartId.shoppingCartId,
                        13)
                )

                Handler(Looper.getMainLooper()).postDelayed(DelayedRunnable(28), 1000L)
            }
        }
    }

    fun updateFavourite(checkFavourite: Boolean?, productId: String?) {

        // Needs both login and network; failing either opens the login screen.
        if (Util.isLoggedIn() && Util.isNetworkAvailable(requireActivity())) {
            val requestModel = FavouriteItem()
            requestModel.vendorId = restaurant?.restaurantId
            requestModel.productId = productId

            if (Util.isLoggedIn() && Util.isNetworkAvailable(requireActivity())) {
                // true means the product is now a favourite and is removed; false or null adds it.
                // The flag and both sheets' icons change before the request answers.
                if (checkFavourite == true) {
                    selectedFood?.isFavourite = false
                    requestModel.action = "Remove"
                    presenter.ifViewAttached(
                        ActionDispatcher(presenter, requestModel, 20)
                    )
                    addToCartSheet?.updateFavouriteIcon(false)
                    editCartSheet?.updateFavouriteIcon(false)
                } else {
                    selectedFood?.isFavourite = true
                    requestModel.action = "Add"
                    presenter.ifViewAttached(
                        ActionDispatcher(presenter, requestModel, 20)
                    )
                    addToCartSheet?.updateFavouriteIcon(true)
                    editCartSheet?.updateFavouriteIcon(true)
                }
            }
        } else {
            BaseMvpActivity.redirectedToLogin = true
            hideProgress()
            Util.dismissProgress()
            startActivity(Intent(activity, LoginActivity::class.java))
        }
    }

    override fun handleLoginResult(success: String?) {

        // toBoolean is true only for "true" in any letter case, so null or other text goes
        // straight to hiding progress.
        if (success.toBoolean()) {
            Logger.showMessage(activity, getString(R.string.login_success))
            startActivity(Intent(activity, LoginActivity::class.java))
            (activity)?.finish()
        }

        Util.dismissProgress()
        hideProgress()
    }

    /**
     * Sticky, so it also receives the last such event posted before the fragment registered.
     */
    @Subscribe(sticky = true)
    override fun makeFoodFavouriteUnFavouriteSuccess(bean: GeneralSuccessResponse?) {
        val restId = restaurant?.restaurantId?.toString()
        presenter.ifViewAttached(ActionDispatcher(presenter, restId, 18))
        // Sets StoreMenuFragment's own reloadOnResume flag as well.
        StoreMenuFragment.reloadOnResume = true
    }


    // Rebinds the items of the grid's last row
    fun updateVisibleItems() {
        // With n items: total is n + 2, middleRow is floorDiv(n + 1, 2) - 1, and items from
        // middleRow * 2 up to min(that + 2, n) are rebound. For n = 5 that is item 4 alone; for n
        // = 4, items 2 and 3.
        val totalItemCount = favouriteItems.size + 2
        val middleRow = Math.floorDiv(totalItemCount - 1, 2) - 1
        val startItem = middleRow * 2
        val endItem = Math.min(startItem + 2, favouriteItems.size)
        for (i in startItem until endItem) {
            storeFavouriteListAdapter.notifyItemChanged(i)
        }
    }
}
