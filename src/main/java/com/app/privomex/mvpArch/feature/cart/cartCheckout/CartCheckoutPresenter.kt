package com.app.foodmandu.mvpArch.feature.cart.cartCheckout

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.api.task.ApiSingleTask
import app.api.task.CheckoutRequestFunction
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.feature.shared.repository.RestaurantRepository
import com.app.foodmandu.model.ShoppingCartTotals
import com.app.foodmandu.model.response.homePageLayout.HomePageLayoutResponse
import com.app.foodmandu.model.response.shoppingCarts.FavouriteItem
import com.app.foodmandu.model.response.shoppingCarts.FoodCart
import com.app.foodmandu.mvpArch.feature.cartConfirm.CartConfirmInteractor
import com.app.foodmandu.mvpArch.feature.orderHistory.TaskRunnable
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailInteractor
import io.reactivex.Single
import io.reactivex.internal.operators.single.SingleCreate
import java.util.concurrent.Executors

/**
 * Presenter of the checkout screen. The requests themselves are the view actions the screen hands
 * to ifViewAttached (config, totals, validation, payment, order); they reach the server through
 * the interactors held here.
 */
class CartCheckoutPresenter : BasePresenter<CartCheckoutView>() {

    /** Cart totals, voucher list, gateway tokens and the order itself. */
    val cartConfirmInteractor = CartConfirmInteractor()

    /** The validation that runs before an order is placed. */
    val checkoutInteractor = CheckoutInteractor()

    /** Cart items, saved addresses and the user's profile. */
    val cartCheckoutInteractor = CartCheckoutInteractor()

    /** Deleting a saved delivery address. */
    val deliveryAddressInteractor = DeliveryAddressInteractor()

    /** Refreshing the profile after an address change. */
    val manageDeliveryAddressInteractor = ManageDeliveryAddressInteractor()

    /** Cart item changes and favourites made from the checkout item list. */
    val storeDetailInteractor = StoreDetailInteractor()

    /** Adding a voucher code typed on the voucher sheet. */
    val voucherVaultInteractor = VoucherVaultInteractor()

    private val restaurantRepository = RestaurantRepository()

    /**
     * The totals rows last shown on the screen, in server order; the last row is the grand total
     * that payment gateways charge.
     */
    var shoppingCartTotals: List<ShoppingCartTotals>? = null

    /**
     * The vendor's opening hours, asked with the given token; the vendor id is sent as text.
     */
    fun getRestaurantDetail(token: String, vendorId: Int): Single<*> =
        SingleCreate(ApiSingleTask(restaurantRepository, token, vendorId.toString(), disposables, 11))

    /**
     * Sends one changed cart line to the server cart.
     */
    fun addDeliveryBoyToOrderDeliveredOnline(token: String, cart: FoodCart): Single<*> =
        CheckoutRequestFunction(this, cart, 21).invoke(token) as Single<*>

    /**
     * Adds or removes a favourite for an item of the checkout list.
     */
    fun clearPreviousAndAddToCart(token: String, favouriteItem: FavouriteItem): Single<*> =
        CheckoutRequestFunction(this, favouriteItem, 24).invoke(token) as Single<*>

    override fun destroy() {
        super.destroy()
        // Requests still running must not reach a closed screen.
        disposables?.dispose()
    }

    /**
     * Stores a freshly loaded home layout in the local tables off the main thread, then reports
     * through the callback on the activity's main thread.
     */
    class HomeCategoryTask(
        private val activity: FragmentActivity,
        private val callback: HomePageLayoutCallback,
    ) {
        fun execute(response: HomePageLayoutResponse?) {
            val host = activity as? BaseMvpActivity<*, *>
            if (host == null) {
                // Without the app's base activity there is nothing to store the layout for.
                callback.invoke(0, null)
                return
            }
            executor.execute(TaskRunnable(response, 10, host, callback))
        }

        companion object {
            private val executor = Executors.newSingleThreadExecutor()
        }
    }
}
