/*
 * Runs a product search inside one vendor, whose id comes from the launching intent. Typed text is
 * debounced and sent to the presenter with a page number and a page size of 20. Results fill a
 * two-column grid, and later pages are appended as the user scrolls. When a product's data arrives
 * in showFoodItems, it becomes selectedFood and opens an add or edit sheet, chosen by whether the
 * local food database already holds it. The sheet's actions come back through addToCart,
 * removeFromCart and toggleFavourite, and the presenter's callbacks redraw the cart bar from the
 * local database and post cart-changed events.
 */
package com.app.foodmandu.mvpArch.feature.storeSearch

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material.ripple.ActionRunnable
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.product.click.DefaultUnitAction
import com.app.foodmandu.Log.Logger
import com.app.foodmandu.R
import com.app.foodmandu.databinding.ActivityStoreSearchBinding
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.feature.cart.util.CartSaveHelper
import com.app.foodmandu.model.CartItem
import com.app.foodmandu.model.Food
import com.app.foodmandu.model.Restaurant
import com.app.foodmandu.model.event.FavouriteEvent
import com.app.foodmandu.model.listener.CartSaveListener
import com.app.foodmandu.model.listener.OnClickListener
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.model.response.shoppingCarts.FavouriteItem
import com.app.foodmandu.model.response.shoppingCarts.FoodCart
import com.app.foodmandu.model.restaurant.FoodItemsDto
import com.app.foodmandu.mvpArch.database.FoodDbManager
import com.app.foodmandu.mvpArch.feature.cart.cartActivity.CartActivity
import com.app.foodmandu.mvpArch.feature.login.LoginActivity
import com.app.foodmandu.mvpArch.feature.orderHistory.OrderHistoryInvokeLambda
import com.app.foodmandu.mvpArch.feature.shared.adapter.productListAdapter.StoreProductListAdapter
import com.app.foodmandu.mvpArch.feature.shared.adapter.storeAutoSuggestAdapter.StoreAutoSuggestAdapter
import com.app.foodmandu.mvpArch.feature.storeCartDialog.StoreAddToCartBottomSheet
import com.app.foodmandu.mvpArch.feature.storeCartDialog.StoreEditCartBottomSheet
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.customView.EndlessRecyclerViewScrollListener
import com.app.foodmandu.util.customView.HorizontalDividerItemDecoration
import com.app.foodmandu.util.customView.TwoSpanGridSpacingItemDecoration
import com.app.foodmandu.util.extensions.fitSystemBars
import com.app.foodmandu.util.extensions.hide
import com.app.foodmandu.util.extensions.hideKeyboard
import com.app.foodmandu.util.extensions.setOnClick
import helper.EventBusHelper
import app.common.dispatch.StoreSearchActions
import app.common.dispatch.StoreSearchDelayedTask
import app.common.dispatch.StoreSearchTextActions
import kotlinx.serialization.internal.CartSummaryRefresh
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.store.CallbackAdapter
import app.tasks.MultiTaskRunnable
import app.ui.dispatch.ClickDispatcher as StoreUCFeatureInvoker
import java.util.Locale

class StoreSearchActivity : BaseMvpActivity<StoreSearchView,StoreSearchPresenter>(),StoreSearchView,CartSaveListener {


    /**
     * Initial search text read from the "keyword" extra in onCreate; when present, it is searched
     * at once.
     */
    private var keyword: String? = null
    /**
     * Last quantity string given to addToCart; it is reused by a pending add in showFoodItems and
     * by the local cart save in onSearchHistoryUpdated.
     */
    var quantity: String? = null
    /** Set when a product's quantity was changed in its sheet, before the cart request. */
    var isQuantityChanged = false
    /**
     * Created in onCreate over the grid's layout manager, but only attached to rvProducts once a
     * non-empty result list has been shown.
     */
    private var endlessScrollListener: EndlessRecyclerViewCallback?=null
    /**
     * Size of the whole accumulated products list, not of the last page.
     */
    var resultCount = 0
    /**
     * True only while a next-page request is in flight; showSearchResults appends when it is set
     * and replaces the list otherwise, and every new search clears it.
     */
    private var isPaginating = false
    /**
     * Pending debounced search; it is kept so the next keystroke can cancel it before posting a
     * new one.
     */
    private var searchRunnable: MultiTaskRunnable? = null
    /**
     * While true, text changes in etSearch schedule no search.
     */
    @JvmField var isSearchSuppressed = false

    @JvmField var binding:ActivityStoreSearchBinding?=null
    private lateinit var gridLayoutManager: GridLayoutManager
    var vendorId:String?=null
    var productAdapter: StoreProductListAdapter? = null
    @JvmField var selectedFood: Food?=null
    private var addToCartSheet: StoreAddToCartBottomSheet?=null
    private var editCartSheet: StoreEditCartBottomSheet?=null
    private var cartSaveHelper:CartSaveHelper?=null
    /**
     * Backing list handed to productAdapter in onCreate; it is cleared and refilled in place so
     * that same list object stays in use.
     */
    val products=ArrayList<FoodItemsDto>()
    /**
     * Backing list handed to suggestAdapter; showSuggestions refills it in place.
     */
    val suggestions=ArrayList<String>()
    lateinit var suggestAdapter: StoreAutoSuggestAdapter

    private val defaultString = ""
    /**
     * Replaced in onCreate by the intent's restaurant extra, which may be null, and passed to each
     * CartSaveHelper.
     */
    private var restaurant: Restaurant? = Restaurant()
    /**
     * Starts at 1 and is reset to 1 by each new search; onLoadMore adds 1 per page, so it stays
     * null if ever set to null.
     */
    var pageNumber:Int?=1
    private val pageSize : Int? = 20
    private val handler = Handler(Looper.getMainLooper())
    /**
     * When true, showFoodItems adds the product straight to the cart with the stored quantity
     * instead of opening a sheet.
     */
    @JvmField var isPendingCartAdd: Boolean? = false
    private val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        CallbackAdapter(this, 9)
    )

    override fun onAddToCartSuccess() {
        // The toast text is the added_to_cart string followed directly by the product name.
        Util.showToast(this, getString(R.string.added_to_cart) + selectedFood?.name)
        EventBusHelper.postCartChanged(EventBus.getDefault())
        addToCartSheet?.dismiss()
    }

    override fun createPresenter(): StoreSearchPresenter {
        return StoreSearchPresenter()
    }

    /**
     * A null or empty list only hides the suggestion panel and leaves results as they are;
     * otherwise suggestions replace the results, no-results view and cart bar.
     */
    override fun showSuggestions(list: List<String>?) {
        if (list.isNullOrEmpty()) {
            binding?.llSuggestions?.visibility = View.GONE
            return
        }
        binding?.llNoResults?.visibility = View.GONE
        binding?.llResults?.visibility = View.GONE
        hide(binding?.cartBar?.root)
        binding?.llSuggestions?.visibility = View.VISIBLE
        suggestions.clear()

        suggestions.addAll(list)
        binding?.rvSuggestions?.adapter?.notifyDataSetChanged()

    }

    override fun onSearchHistoryUpdated() {
        // Redraws the cart bar, closes whichever sheet is open and saves quantity locally through
        // cartSaveHelper.
        updateCartSummary()
        addToCartSheet?.dismiss()
        editCartSheet?.dismiss()
        Util.dismissProgressDialog()

        Util.dismissProgressDialog()
        // Relies on showFoodItems having built cartSaveHelper for the current product; the !!
        // throws if none exists yet.
        cartSaveHelper!!.save(quantity, "")
        EventBusHelper.postCartChanged(EventBus.getDefault())
        productAdapter?.notifyDataSetChanged()
        binding?.rvProducts?.post(ActionRunnable(this, 20))
    }

    override fun showProgress() {
        binding?.progressLayout?.root?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        binding?.progressLayout?.root?.visibility = View.GONE
    }

    override fun hidePaginationLoader() {
        isPaginating = false
        hideProgress()
    }

    /** A cart item was removed: the cart bar follows the local cart. */
    override fun stopRefreshing() {
        updateCartSummary()
    }

    override fun showRecentSearches(list: List<String>) {
        showSuggestions(list)
    }

    override fun onSuggestionsError() {
        binding?.llSuggestions?.visibility = View.GONE
    }

    /**
     * False once the activity is finishing or destroyed.
     */
    override fun isViewActive(): Boolean = !isFinishing && !isDestroyed

    /**
     * Page 1 replaces products and later pages append. For example, a first page of 20 then a
     * second of 12 gives 32 items and a count of 32.
     */
    override fun showSearchResults(response: List<FoodItemsDto>) {
        binding?.llSuggestions?.visibility = View.GONE
        if (!isPaginating) {
            products.clear()
        }

        if (response.isNotEmpty()) {

            updateCartSummary()
            products.addAll(response)
        }
        // Checked on the accumulated list, so an empty later page leaves earlier results on
        // screen.
        if (products.isEmpty()) {
            val keyword = binding?.etSearch?.text?.toString()
            binding?.llNoResults?.visibility = View.VISIBLE
            binding?.llResults?.visibility = View.GONE
            hide(binding?.cartBar?.root)
            binding?.tvNoResults?.text = java.lang.String.format(
                Locale.getDefault(),
                "No results found for : \u201C%s\u201D",
                keyword.toString()
            )

        } else {
            val keyword = binding?.etSearch?.text?.toString()
            binding?.llNoResults?.visibility = View.GONE
            binding?.llResults?.visibility = View.VISIBLE
            hide(binding?.cartBar?.root)
            // Cleared once a page has arrived, so the scroll listener may ask for the next one.
            endlessScrollListener?.loading = false
            productAdapter?.notifyDataSetChanged()
            endlessScrollListener?.let { binding?.rvProducts?.addOnScrollListener(it) }

            resultCount = products.size
            binding?.tvKeyword?.text = java.lang.String.format(
                Locale.getDefault(),
                "\u201C%s\u201D",
                keyword.toString()
            )
            binding?.tvResultCount?.text = java.lang.String.format(
                Locale.getDefault(),
                "$resultCount Results Found for ", resultCount.toString()
            )

        }
    }

    override fun onItemAddedToCart(list: List<Any>?) {
        updateCartSummary()

        // A null or empty reply removes the selected product's local food row, using id 0 when
        // none is selected.
        if (list.isNullOrEmpty()) {
            Food.deleteByItemId(selectedFood?.foodId ?: 0)
        }
        Util.showToast(this, selectedFood?.name + getString(R.string.is_added_to_cart))
        EventBusHelper.postCartChanged(EventBus.getDefault())
        addToCartSheet?.dismiss()
        productAdapter?.notifyDataSetChanged()
        binding?.rvProducts?.post(StoreSearchDelayedTask(1))
    }



    /**
     * Recomputes the cart bar from the local food rows for this vendor, not from the server.
     */
    fun updateCartSummary() {
        // Both an empty and a null vendorId become "-1" before the lookup.
        val vendorIdStr = if (vendorId == "") "-1" else vendorId
        val foodList = FoodDbManager.getFoodsByRestaurantId(vendorIdStr ?: "-1")

        val itemCount = foodList.size
        var totalPrice = 0.0

        for (food in foodList) {
            // A row with a null totalPrice adds 0.
            totalPrice += food?.totalPrice ?: 0.0
        }

        // For example, a total of 250.5 shows as "Rs. 250.50/-"; the decimal mark follows the
        // default locale.
        binding?.cartBar?.tvTotalPrice?.text = String.format(Locale.getDefault(), "Rs. %.2f/-", totalPrice)

        // For example, 1 gives "1 Item", 3 gives "3 Items" and 0 gives "0 Item".
        binding?.cartBar?.tvItemCount?.text = "$itemCount${if (itemCount > 1) " Items" else " Item"}"


        // The bar is shown when the local total is above zero.
        val show = vendorId.equals(vendorId, false) && totalPrice > 0.0
        val view = binding?.cartBar?.root
        // The slide animation runs on every call, even when the bar is already in that state.
        if (show) {
            view?.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_translate_from_bottom))
        } else {
            view?.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_translate_to_bottom))
        }
        view?.visibility = if (show) View.VISIBLE else View.GONE
        binding?.cartBar?.viewCart?.visibility = if (show) View.VISIBLE else View.GONE
    }



    /**
     * vendorId must be null or an integer string; toInt throws on anything else. The page number
     * and size are sent as they stand.
     */
    fun searchProducts(s: String) {
        presenter.getProducts(
            s,
            pageNumber,
            pageSize,
            vendorId?.toInt()
        )
    }

    override fun cartSaved() {

    }


    /**
     * A null quantity string becomes 0, and a non-numeric one makes toFloat throw. Logged-out
     * users are sent to login and no cart request is made.
     */
    fun addToCart(integer: Int?, s: String?) {
        updateCartSummary()
        quantity = s

        val item = FoodCart()
        item.vendorId = vendorId?.toInt()
        item.productId = integer.toString()
        item.quantity = (s ?: "0").toFloat()

        if (Util.isLoggedIn()) {
            Util.dismissProgressDialog()
            presenter.addToCartWithChecking(item)
        } else {
            isInternalNavigation = true
            Util.dismissProgressDialog()
            startActivity(Intent(this, LoginActivity::class.java))
        }


        // Posted after one second whether or not a cart request was made.
        Handler(Looper.getMainLooper()).postDelayed(StoreSearchDelayedTask(0), 1000)
    }

    /**
     * Does nothing unless the user is logged in and a local cart item matches the product id; the
     * server call then uses that item's cart ids.
     */
    fun removeFromCart(integer: Int?) {
        updateCartSummary()
        if (Util.isLoggedIn()) {
            val cartItem = integer?.let { CartItem.getCartByProductId(it) }
            if (cartItem != null) {
                presenter.removeFromCart(
                    cartItem.shoppingCartItemId,
                    vendorId?.toInt(),
                    cartItem.shoppingCartId
                )

                Handler(Looper.getMainLooper()).postDelayed(StoreSearchDelayedTask(2), 1000)
            }
        }

    }

    override fun onFavouriteError() {
        // Reverts the optimistic flip made in toggleFavourite; selectedFood must be set.
        selectedFood!!.isFavourite = !selectedFood!!.isFavourite
    }

    /**
     * The favourite flag and the sheet icon flip before the server answers; the error paths flip
     * the flag back. Without a login or network, nothing happens. A null isFavourite is treated as
     * not favourite and sends "Add".
     */
    fun toggleFavourite(isFavourite: Boolean?, productId: String?){
        val item=FavouriteItem()
        item.vendorId=vendorId
        item.productId=productId
        if (Util.isLoggedIn() && Util.isNetworkAvailable(this)) {
            if (isFavourite == true) {
                selectedFood?.isFavourite = false
                item.action="Remove"
                presenter.makeFoodFavouriteUnFavourite(item)
                addToCartSheet?.updateFavouriteIcon(false)

            } else {
                selectedFood?.isFavourite = true
                item.action="Add"
                presenter.makeFoodFavouriteUnFavourite(item)
                addToCartSheet?.updateFavouriteIcon(true)

            }
        }
    }

    override fun showError(msg: String?) {
        updateCartSummary()
        Util.dismissProgressDialog()
        // toBoolean is true only for the text "true", ignoring case, and false for null. That case
        // opens login and finishes this screen, and the message is still shown afterwards.
        if (msg.toBoolean()) {
            Logger.showMessage(this, getString(R.string.session_expired))
            val intent= Intent(this, LoginActivity::class.java)
            startActivity(intent)
            finish()
        }
        Logger.showMessage(this, msg)
    }

    /**
     * A quantity chosen in a product's sheet: the cart gets that quantity of the product.
     */
    fun onFoodItemClicked(productId: Int?, quantity: String?) {
        // Marks the change before addToCart starts the cart request.
        isQuantityChanged = true
        addToCart(productId, quantity)
    }

    /**
     * The edit sheet's remove button: the product leaves the cart and the sheet closes.
     */
    fun showFoodDetail(productId: Int?) {
        removeFromCart(productId)
        editCartSheet?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops delivery of EventBus events, including the sticky favourite response, to this
        // activity.
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding= ActivityStoreSearchBinding.inflate(layoutInflater)
        enableEdgeToEdge()
        setContentView(binding?.root)
        binding?.root?.let { fitSystemBars(it) }
        vendorId=intent?.getStringExtra("vendorId")
        // A missing extra leaves restaurant null rather than the default instance.
        restaurant = intent?.getSerializableExtra("intent_restaurant_data") as Restaurant?
        keyword=intent.getStringExtra("keyword")
        binding?.ivBack.setOnClick(object : OnClickListener {
            override fun onClicked() {
                isInternalNavigation = true
                onBackPressedDispatcher.onBackPressed()
            }

        })
        binding?.tvSearch.setOnClick(object : OnClickListener {
            override fun onClicked() {
                initSearch()
            }
        })
        // The keyboard search key starts a fresh search from page 1, like tvSearch, and returning
        // true consumes the action.
        binding?.etSearch?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard(this)
                isPaginating = false
                pageNumber = 1
                searchProducts(binding?.etSearch?.text.toString())
                return@setOnEditorActionListener true
            }
            false
        }


        // Two columns; GridLayoutManager is a LinearLayoutManager, so the same manager also drives
        // the endless scroll callback.
        gridLayoutManager = GridLayoutManager(this, 2)
        val spacingInPx: Int = resources?.getDimensionPixelSize(R.dimen.margin_small) ?: 0
        val itemDecoration = TwoSpanGridSpacingItemDecoration(spacingInPx)
        binding?.rvProducts?.addItemDecoration(itemDecoration)
        binding?.rvProducts?.layoutManager = gridLayoutManager

        productAdapter = StoreProductListAdapter(
            products,
            "StoreSearchFragment",
            StoreSearchTextActions(this,1),
            OrderHistoryInvokeLambda(this,7),
            StoreSearchActions(this,3),
            DefaultUnitAction(3),
            CartSummaryRefresh(this,14)
        )
        binding?.rvProducts?.adapter=productAdapter

        val layoutManager = LinearLayoutManager(this)
        binding?.rvSuggestions?.layoutManager = layoutManager

        binding?.rvSuggestions?.addItemDecoration(HorizontalDividerItemDecoration(this))
        suggestAdapter = StoreAutoSuggestAdapter(suggestions,
            StoreSearchTextActions(this,2))
        binding?.rvSuggestions?.setAdapter(suggestAdapter)

        endlessScrollListener = EndlessRecyclerViewCallback(gridLayoutManager)
        if (!keyword.isNullOrEmpty()) {
            // The text is set before the watcher is attached, so the starting keyword does not
            // also schedule a debounced search; it is searched directly on the next line.
            binding?.etSearch?.setText(keyword)
            searchProducts(keyword ?: "")
            binding?.etSearch?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {
                }

                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                    // Debounce: only search once typing pauses for 500 ms
                    if (!isSearchSuppressed) {
                        isPaginating = false
                        if (searchRunnable != null) {
                            handler.removeCallbacks(searchRunnable!!)
                        }
                        // A new runnable holds the current text, so the search that finally runs
                        // uses the last text typed, 500 ms after the last change.
                        searchRunnable = MultiTaskRunnable(charSequence, this@StoreSearchActivity, 3)
                        handler.postDelayed(searchRunnable!!, 500)
                    }
                }

                override fun afterTextChanged(editable: Editable) {
                }
            })
        } else {
            // Same debounced watcher as above, attached when no starting keyword was given.
            binding?.etSearch?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {
                }

                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                    // Debounce: only search once typing pauses for 500 ms
                    if (!isSearchSuppressed) {
                        isPaginating = false
                        if (searchRunnable != null) {
                            handler.removeCallbacks(searchRunnable!!)
                        }
                        searchRunnable = MultiTaskRunnable(charSequence, this@StoreSearchActivity, 3)
                        handler.postDelayed(searchRunnable!!, 500)
                    }
                }

                override fun afterTextChanged(editable: Editable) {
                }
            })
        }
        binding?.cartBar?.viewCart?.setOnClickListener(StoreUCFeatureInvoker(this,14))

    }

    /**
     * Missing fields of dto fall back to 0, 0.0 or false. A fresh CartSaveHelper is built per
     * product with this activity as its listener.
     */
    override fun showFoodItems(dto: FoodItemsDto?) {
        selectedFood = Food(
            defaultString,
            dto?.productId ?: 0, dto?.name, dto?.price ?: 0.0,
            dto?.productDesc, dto?.isFavouriteProduct ?: false,
            dto?.oldPrice ?: 0.0,
            dto?.productDeliveryTargetId ?: 0,
            dto?.available ?: false,dto?.showItemImage ?: false
        )
        cartSaveHelper = selectedFood?.let { CartSaveHelper(it,restaurant) }
        cartSaveHelper?.listener=this
        if(isPendingCartAdd==true) {
            addToCart(dto?.productId, quantity)
        } else {
            val cartItem=dto?.productId?.let { FoodDbManager.getFoodById(it) }
            hideProgress()
            Util.dismissProgressDialog()
            if (cartItem != null) {
                // The sheet starts from the locally stored quantity, cut to an integer, so 2.0
                // becomes 2.
                dto?.setQuantity(cartItem.quantity.toInt())
                editCartSheet=StoreEditCartBottomSheet.newInstance(dto,StoreSearchActions(this,1),
                    StoreSearchTextActions(this,0),StoreSearchActions(this,2))
                editCartSheet?.show(supportFragmentManager,"storeEditCartBottomSheet")
            }else{
                addToCartSheet=StoreAddToCartBottomSheet.newInstance(dto,StoreSearchActions(this,4),
                    StoreSearchActions(this,0))
                addToCartSheet?.show(supportFragmentManager,"storeAddToCArtBottomSheet")
            }
        }

    }

    @Subscribe(sticky = true)
    override fun makeFoodFavouriteUnFavouriteSuccess(response: GeneralSuccessResponse?) {
        // Only a "SUCCESS" message type keeps the new flag and tells other subscribers through
        // FavouriteEvent; anything else, or null, flips selectedFood back.
        if (response != null && response.msgType == "SUCCESS") {
            EventBus.getDefault().post(FavouriteEvent(null))
        } else {
            selectedFood!!.isFavourite = !selectedFood!!.isFavourite
        }
    }



    override fun onCartClicked() {
        // When opened with "review_and_add", the cart button just returns to the previous screen.
        if (intent.hasExtra("review_and_add")) {
            isInternalNavigation=true
            onBackPressedDispatcher.onBackPressed()
        } else {
            // With no connection, the tap does nothing here.
            if (Util.checkInternetConnection(this)) {

                if(Util.isLoggedIn()) {

                    val vendorId = vendorId
                    isInternalNavigation=true
                    val intent = Intent(this, CartActivity::class.java)
                    intent.putExtra("isCartActionbar", true)
                    intent.putExtra("cartRestaurantId", vendorId)
                    intent.putExtra("STORE", "STORE")
                    intent.putExtra("is_from_vendor_type_store", true)
                    // Launched through activityResultLauncher, so the cart screen's result reaches
                    // the callback registered at field setup.
                    activityResultLauncher.launch(intent)

                } else {
                    // A logged-out user gets a toast and the login screen, and this screen stays
                    // open.
                    Toast.makeText(this, getString(R.string.session_expired),
                        Toast.LENGTH_SHORT).show()
                    startActivity(Intent(this, LoginActivity::class.java))
                }
            }
        }
    }
    private fun initSearch() {
        hideKeyboard(this)
        isPaginating = false
        pageNumber = 1
        searchProducts(binding?.etSearch?.text.toString())
    }

    /**
     * Runs inside this activity, sharing pageNumber, isPaginating and binding with the search
     * methods.
     */
    private inner class EndlessRecyclerViewCallback(manager: LinearLayoutManager) :
        EndlessRecyclerViewScrollListener(
            manager
        ) {
        override fun onLoadMore() {

            // Set before the request, so showSearchResults appends the page instead of replacing
            // the list.
            isPaginating = true
            pageNumber = pageNumber?.plus(1)
            searchProducts(binding?.etSearch?.text?.toString() ?: "")
        }
    }




    companion object {
        /** The request code of the cart screen opened from this screen. */
        const val REQUEST_CODE = 1001
        /** Read by the click helpers so this class is loaded before they run. */
        @JvmField var classInit = 0
    }
}
