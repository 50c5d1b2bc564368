/*
 * Shows a store's products for one menu category, grouped by sub-category, and runs cart and
 * favourite actions on them through StoreMenuPresenter. onViewCreated reads the category, vendor,
 * sort and brand arguments, builds the sub-category adapter and calls loadProducts; the presenter
 * answers in showStoreProducts, which refills the shared subCategories list and scrolls to
 * targetSubCategoryId. Tapping a product loads its details, and showFoodDetails then builds
 * selectedFood and a CartSaveHelper and opens an add sheet, or an edit sheet when the product is
 * already in the local food database. Cart and favourite results return through
 * onCartItemsUpdated, refreshCartState and makeFoodFavouriteUnFavouriteSuccess, which close the
 * open sheet, post a cart-updated event and refresh the touched product row. The companion flags
 * reloadOnResume and showBottomPadding are read in onResume.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail.storeMenuFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import com.app.foodmandu.databinding.RestaurantStoreDetailFragmentBinding
import com.app.foodmandu.feature.cart.util.CartSaveHelper
import com.app.foodmandu.model.CartItem
import com.app.foodmandu.model.Food
import com.app.foodmandu.model.Restaurant
import com.app.foodmandu.model.event.FavouriteEvent
import com.app.foodmandu.model.listener.CartSaveListener
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.model.response.shoppingCarts.FavouriteItem
import com.app.foodmandu.model.response.shoppingCarts.FoodCart
import com.app.foodmandu.model.restaurant.FoodItemsDto
import com.app.foodmandu.model.restaurant.storeProduct.StoreProductResponse
import com.app.foodmandu.model.restaurant.storeProduct.SubCategoriesItem
import com.app.foodmandu.mvpArch.database.FoodDbManager
import com.app.foodmandu.mvpArch.feature.base.MasterFragmentNew
import com.app.foodmandu.mvpArch.feature.shared.adapter.storeSubCategoryListAdapter.StoreSubCategoryListAdapter
import com.app.foodmandu.mvpArch.feature.storeCartDialog.StoreAddToCartBottomSheet
import com.app.foodmandu.mvpArch.feature.storeCartDialog.StoreEditCartBottomSheet
import com.app.foodmandu.mvpArch.feature.storeDetail.storeFavouriteFragment.StoreMenuFavouriteFragment
import com.app.foodmandu.util.DialogUtil
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.extensions.hideView
import com.app.foodmandu.util.extensions.hideKeyboard as hideSoftKeyboard
import com.app.foodmandu.util.extensions.showView
import com.app.foodmandu.util.smoothScroller.CustomSmoothScroller
import helper.EventBusHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class StoreMenuFragment : MasterFragmentNew<StoreMenuView, StoreMenuPresenter>(), StoreMenuView,
    CartSaveListener {
    /**
     * Runs after a cart item is deleted; the presenter passes the product id as index. It closes
     * whichever sheet is open, saves the last quantity through cartSaveHelper and posts the cart
     * event. It then asks the adapter to refresh that product inside the sub-category at
     * subCategoryPosition. Progress is hidden in a post, after the list has handled that change,
     * or at once when no sub-category row is known.
     */
    override fun refreshCartState(index: Int?) {
        addToCartSheet?.dismiss()
        editCartSheet?.dismiss()
        cartSaveHelper?.save(quantity, "")

        EventBusHelper.notifyCartUpdated(EventBus.getDefault())
        subCategoryPosition?.let { safeSubCategoryPosition ->
            subCategoryAdapter?.notifyProductChanged(binding?.recyclerView, safeSubCategoryPosition, index)

            binding?.recyclerView?.post {
                hideProgress()
                Util.hideLoader()
            }
        } ?: run {
            hideProgress()
            Util.hideLoader()
        }
    }

    /**
     * Result of addProductToCart, with index being the product id passed through the presenter. A
     * null or empty cart list means the product is no longer in the cart, so its local Food row is
     * removed before the cart event is posted.
     */
    override fun onCartItemsUpdated(index: Int?, cartItems: List<CartItem>?) {
        addToCartSheet?.dismiss()

        editCartSheet?.dismiss()

        if (cartItems.isNullOrEmpty()) {
            // index is the changed product's id; 0 when none was passed.
            Food.deleteByItemId(index ?: 0)
        }

        EventBusHelper.notifyCartUpdated(EventBus.getDefault())
        subCategoryPosition?.let { safeSubCategoryPosition ->
            subCategoryAdapter?.notifyProductChanged(binding?.recyclerView, safeSubCategoryPosition, index)

            binding?.recyclerView?.post {
                Util.hideLoader()
                hideProgress()
            }
        } ?: run {
            Util.hideLoader()
            hideProgress()
        }
    }

    /**
     * As a sticky subscriber it would also receive the last posted GeneralSuccessResponse on
     * registering; the presenter calls it directly with the favourite response.
     */
    @Subscribe(sticky = true)
    override fun makeFoodFavouriteUnFavouriteSuccess(response: GeneralSuccessResponse?) {
        // On success, favouriteItem, the request last built by updateFavourite, decides the row:
        // action "Add" marks it favourite and any other action unmarks it. On failure, the flag
        // that updateFavourite set on selectedFood before the request is flipped back.
        if (response?.msgType == "SUCCESS") {
            EventBus.getDefault().post(FavouriteEvent(null))

            // Makes the favourites screen reload its list the next time it resumes.
            StoreMenuFavouriteFragment.reloadOnResume = true

            if (favouriteItem.action == "Add") {
                subCategoryAdapter?.updateFavouriteProduct(true, favouriteItem.productId?.toInt())
            } else {
                subCategoryAdapter?.updateFavouriteProduct(false, favouriteItem.productId?.toInt())
            }
        } else {
            // A toggle from the list, with no product details loaded, has no selectedFood to flip.
            selectedFood?.let { it.setFavourite(!it.isFavourite()) }
        }
    }

    override fun cartSaved() {
        //do nothing
    }

    override fun onResume() {
        super.onResume()
        // reloadOnResume is a shared flag set elsewhere; it is cleared after one reload so later
        // resumes do not fetch again.
        if (reloadOnResume) {
            loadProducts()
            reloadOnResume = false
        }
        updateBottomPadding()
    }

    /**
     * Needs selectedFood from showFoodDetails; before any product details have loaded, the !!
     * throws.
     */
    override fun toggleFavourite() {
        selectedFood!!.setFavourite(!selectedFood!!.isFavourite())
    }

    private var binding: RestaurantStoreDetailFragmentBinding? = null
    private var productResponse: StoreProductResponse? = null
    private var brandIds: ArrayList<Int>? = null
    /**
     * The adapter holds this same list instance, so it is only ever cleared and refilled in place,
     * never replaced.
     */
    val subCategories = ArrayList<SubCategoriesItem?>()
    private var subCategoryAdapter: StoreSubCategoryListAdapter? = null
    private var addToCartSheet: StoreAddToCartBottomSheet? = null
    private var editCartSheet: StoreEditCartBottomSheet? = null
    @JvmField var selectedFood: Food? = null
    private var cartSaveHelper: CartSaveHelper? = null
    /**
     * Last quantity text sent by addProductToCart; refreshCartState saves it and
     * revertQuantityChange clears it.
     */
    var quantity: String? = null
    /** The row of the product whose quantity was changed in the grid. */
    var position: Int? = null
    var isQuantityChanged = false
    /**
     * Sub-category row of the product last opened through loadProductDetails; cart results refresh
     * only that row, and null skips the refresh.
     */
    var subCategoryPosition: Int? = null
    private var layoutManager: LinearLayoutManager? = null

    /**
     * Compared with each subCategoryId in scrollToSubCategory; when nothing matches, no scroll
     * happens.
     */
    var targetSubCategoryId: Int? = -1

    override fun createPresenter(): StoreMenuPresenter {
        return StoreMenuPresenter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RestaurantStoreDetailFragmentBinding.inflate(layoutInflater)
        return binding!!.root
    }

    /**
     * A non-empty sub-category list shows the recycler view that holds the products; an empty or
     * null one shows the scroll view instead.
     */
    override fun showStoreProducts(productResponse: StoreProductResponse?) {
        this.productResponse = productResponse
        if (!productResponse?.subCategories.isNullOrEmpty()) {
            hideView(binding?.scrollView)
            showView(binding?.recyclerView)
            // Refilled in place because the adapter reads this list.
            subCategories.clear()
            val list = this.productResponse?.subCategories ?: ArrayList()
            subCategories.addAll(list)
            subCategoryAdapter?.notifyDataSetChanged()

            // Posted so the recycler has laid out the new rows before a position is targeted.
            binding?.recyclerView?.post {
                scrollToSubCategory()
                hideProgress()
            }
        } else {
            showView(binding?.scrollView)
            hideView(binding?.recyclerView)
            hideProgress()
        }
    }

    /**
     * Missing detail fields fall back to 0, 0.0 or false, so selectedFood always exists after this
     * call, even for a null response.
     */
    override fun showFoodDetails(singleProductItem: FoodItemsDto?) {
        hideProgress()
        //food object used by the cart save helper
        selectedFood = Food(
            menuCategoryId,
            singleProductItem?.productId ?: 0,
            singleProductItem?.name,
            singleProductItem?.price ?: 0.0,
            singleProductItem?.productDesc,
            singleProductItem?.isFavouriteProduct ?: false,
            singleProductItem?.oldPrice ?: 0.0,
            singleProductItem?.productDeliveryTargetId ?: 0,
            singleProductItem?.available ?: false,
            singleProductItem?.showItemImage ?: false
        )
        cartSaveHelper = CartSaveHelper(selectedFood, restaurant)
        cartSaveHelper?.listener = this

        // When pendingCartAdd is true, loaded details go straight to the cart with the stored
        // quantity and no sheet opens; loadProductDetails always resets it to false.
        if (pendingCartAdd == true) {
            showProgress()
            addProductToCart(singleProductItem?.productId, quantity)
            return
        }

        // The local food database picks the sheet: with no saved Food the add sheet opens, and
        // with one the edit sheet opens, preloaded with the saved quantity.
        val cartItem: Food? =
            singleProductItem?.productId?.let { FoodDbManager.getFoodById(it) }


        if (cartItem == null) {
            addToCartSheet = StoreAddToCartBottomSheet.newInstance(
                singleProductItem,
                { productId, quantity -> addProductToCart(productId, quantity) },
                { productId, _ -> updateFavourite(selectedFood?.isFavourite, productId?.toString()) }
            );

            addToCartSheet!!.show(requireActivity().supportFragmentManager, "storeAddToCArtBottomSheet")
        } else {
            singleProductItem!!.quantity = cartItem.quantity.toInt()
            editCartSheet = StoreEditCartBottomSheet.newInstance(
                singleProductItem,
                { productId, quantity -> addProductToCart(productId, quantity) },
                { productId -> deleteCartItem(productId) },
                { productId, _ -> updateFavourite(selectedFood?.isFavourite, productId?.toString()) }
            )
            editCartSheet!!.show(requireActivity().supportFragmentManager, "storeEditCartBottomSheet")
        }
        hideProgress()
    }

    override fun showProgress() {
        binding?.progress?.root?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        binding?.progress?.root?.visibility = View.GONE
    }

    /**
     * Defaults only; onViewCreated overwrites these from the arguments, and a missing bundle
     * leaves each one null.
     */
    private var menuCategoryId: String? = ""
    private var restaurant: Restaurant? = Restaurant()
    private var showSoldOutAtBottom: Boolean? = false
    private var sortBy: String? = "REL"
    private val categoryType = "CATEGORY"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        menuCategoryId = arguments?.getString("menuCategoryId")
        restaurant = arguments?.getSerializable("vendorData") as Restaurant?
        showSoldOutAtBottom = arguments?.getBoolean("showSoldOutAtBottom")
        sortBy = arguments?.getString("sortBy")
        brandIds = arguments?.getIntegerArrayList("brand")

        // The adapter's callbacks route row taps to details, hearts to updateFavourite and
        // removals to deleteCartItem, each with the product id.
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        subCategoryAdapter = StoreSubCategoryListAdapter(
            subCategoryList = subCategories,
            productOnClick = { productId, position -> loadProductDetails(productId, position) },
            actionTrigger = { isFavourite, productId -> updateFavourite(isFavourite, productId?.toString()) },
            cartRecall = { productId -> deleteCartItem(productId) },
            lifecycleOwner = viewLifecycleOwner
        )
        binding?.recyclerView?.layoutManager = layoutManager
        binding?.recyclerView?.setHasFixedSize(true)
        binding?.recyclerView?.adapter = subCategoryAdapter
        // With no animator, row refreshes from notifyProductChanged redraw without change
        // animations.
        binding?.recyclerView?.itemAnimator = null
        loadProducts()
    }

    /**
     * menuCategoryId is parsed with toInt, so it must hold digits. A null showSoldOutAtBottom is
     * sent as false, and a null restaurant id makes the presenter skip the request.
     */
    fun loadProducts() {
        val actionBrandIds = brandIds
        presenter.getStoreProducts(
            restaurant?.restaurantId?.toInt(),
            categoryType,
            menuCategoryId?.toInt(),
            sortBy,
            actionBrandIds,
            showSoldOutAtBottom ?: false
        )
    }

    var lastId: Long? = -1
    /**
     * id is the sub-category row that holds the tapped product. Without a valid session, the login
     * prompt replaces the request and every loader is hidden.
     */
    fun loadProductDetails(productId: Int?, id: Int?) {
        if (Util.isSessionValid(requireActivity())) {
            subCategoryPosition = id
            pendingCartAdd = false
            presenter.getProductDetails(productId)
        }else{
            showLoginPrompt()
            Util.hideLoader()
            hideProgress()
        }
    }

    // when set, loaded product details are added straight to the cart
    private var pendingCartAdd: Boolean? = false
    // The names the cart sheets' callbacks (app.store.StoreMenuActions) use.

    /** The order request is over: the page's progress state ends. */
    fun hideOrderLoader() = hideProgress()

    /** The sheet changed a product's cart count to quantity. */
    fun updateCartQuantity(productId: Int?, quantity: Int?) = addProductToCart(productId, quantity?.toString())

    /** The sheet's heart was tapped: the product's favourite state is sent. */
    fun toggleFavourite(isFavourite: Boolean?, productId: String?) = updateFavourite(isFavourite, productId)

    /** Closes the soft keyboard before a sheet's result is applied. */
    fun hideKeyboard() = hideSoftKeyboard()

    /** The sheet confirmed a product with quantity (as text). */
    fun onFoodItemClicked(productId: Int?, quantity: String?) = addProductToCart(productId, quantity)

    /**
     * The quantity text is parsed to a float, with null sent as "0"; for example "3" gives 3.0.
     * This path checks only isUserLoggedIn, while loadProductDetails checks isSessionValid. The
     * result comes back through onCartItemsUpdated.
     */
    fun addProductToCart(productId: Int?, quantity: String?) {
        this.quantity = quantity
        val foodCart = FoodCart().apply {
            vendorId = restaurant?.restaurantId?.toInt()
            this.productId = productId.toString()
            this.quantity = (quantity ?: "0").toFloat()
        }
        if (Util.isUserLoggedIn()) {
            presenter.addProductToCart(foodCart, productId)
        } else {
            showLoginPrompt()
            Util.hideLoader()
            hideProgress()
        }
    }

    /** The grid's quantity went to zero: the product leaves the cart. */
    fun removeFromCart(productId: Int?) {
        deleteCartItem(productId)
    }

    /** A quantity change that could not be sent: the rows show the cart as it was. */
    fun revertQuantityChange() {
        quantity = null
        isQuantityChanged = false
        subCategoryAdapter?.notifyDataSetChanged()
    }

    /**
     * Looks up the locally stored CartItem for the product. A null id or no stored item sends
     * nothing, and a logged-out user gets no prompt here. The result comes back through
     * refreshCartState.
     */
    fun deleteCartItem(productId: Int?) {
        if (Util.isUserLoggedIn()) {
            productId?.let { CartItem.getCartByProductId(it) }?.let { cartItem ->
                presenter.deleteCartItem(
                    cartItem.shoppingCartItemId,
                    restaurant?.restaurantId?.toInt(),
                    cartItem.shoppingCartId,
                    cartItem.productId
                )
            }
        }
    }

    companion object {
        /**
         * Shared by every instance and set from outside this class.
         */
        var showBottomPadding = false
        var reloadOnResume = false
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Last favourite request; the success handler reads this object, so it always reflects the
     * most recently built request.
     */
    private var favouriteItem = FavouriteItem()
    /**
     * isFavourite is the current state: true sends "Remove", and false or null sends "Add".
     * selectedFood and both sheets' icons change before the server answers, and a failed response
     * flips selectedFood back. Both login and a valid session are required.
     */
    fun updateFavourite(isFavourite: Boolean?, productId: String?) {
        favouriteItem = FavouriteItem().apply {
            vendorId = restaurant?.restaurantId
            this.productId = productId
        }
        if (Util.isUserLoggedIn() && Util.isSessionValid(requireActivity())) {
            if (isFavourite == true) {
                selectedFood?.isFavourite = false
                favouriteItem.action = "Remove"
                presenter.updateFavourite(favouriteItem)
                addToCartSheet?.updateFavouriteIcon(false)
                editCartSheet?.updateFavouriteIcon(false)

            } else {
                selectedFood?.isFavourite = true
                favouriteItem.action = "Add"
                presenter.updateFavourite(favouriteItem)
                addToCartSheet?.updateFavouriteIcon(true)
                editCartSheet?.updateFavouriteIcon(true)
            }
        } else {
            showLoginPrompt()
            Util.hideLoader()
            hideProgress()
        }
    }

    /**
     * Finds the first sub-category whose id equals targetSubCategoryId and smooth-scrolls to its
     * index; for example, the third entry gives position 2. With no match, or no context for the
     * scroller, nothing moves.
     */
    fun scrollToSubCategory() {
        val firstSubCategory: SubCategoriesItem? =
            subCategories.firstOrNull { it?.subCategoryId == targetSubCategoryId }
        firstSubCategory?.let {
            val position = subCategories.indexOf(firstSubCategory)
            val smoothScroller =
                binding?.recyclerView?.context?.let { CustomSmoothScroller(context = it) }
            smoothScroller?.targetPosition = position
            layoutManager?.startSmoothScroll(smoothScroller)
        }
    }

    fun updateBottomPadding() {
        // Bottom padding is the navigation_height dimension when the shared flag is set, and zero
        // otherwise.
        if (showBottomPadding) {
            binding?.recyclerView?.setPadding(
                0, 0, 0, requireContext().resources
                    .getDimensionPixelSize(R.dimen.navigation_height)
            )
        } else {
            binding?.recyclerView?.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * Confirm dialog asking the user to sign in; its buttons are handled by
     * ShowLoginPromptListener, which receives this fragment.
     */
    fun showLoginPrompt() {
        DialogUtil.showConfirmDialog(
            requireContext(),
            getString(R.string.please_sign_in),
            getString(R.string.you_need_to_sign_in_to_do_this),
            getString(R.string.signIn),
            getString(R.string.cancel),
            ShowLoginPromptListener(this)
        )
    }
}
