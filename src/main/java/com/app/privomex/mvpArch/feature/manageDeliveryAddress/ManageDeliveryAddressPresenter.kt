/*
 * Drives the address list by wrapping each request in an action object handed to ifViewAttached,
 * where a kind number picks the work. HomeDataListener turns either outcome of the layout reload
 * into one onLoaded call. HomeCategoryTask hands a layout answer to a TaskRunnable on its own
 * background thread.
 */
package com.app.foodmandu.mvpArch.feature.manageDeliveryAddress

import androidx.fragment.app.FragmentActivity
import app.api.task.PresenterTask
import app.deliveryaddress.DeliveryAddressLoadAction
import app.storesearch.actions.ActionDispatcher
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.feature.http.HomeCategoriesHttpService
import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.model.UserAddressDetail
import com.app.foodmandu.model.response.homePageLayout.HomePageLayoutResponse
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutInteractor
import com.app.foodmandu.mvpArch.feature.orderHistory.TaskRunnable
import com.app.foodmandu.mvpArch.feature.splashScreen.HomePageLayoutCallback
import io.reactivex.internal.operators.single.SingleCreate
import java.util.concurrent.Executors

/**
 * Presenter of the address list: the addresses (stored ones first, then the profile's), deleting
 * one, and the home layout that changes when the current address goes away.
 */
class ManageDeliveryAddressPresenter : BasePresenter<ManageDeliveryAddressView>() {

    /**
     * Shared with useCase below, so both names reach the same repository and its state.
     */
    val interactor = ManageDeliveryAddressInteractor()

    /** The same interactor, under the name the stored-address load reads. */
    @JvmField
    val useCase: ManageDeliveryAddressInteractor = interactor

    /** The profile (with its addresses) that checkout also reads. */
    val cartCheckoutInteractor = CartCheckoutInteractor()

    /**
     * At run time this cast checks only that the value is a SingleCreate and not its element type,
     * so a different Single subclass from getTokenSingle throws ClassCastException here.
     */
    @Suppress("UNCHECKED_CAST")
    fun createTokenRequest(): SingleCreate<Any> = getTokenSingle() as SingleCreate<Any>

    /** The stored addresses (DeliveryAddressLoadAction kind 0). */
    fun getUserAddresses() {
        ifViewAttached(DeliveryAddressLoadAction(this, 0))
    }

    /** The addresses from the server's profile (DeliveryAddressLoadAction kind 1). */
    fun refreshUserAddresses() {
        ifViewAttached(DeliveryAddressLoadAction(this, 1))
    }

    /** Deletes [address] (ActionDispatcher kind 4); onDeleteSuccess follows. */
    fun deleteAddress(address: UserAddressDetail?) {
        // Prefers shippingAddressId and falls back to addressId as text. A null address, or both
        // ids null, returns before any request. Example: shippingAddressId null and addressId 42
        // sends "42".
        val id = address?.shippingAddressId ?: address?.addressId?.toString() ?: return
        ifViewAttached(ActionDispatcher(this, id, 4))
    }

    /** Reloads and stores the home layout (PresenterTask kind 19); [onLoaded] runs once it is stored. */
    fun getHomePageData(activity: FragmentActivity, onLoaded: () -> Unit) {
        ifViewAttached(PresenterTask(this, 19, activity, HomeDataListener(onLoaded)))
    }

    /** Told when the home layout is stored (or why it was not); either way the list redraws. */
    class HomeDataListener(private val onLoaded: () -> Unit) : HomeCategoriesHttpService.HomeCategoriesListener {
        override fun onSuccess() {
            onLoaded()
        }

        /**
         * The message is dropped; only the fact that loading ended reaches onLoaded.
         */
        override fun onError(message: String?) {
            onLoaded()
        }
    }

    /**
     * Writes a home layout answer to the local tables off the main thread (TaskRunnable type 10),
     * then tells [callback] on the main thread.
     */
    class HomeCategoryTask(
        private val activity: FragmentActivity?,
        private val callback: HomePageLayoutCallback
    ) {
        /**
         * Only the first response is used: extra ones are ignored, and a call with none passes
         * null to TaskRunnable. Each call makes a new single-thread executor for that one task.
         */
        fun execute(vararg responses: HomePageLayoutResponse?) {
            val host = activity as? BaseMvpActivity<*, *>
            // A null activity, or one that is not a BaseMvpActivity, ends here with result 0 on
            // the calling thread, and no background work starts.
            if (host == null) {
                callback.onResult(0, "The screen is gone")
                return
            }
            Executors.newSingleThreadExecutor().execute(
                TaskRunnable(responses.firstOrNull(), null, host, callback)
            )
        }
    }
}
