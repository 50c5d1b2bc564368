/*
 * Bundles three unrelated callback roles in one class: a Mosby view action, a
 * CallbackToFutureAdapter resolver and a Google Maps marker-click listener, each reading its
 * inputs from the untyped primary and secondary fields. The caller must build an instance with
 * exactly the objects its role expects, because every path casts them unchecked and a mismatch
 * throws ClassCastException only when the callback fires. In the view-action role, opcode picks a
 * branch that first fetches a token from the presenter, chains one network call on it, and routes
 * success and error to the view or presenter. Most of those branches hand the resulting disposable
 * to the presenter's disposables. The resolver role runs a block on a supplied executor while
 * sharing a cancellation flag with the completer, and the marker role flips a shared boolean
 * reference.
 */
package app.api.task

import android.content.Context
import android.location.Location
import android.os.Trace
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.CancelFlagRunnable
import androidx.work.FutureBlockRunnable
import com.app.foodmandu.feature.bottomNav.MainActivity
import com.app.foodmandu.feature.bottomNav.MainActivityPresenter
import com.app.foodmandu.feature.bottomNav.MainActivityView
import com.app.foodmandu.feature.bottomNav.home.HomePresenter
import com.app.foodmandu.feature.bottomNav.home.HomeView
import com.app.foodmandu.model.UpdateProfile
import com.app.foodmandu.model.changePassword.ChangePasswordRequest
import com.app.foodmandu.model.deleteAccount.DeleteAccountRequest
import com.app.foodmandu.model.request.LogAction
import com.app.foodmandu.model.response.shoppingCarts.FavouriteItem
import com.app.foodmandu.model.response.shoppingCarts.FoodCart
import com.app.foodmandu.model.voucher.AddVoucherRequest
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutPresenter
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutView
import com.app.foodmandu.mvpArch.feature.cart.cartFragment.CartFragmentPresenter
import com.app.foodmandu.mvpArch.feature.cart.cartFragment.CartFragmentView
import com.app.foodmandu.mvpArch.feature.changePassword.ChangePasswordPresenter
import com.app.foodmandu.mvpArch.feature.changePassword.ChangePasswordView
import com.app.foodmandu.mvpArch.feature.deliveryBoyTracking.MapActivity
import com.app.foodmandu.mvpArch.feature.editShoppingCartDialog.EditShoppingCartDialogPresenter
import com.app.foodmandu.mvpArch.feature.editShoppingCartDialog.EditShoppingCartDialogView
import com.app.foodmandu.mvpArch.feature.feedback.SendFeedbackPresenter
import com.app.foodmandu.mvpArch.feature.feedback.SendFeedbackView
import com.app.foodmandu.mvpArch.feature.restaurantDetail.RestaurantDetailPresenter
import com.app.foodmandu.mvpArch.feature.restaurantDetail.RestaurantDetailView
import com.app.foodmandu.mvpArch.feature.shared.model.RegisterToken
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailFragmentPresenter
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailFragmentView
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailRevampFragmentPresenter
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailRevampFragmentView
import com.app.foodmandu.mvpArch.feature.universalSearch.universalSearch.UniversalSearchActivity
import com.app.foodmandu.mvpArch.feature.universalSearch.universalSearch.UniversalSearchPresenter
import com.app.foodmandu.mvpArch.feature.universalSearch.universalSearch.UniversalSearchView
import com.app.foodmandu.mvpArch.feature.updateProfile.UpdateProfilePresenter
import com.app.foodmandu.mvpArch.feature.updateProfile.UpdateProfileView
import com.app.foodmandu.mvpArch.feature.updateProfile.deleteAccount.DeleteAccountPresenter
import com.app.foodmandu.mvpArch.feature.updateProfile.deleteAccount.DeleteAccountView
import com.app.foodmandu.mvpArch.feature.voucherVault.VoucherVaultPresenter
import com.app.foodmandu.mvpArch.feature.voucherVault.VoucherVaultView
import com.app.foodmandu.util.extensions.ensureSingle
import com.app.foodmandu.util.extensions.toRequestBody
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.gson.Gson
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import com.app.foodmandu.model.response.feedbackNew.FeedbackResponseNew
import com.app.foodmandu.model.response.GeneralSuccessResponse

// One shared callback type; the opcode picks which of the bundled actions an instance performs.
class TaskDispatcher(
    val primary: Any?,
    val secondary: Any?,
    val opcode: Int,
) : MvpBasePresenter.ViewAction<MvpView>,
    CallbackToFutureAdapter.Resolver<Any?>,
    GoogleMap.OnMarkerClickListener {

    /**
     * Reorders its arguments onto the primary constructor: binding becomes primary, callback
     * becomes secondary and value becomes opcode, so for example ("x", 5, p) yields primary = p,
     * secondary = "x", opcode = 5.
     */
    constructor(callback: String?, value: Int, binding: Any?) : this(binding, callback, value)

    /**
     * Resolver role, which ignores opcode: primary must be the Executor and secondary the
     * zero-argument block to run, and the completer is handed to the submitted runnable.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        val executor = primary as Executor
        val block = secondary as Function0<*>
        // This flag is the only state shared between the cancellation listener and the submitted
        // runnable; both receive the same instance.
        val isCancelled = AtomicBoolean(false)
        // The trailing 1 is passed through unchanged to the runnable's constructor, and the same
        // value is passed to the task runnable below.
        val cancellationListener = CancelFlagRunnable(isCancelled, 1)
        // The listener is registered before the task is submitted, so a cancellation that happens
        // while the task is queued is still recorded.
        completer.addCancellationListener(cancellationListener, Executor { it.run() })
        // Submission happens after the listener is attached, so the executor thread and the
        // cancelling thread both see the one flag from the start.
        executor.execute(FutureBlockRunnable(isCancelled, completer, block, 1))
        // The Resolver contract uses the returned object only as a label when the future is
        // printed, so Unit carries no result; the real outcome goes through the completer.
        return Unit
    }

    /**
     * View-action role: each branch casts primary, secondary and view to the types that branch
     * needs. Opcodes 1, 14 to 17, 21, 26 and any value with no branch fall through to the feedback
     * branch at the end.
     */
    override fun run(view: MvpView) {
        // Almost every branch follows the same chain: getTokenSingle, then flatMap into the
        // request so the request always receives the token, then ensureSingle. The safe-call
        // subscribe means nothing runs when ensureSingle yields null. Each branch then sends the
        // result to one success and one error handler.
        when (opcode) {
            0 -> {
                // Opcode 0 loads a restaurant's details by its String id.
                val presenter = primary as RestaurantDetailPresenter
                val restaurantId = secondary as String
                val restaurantView = view as RestaurantDetailView

                // Without a network the branch returns before hiding the loading indicator, so the
                // view keeps its current loading state and no request is made.
                if (!restaurantView.hasNetwork()) return

                restaurantView.hideLoading()
                // The also block runs only when subscribe returned a disposable, so the presenter
                // can dispose the request later; a null disposables container skips it.
                presenter.getTokenSingle()
                    .flatMap { token -> presenter.getRestaurantDetail(restaurantId, token) }
                    .ensureSingle()
                    ?.subscribe(
                        { response -> restaurantView.onGetRestaurantDetails(response) },
                        { error -> restaurantView.onError(error) },
                    )?.also { disposable -> presenter.disposables?.b(disposable) }
            }

            // Opcode 2 is the checkout variant; secondary is an Int, and it is passed after the
            // token, the reverse of opcode 0's argument order.
            2 -> {
                val presenter = primary as CartCheckoutPresenter
                val orderId = secondary as Int
                val checkoutView = view as CartCheckoutView

                checkoutView.hideLoading()
                presenter.getTokenSingle()
                    .flatMap { token -> presenter.getRestaurantDetail(token, orderId) }
                    .ensureSingle()
                    ?.subscribe(
                        checkoutView::onGetRestaurantDetails,
                        checkoutView::onError,
                    )?.also { disposable -> presenter.disposables?.b(disposable) }
            }

            // Opcode 3 posts the cart to attach a delivery person and, unlike its neighbours, does
            // not hide the loading indicator first.
            3 -> {
                val presenter = primary as CartCheckoutPresenter
                val cart = secondary as FoodCart
                val checkoutView = view as CartCheckoutView

                presenter.getTokenSingle()
                    .flatMap { token -> presenter.addDeliveryBoyToOrderDeliveredOnline(token, cart) }
                    .ensureSingle()
                    ?.subscribe(
                        checkoutView::onAddDeliveredBoyOnline,
                        checkoutView::onError,
                    )?.also { disposable -> presenter.disposables?.b(disposable) }
            }

            // Opcode 4 clears the previous cart and adds the favourite item for quick checkout.
            4 -> {
                val presenter = primary as CartCheckoutPresenter
                val favouriteItem = secondary as FavouriteItem
                val checkoutView = view as CartCheckoutView

                checkoutView.hideLoading()
                presenter.getTokenSingle()
                    .flatMap { token -> presenter.clearPreviousAndAddToCart(token, favouriteItem) }
                    .ensureSingle()
                    ?.subscribe(
                        checkoutView::onClearPreviousAddToCartQuickCheckout,
                        checkoutView::onError,
                    )?.also { disposable -> presenter.disposables?.b(disposable) }
            }

            // Opcode 5 updates the profile. The nullable cast on success accepts a null response,
            // and an error with no localized message is shown as an empty string.
            5 -> {
                val presenter = primary as UpdateProfilePresenter
                val profile = secondary as UpdateProfile
                val updateView = view as UpdateProfileView

                updateView.hideLoading()
                presenter.getTokenSingle()
                    .flatMap { token -> presenter.updateProfile(token, profile) }
                    .ensureSingle()
                    ?.subscribe(
                        { response -> updateView.showUpdateSuccess(response as GeneralSuccessResponse?) },
                        { error -> updateView.showError(error.localizedMessage ?: "") },
                    )?.also { disposable -> presenter.disposables?.b(disposable) }
            }

            // Opcode 6 deletes a cart item. The success handler receives both the response and the
            // original cart, so the view can tell which cart was affected.
            6 -> {
                val presenter = primary as CartFragmentPresenter
                val cart = secondary as FoodCart
                val cartView = view as CartFragmentView

                cartView.hideLoading()
                presenter.getTokenSingle()
                    .flatMap { token -> presenter.deleteCartItem(token, cart) }
                    .ensureSingle()
                    ?.subscribe(
                        { response -> cartView.clearAndAddToCartSuccess(response, cart) },
                        cartView::onError,
                    )?.also { disposable -> presenter.disposables?.b(disposable) }
            }

            // Opcode 7 clears the previous cart and adds the favourite item, using the cart view's
            // dedicated success and error callbacks rather than the generic onError.
            7 -> {
                val presenter = primary as CartFragmentPresenter
                val favouriteItem = secondary as FavouriteItem
                val cartView = view as CartFragmentView

                cartView.hideLoading()
                presenter.getTokenSingle()
                    .flatMap { token ->
                        presenter.clearPreviousClearAndAddToCart(token, favouriteItem)
                    }
                    .ensureSingle()
                    ?.subscribe(
                        cartView::onSuccessClearPreviousClearAddToCart,
                        cartView::onErrorClearPreviousClearAddToCart,
                    )?.also { disposable -> presenter.disposables?.b(disposable) }
            }

            // Opcode 8 removes a cart type by its Int id through the dedicated
            // removeCartTypeRevamp callbacks.
            8 -> {
                val presenter = primary as CartFragmentPresenter
                val orderId = secondary as Int
                val cartView = view as CartFragmentView

                cartView.hideLoading()
                presenter.getTokenSingle()
                    .flatMap { token -> presenter.removeCartTypeRevamp(token, orderId) }
                    .ensureSingle()
                    ?.subscribe(
                        cartView::removeCartTypeRevampSuccess,
                        cartView::removeCartTypeRevampError,
                    )?.also { disposable -> presenter.disposables?.b(disposable) }
            }

            // Opcode 9 deletes the account. On success the presenter, not the view, handles the
            // response, which must be a non-null GeneralSuccessResponse or the cast in the handler
            // throws.
            9 -> {
                val presenter = primary as DeleteAccountPresenter
                val request = secondary as DeleteAccountRequest
                val deleteAccountView = view as DeleteAccountView

                deleteAccountView.hideLoading()
                // The error handler passes localizedMessage as it is, so showMessage can receive
                // null here.
                presenter.getTokenSingle()
                    .flatMap { token -> presenter.deleteAccount(token, request) }
                    .ensureSingle()
                    ?.subscribe(
                        { response -> presenter.onAccountDeleted(deleteAccountView, response as GeneralSuccessResponse) },
                        { error -> deleteAccountView.showMessage(error.localizedMessage) },
                    )?.also { disposable -> presenter.disposables?.b(disposable) }
            }

            // Opcode 10 fetches store detail with only the token. The result goes to the
            // presenter's storeDetailFilters along with the Context held in secondary, so
            // filtering happens in the presenter.
            10 -> {
                val presenter = primary as StoreDetailFragmentPresenter
                val context = secondary as Context
                val detailView = view as StoreDetailFragmentView

                detailView.hideLoading()
                presenter.getTokenSingle()
                    .flatMap { token -> presenter.getStoreDetailNewCleared(token) }
                    .ensureSingle()
                    ?.subscribe(
                        { restaurantDetail ->
                            presenter.storeDetailFilters(restaurantDetail, context)
                        },
                        detailView::onError,
                    )?.also { disposable -> presenter.disposables?.b(disposable) }
            }

            // Opcode 11 fetches the rating for a store id and is gated on network availability,
            // like opcode 0.
            11 -> {
                val presenter = primary as StoreDetailFragmentPresenter
                val restaurantId = secondary as String
                val detailView = view as StoreDetailFragmentView

                // This early return happens before any loading call, and this branch never hides
                // the loading indicator anyway.
                if (!detailView.hasNetwork()) return

                presenter.getTokenSingle()
                    .flatMap { token -> presenter.storeRating(token, restaurantId) }
                    .ensureSingle()
                    ?.subscribe(
                        detailView::onGetStoreRatingSuccess,
                        detailView::onError,
                    )?.also { disposable -> presenter.disposables?.b(disposable) }
            }

            // Opcode 12 is the revamped store-detail load. Success goes to the presenter's
            // storeDetailRevampFilters with the Context, and errors are shown as text, empty when
            // no message exists.
            12 -> {
                val presenter = primary as StoreDetailRevampFragmentPresenter
                val context = secondary as Context
                val detailView = view as StoreDetailRevampFragmentView

                detailView.hideLoading()
                presenter.getTokenSingle()
                    .flatMap { token -> presenter.getStoreDetailRevamp(token) }
                    .ensureSingle()
                    ?.subscribe(
                        { storeDetail ->
                            presenter.storeDetailRevampFilters(storeDetail, context)
                        },
                        { error -> detailView.showError(error.localizedMessage ?: "") },
                    )?.also { disposable -> presenter.disposables?.b(disposable) }
            }

            // Opcode 13 posts the universal search query. Success passes the data and the activity
            // held in secondary to the presenter's filterMainData, and the error path is routed to
            // onSearchResult.
            13 -> {
                val presenter = primary as UniversalSearchPresenter
                val searchActivity = secondary as UniversalSearchActivity
                val searchView = view as UniversalSearchView

                presenter.getTokenSingle()
                    .flatMap { token -> presenter.postQueryUniversalSearch(token) }
                    .ensureSingle()
                    ?.subscribe(
                        { searchData -> presenter.filterMainData(searchData, searchActivity) },
                        searchView::onSearchResult,
                    )?.also { disposable -> presenter.disposables?.b(disposable) }
            }

            // Opcode 18 requests quick-push location data and lets the MainActivity held in
            // secondary parse it with the presenter and view. Failures go to the view's dedicated
            // error handler.
            18 -> {
                val presenter = primary as MainActivityPresenter
                val mainActivity = secondary as MainActivity
                val mainView = view as MainActivityView

                presenter.getTokenSingle()
                    .flatMap { token -> presenter.getQuickPushLocation(token) }
                    .ensureSingle()
                    ?.subscribe(
                        { data ->
                            mainActivity.parseQuickPushLocationData(data, presenter, mainView)
                        },
                        { error -> mainView.handleQuickPushLocationApiError(error) },
                    )?.also { disposable -> presenter.disposables?.b(disposable) }
            }

            // Opcode 19 registers a push token; secondary is the new token string.
            19 -> {
                val newToken = secondary as String
                val presenter = primary as MainActivityPresenter
                val mainView = view as MainActivityView

                // The DTO pairs the token with the platform literal "android". Both handlers are
                // empty, so success and failure are silent, but the disposable is still tracked.
                RegisterToken(newToken, "android").let { tokenDto ->
                    presenter.getTokenSingle()
                        .flatMap { value -> presenter.registerToken(value, tokenDto) }
                        .ensureSingle()
                        ?.subscribe(
                            { },
                            { },
                        )?.also { disposable -> presenter.disposables?.b(disposable) }
                }
            }

            // Opcode 20 logs an app launch, with the LogAction in secondary.
            20 -> {
                val logAction = secondary as LogAction
                val presenter = primary as MainActivityPresenter
                val mainView = view as MainActivityView

                // Fire-and-forget: the subscription is not tracked by the presenter.
                presenter.getTokenSingle()
                    .flatMap { value -> presenter.logAppLaunch(value, logAction) }
                    .ensureSingle()
                    ?.subscribe(
                        { },
                        { },
                    )
            }

            // Opcode 22 logs a user behaviour event from the home screen. Like opcode 20 it
            // swallows errors and keeps no disposable.
            22 -> {
                val logAction = secondary as LogAction
                val presenter = primary as HomePresenter
                val homeView = view as HomeView

                // Fire-and-forget: the subscription is not tracked by the presenter.
                presenter.getTokenSingle()
                    .flatMap { value -> presenter.logUserBehaviour(value, logAction) }
                    .ensureSingle()
                    ?.subscribe(
                        { },
                        { },
                    )
            }

            // Opcode 23 loads home content for the location held in secondary.
            23 -> {
                val homeLocation = secondary as Location
                val presenter = primary as HomePresenter
                val homeView = view as HomeView

                // Latitude and longitude are read from the Location once, when the token arrives.
                // The empty error handler means a failed load leaves the home view unchanged.
                presenter.getTokenSingle()
                    .flatMap { token ->
                        presenter.getMediumHomeData(homeLocation.latitude, homeLocation.longitude, token)
                    }
                    .ensureSingle()
                    ?.subscribe(
                        { response ->
                            homeView.getHomeBannerDataSuccessWithDynamicContent(response)
                        },
                        { },
                    )?.also { disposable -> presenter.disposables?.b(disposable) }
            }

            // Opcode 24 swaps the usual roles: the request is in primary and the presenter in
            // secondary, so building it in the usual order fails at the first cast.
            24 -> {
                val voucherRequest = primary as AddVoucherRequest
                val presenter = secondary as VoucherVaultPresenter
                val vaultView = view as VoucherVaultView

                vaultView.hideLoading()
                Gson().toJson(voucherRequest.toRequestBody())
                presenter.getTokenSingle()
                    .flatMap { token -> presenter.addVouchers(token, voucherRequest) }
                    .ensureSingle()
                    ?.subscribe(
                        { response -> vaultView.showMessage(response as GeneralSuccessResponse?) },
                        { error -> vaultView.showMessage(error.localizedMessage) },
                    )?.also { disposable -> presenter.disposables?.b(disposable) }
            }

            // Opcode 25 changes the password. A null response reaches showSuccess through the
            // nullable cast, and the error message may be null.
            25 -> {
                val presenter = primary as ChangePasswordPresenter
                val request = secondary as ChangePasswordRequest
                val passwordView = view as ChangePasswordView

                passwordView.hideLoading()
                presenter.getTokenSingle()
                    .flatMap { token -> presenter.changePassword(token, request) }
                    .ensureSingle()
                    ?.subscribe(
                        { response -> passwordView.showSuccess(response as GeneralSuccessResponse?) },
                        { error -> passwordView.showErrorMessage(error.localizedMessage) },
                    )?.also { disposable -> presenter.disposables?.b(disposable) }
            }

            // Opcode 27 is the edit-cart dialog's clear-and-add flow, mirroring opcode 4 but with
            // the dialog view's own callbacks.
            27 -> {
                val favouriteItem = secondary as FavouriteItem
                val presenter = primary as EditShoppingCartDialogPresenter
                val editShoppingCartDialogView = view as EditShoppingCartDialogView

                editShoppingCartDialogView.hideLoading()
                presenter.getTokenSingle()
                    .flatMap { token -> presenter.clearPreviousAndAddToCart(token, favouriteItem) }
                    .ensureSingle()
                    ?.subscribe(
                        editShoppingCartDialogView::onClearPreviousAddToCartSuccess,
                        editShoppingCartDialogView::onClearPreviousAddToCartError,
                    )?.also { disposable -> presenter.disposables?.b(disposable) }
            }

            // Opcode 28 adds the FoodCart held in secondary to the cart from the edit dialog.
            28 -> {
                val foodCart = secondary as FoodCart
                val presenter = primary as EditShoppingCartDialogPresenter
                val editShoppingCartDialogView = view as EditShoppingCartDialogView

                editShoppingCartDialogView.hideLoading()
                presenter.getTokenSingle()
                    .flatMap { token -> presenter.addToCart(token, foodCart) }
                    .ensureSingle()
                    ?.subscribe(
                        editShoppingCartDialogView::addToShoppingCartSuccess,
                        editShoppingCartDialogView::addToShoppingCartError,
                    )?.also { disposable -> presenter.disposables?.b(disposable) }
            }

            else -> {
                // Fallback branch: any opcode not matched above is treated as a feedback
                // submission, so secondary must be the feedback String and primary a
                // SendFeedbackPresenter.
                val feedbackString = secondary as String
                val presenter = primary as SendFeedbackPresenter
                val feedbackView = view as SendFeedbackView

                feedbackView.hideLoading()
                presenter.getTokenSingle()
                    .flatMap { token -> presenter.sendFeedBackRequest(token, feedbackString) }
                    .ensureSingle()
                    ?.subscribe(
                        { response -> feedbackView.onFeedbackSent(response as FeedbackResponseNew) },
                        { error -> feedbackView.showErrorMessage(error.localizedMessage ?: "") },
                    )?.also { disposable -> presenter.disposables?.b(disposable) }
            }
        }
    }

    /**
     * Marker role, independent of opcode: primary must be a Ref.BooleanRef shared with whoever
     * built the listener, and secondary the MapActivity.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        // Each call flips the shared flag: false becomes true and true becomes false, so three
        // clicks starting from false leave it true. Both branches show the info window of the
        // activity's stored marker, not necessarily the clicked one.
        val handled = primary as Ref.BooleanRef
        val mapActivity = secondary as MapActivity

        // Toggles the shared flag on every click.
        handled.element = if (handled.element) {
            mapActivity.marker?.showInfoWindow()
            false
        } else {
            mapActivity.marker?.showInfoWindow()
            true
        }

        // Returning true consumes the click, so the map's default marker behaviour, moving the
        // camera and opening the info window, does not run.
        return true
    }
}
