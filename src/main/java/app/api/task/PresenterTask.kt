/*
 * Sends presenter requests and repository calls through one object whose integer kind picks the
 * branch to run, with target, first and second cast to the types that branch expects. In run,
 * called as a Mosby view action with the attached view, most branches take the presenter's token
 * Single and flat-map it through an adapter that builds the request. They then subscribe a
 * ConsumerSingleObserver whose two consumers handle success and error, passing the observer to a
 * and then to b on the presenter's disposables. Subscribe is the body of a Single created from
 * this object: it calls the repository's defaultApi and hands the outer emitter to the observer's
 * consumers. As a Google Tasks continuation, then copies a finished task's outcome into a
 * TaskCompletionSource and uses a shared AtomicBoolean and CancellationTokenSource for a task that
 * ended with neither.
 */
package app.api.task

import android.content.Context

import androidx.fragment.app.FragmentActivity

import account.AccountCallback
import account.AccountRequest
import actions.PairAction
import actions.ViewHandler
import adapters.IndexedAdapter
import adapters.PresenterCall
import address.AddressAdapter
import address.AddressRequest
import bridges.BridgeAdapter
import callbacks.CallbackConsumer
import callbacks.EmitterCallback
import callbacks.OrderEmitterCallback
import callbacks.RepositoryEmitterCallback
import cart.CartAdapter
import checkout.CheckoutAdapter
import checkout.CheckoutBinding
import checkout.CheckoutCall
import checkout.CheckoutError
import checkout.CheckoutRequest
import checkout.CheckoutResult
import closures.PairClosure
import delegates.DelegateAdapter
import direction.DirectionAdapter
import handlers.IndexedHandler
import handlers.PairHandler
import listeners.ListenerCallback
import login.SocialLoginSource
import mappers.MapperAdapter
import rating.RatingCallback
import receivers.ReceiverAdapter
import receivers.ViewReceiver
import relays.RelayAction
import responders.LoginResponder
import splash.SplashCallback
import splash.SplashRequest
import storemenu.StoreMenuAdapter
import storemenu.StoreMenuError
import storemenu.StoreMenuResult
import voucher.VoucherCallback
import wiring.WiringAdapter
import app.api.task.PresenterActionFunction as MultiCapture
import app.api.task.CheckoutRequestFunction as PairCallback
import app.api.task.AdapterItemCallback as SingleCapture
import app.api.task.ApiSingleTask as LoginCall

import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.feature.bottomNav.home.HomeFragment
import com.app.foodmandu.feature.bottomNav.home.HomePresenter
import com.app.foodmandu.feature.bottomNav.home.HomeView
import com.app.foodmandu.feature.homeCategories.CategoryListPresenter
import com.app.foodmandu.feature.http.HomeCategoriesHttpService
import com.app.foodmandu.feature.orderHistory.orderHistoryDetail.orderHistoryDetailFragment.OrderHistoryDetailPresenter
import com.app.foodmandu.feature.orderHistory.orderHistoryDetail.orderHistoryDetailFragment.OrderHistoryDetailView
import com.app.foodmandu.feature.shared.repository.CategoryListRepository
import com.app.foodmandu.feature.shared.repository.DeleteAccountRepository
import com.app.foodmandu.feature.shared.repository.HomeRepository
import com.app.foodmandu.feature.shared.repository.OrderRepository
import com.app.foodmandu.model.AddAddressDTO
import com.app.foodmandu.model.CancelOrderRequest
import com.app.foodmandu.model.OrderHistory
import com.app.foodmandu.model.SocialLogin
import com.app.foodmandu.model.UserAddress
import com.app.foodmandu.model.listener.UserProfileListener
import com.app.foodmandu.model.login.SocialLoginRequest
import com.app.foodmandu.model.request.LogAction
import com.app.foodmandu.model.response.shoppingCarts.FoodCart
import com.app.foodmandu.model.voucher.AddVoucherRequest
import com.app.foodmandu.mvpArch.database.SyneVikDbManager
import com.app.foodmandu.mvpArch.feature.account.AccountFragmentLogOutAction
import com.app.foodmandu.mvpArch.feature.account.AccountPresenter
import com.app.foodmandu.mvpArch.feature.account.AccountView
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.`CartCheckoutFragment$getHomePageData$1`
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutPresenter
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutView
import com.app.foodmandu.mvpArch.feature.cart.cartFragment.CartFragmentPresenter
import com.app.foodmandu.mvpArch.feature.cart.cartFragment.CartFragmentView
import com.app.foodmandu.mvpArch.feature.categoryDetail.CategoryDetailListListener
import com.app.foodmandu.mvpArch.feature.customLocation.DirectionMapCallback
import com.app.foodmandu.mvpArch.feature.customLocation.DirectionMapPresenter
import com.app.foodmandu.mvpArch.feature.customLocation.DirectionMapView
import com.app.foodmandu.mvpArch.feature.customLocation.cartDeliveryToAddress.CartDeliveryToAddressPresenter
import com.app.foodmandu.mvpArch.feature.customLocation.cartDeliveryToAddress.CartDeliveryToAddressView
import com.app.foodmandu.mvpArch.feature.login.LoginPresenter
import com.app.foodmandu.mvpArch.feature.login.LoginView
import com.app.foodmandu.mvpArch.feature.manageDeliveryAddress.ManageDeliveryAddressPresenter
import com.app.foodmandu.mvpArch.feature.notification.NotificationPresenter
import com.app.foodmandu.mvpArch.feature.notification.NotificationView
import com.app.foodmandu.mvpArch.feature.preferredLocation.PreferredLocationActivity
import com.app.foodmandu.mvpArch.feature.preferredLocation.PreferredLocationAdapter
import com.app.foodmandu.mvpArch.feature.preferredLocation.PreferredLocationCallback
import com.app.foodmandu.mvpArch.feature.preferredLocation.PreferredLocationPresenter
import com.app.foodmandu.mvpArch.feature.preferredLocation.PreferredLocationView
import com.app.foodmandu.mvpArch.feature.restaurantDetail.RestaurantDetailPresenter
import com.app.foodmandu.mvpArch.feature.restaurantDetail.RestaurantDetailView
import com.app.foodmandu.mvpArch.feature.splashScreen.SplashScreenPresenter
import com.app.foodmandu.mvpArch.feature.splashScreen.SplashScreenView
import com.app.foodmandu.mvpArch.feature.storeDetail.IndexedAction
import com.app.foodmandu.mvpArch.feature.storeDetail.storeMenuFragment.StoreMenuPresenter
import com.app.foodmandu.mvpArch.feature.storeDetail.storeMenuFragment.StoreMenuView
import com.app.foodmandu.mvpArch.feature.universalSearch.universalSearch.SearchPageCallback
import com.app.foodmandu.mvpArch.feature.universalSearch.universalSearch.UniversalSearchPresenter
import com.app.foodmandu.mvpArch.feature.universalSearch.universalSearch.UniversalSearchView
import com.app.foodmandu.mvpArch.feature.vendorRating.VendorRatingActivity
import com.app.foodmandu.mvpArch.feature.vendorRating.VendorRatingPresenter
import com.app.foodmandu.mvpArch.feature.vendorRating.VendorRatingView
import com.app.foodmandu.mvpArch.feature.voucherVault.VoucherVaultPresenter
import com.app.foodmandu.mvpArch.feature.voucherVault.VoucherVaultView
import com.app.foodmandu.util.FormValidation
import com.app.foodmandu.util.LocationPreference
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.extensions.asSingleOrNull
import com.app.foodmandu.util.extensions.toRequestBody
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.synevik.library.ui.screens.chats_list.ActionDispatcher
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.single.SingleCreate
import io.reactivex.internal.operators.single.SingleFlatMap

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.internal.Ref

/**
 * One class serving several callback interfaces; [kind] selects the branch that runs
 * for a view action or an emitter subscription.
 */
class PresenterTask : MvpBasePresenter.ViewAction<MvpView>, Continuation<Any?, Any?>, SingleOnSubscribe<Any> {
    /**
     * Object the branch casts to its concrete type: a repository in subscribe, usually a presenter
     * in run (a VendorRatingActivity for kind 12, a UserAddress for kind 15), and a
     * TaskCompletionSource in then.
     */
    val target: Any?
    val kind: Int
    /**
     * First and second are the two arguments of a branch, and their types change with kind. For
     * kind 3, first is the String given to CheckoutResult and second the Int? given to
     * CheckoutCall. In then they are the AtomicBoolean and the CancellationTokenSource.
     */
    val first: Any?
    val second: Any?

    constructor(target: Any?, kind: Int, first: Any?, second: Any?) {
        // This constructor takes target, kind, first, second, while the next takes target, second,
        // first, kind. A call site that mixes up the two forms puts its values into the wrong
        // slots, and the first cast of the branch fails.
        this.kind = kind
        this.target = target
        this.first = first
        this.second = second
    }

    /**
     * First is typed String? in this form, so it only suits branches whose first value is a
     * String, such as 0, 3, 4, 6, 7, 10, 12, 24, 25 or 26.
     */
    constructor(target: Any?, second: Any?, first: String?, kind: Int) {
        this.kind = kind
        this.target = target
        this.second = second
        this.first = first
    }

    /**
     * Fixes kind at 17, the login form branch of run, where first is checked with
     * FormValidation.validate and second only for emptiness, and target must be the
     * LoginPresenter.
     */
    constructor(first: String?, second: String?, target: LoginPresenter?) {
        this.kind = 17
        this.first = first
        this.second = second
        this.target = target
    }

    /**
     * Runs when something subscribes to a Single built from this object. Kinds 24, 25 and 26 have
     * their own branches, and every other kind is treated as an order cancellation, so target must
     * then be an OrderRepository.
     */
    override fun subscribe(emitter: SingleEmitter<Any>) {
        when (kind) {
            24 -> {
                val alpha = target as CategoryListRepository
                val alpha1 = first as String
                val alpha2 = second as CompositeDisposable?
                val userApiInterface = alpha.defaultApi
                val userApiObservable = (userApiInterface?.getHomePageLayout(alpha1)).asSingleOrNull()
                if (userApiObservable != null) {
                    // The outer Single's emitter goes into both consumers: the success one through
                    // PairClosure, together with the repository, and the error one through
                    // EmitterCallback. What this Single reports is therefore left to those
                    // handlers.
                    val e = ConsumerSingleObserver<Any>(CallbackConsumer(PairClosure(emitter, alpha, 3), 0), CallbackConsumer(EmitterCallback(emitter, 1), 1))
                    userApiObservable.a(e)
                    // The observer reaches b only when second held a CompositeDisposable; with a
                    // null second this step is skipped.
                    alpha2?.b(e)
                }
            }
            25 -> {
                val alpha = target as DeleteAccountRepository
                val alpha1 = first as String
                val alpha2 = second as CompositeDisposable?
                val userApiInterface = alpha.defaultApi
                // Same shape as kind 24, but it calls getDeleteForm on a DeleteAccountRepository,
                // and the repository is given to the success consumer together with the emitter.
                val userApiObservable = (userApiInterface?.getDeleteForm(alpha1)).asSingleOrNull()
                if (userApiObservable != null) {
                    val e = ConsumerSingleObserver<Any>(CallbackConsumer(EmitterCallback(emitter, alpha, 4), 6), CallbackConsumer(EmitterCallback(emitter, 5), 7))
                    userApiObservable.a(e)
                    alpha2?.b(e)
                }
            }
            26 -> {
                val alpha = target as HomeRepository
                val alpha1 = first as String
                // Here second is a LogAction rather than a CompositeDisposable. It is turned into
                // the request body by toRequestBody, and the observer goes to the repository's own
                // disposables instead.
                val alpha2 = second as LogAction
                val userApiInterface = alpha.defaultApi
                val userApiObservable = (userApiInterface?.logClickAction(alpha1, alpha2.toRequestBody())).asSingleOrNull()
                if (userApiObservable != null) {
                    // Unlike the other subscribe branches, the error consumer is a RelayAction
                    // around IndexedHandler and is not given the emitter; only the success path
                    // receives it.
                    val e = ConsumerSingleObserver<Any>(CallbackConsumer(RepositoryEmitterCallback(emitter, alpha, 0), 8), RelayAction(IndexedHandler(29), 12))
                    userApiObservable.a(e)
                    alpha.disposables?.b(e)
                }
            }
            else -> {
                val alpha = target as OrderRepository
                val alpha1 = first as CancelOrderRequest
                val alpha2 = second as CompositeDisposable?
                val userApiInterface = alpha.defaultApi
                // ConnectData stays null when asSingleOrNull gives nothing, and the guard below
                // then skips the disposables step too.
                var connectData: ConsumerSingleObserver<Any>? = null
                val orderObservable = (userApiInterface?.cancelRecurringOrder(alpha1.toRequestBody())).asSingleOrNull()
                if (orderObservable != null) {
                    connectData = ConsumerSingleObserver<Any>(CallbackConsumer(OrderEmitterCallback(emitter, alpha, 1), 20), CallbackConsumer(EmitterCallback(emitter, 12), 21))
                    orderObservable.a(connectData)
                }
                // Both the observer and a CompositeDisposable in second must be non-null. A
                // subscribed observer with a null second is simply not passed to b.
                if (connectData != null && alpha2 != null) {
                    alpha2.b(connectData)
                }
            }
        }
    }

    /**
     * Called with the attached view. Each branch casts view to the view type of its own screen, so
     * kind must agree with the view as well as with target, first and second.
     */
    override fun run(view: MvpView) {
        when (kind) {
            0 -> {
                val alpha = target as RestaurantDetailPresenter
                val alpha1 = first as String
                val alpha2 = second as String
                val restaurantView = view as RestaurantDetailView
                // Ref.ObjectRef is Kotlin's holder for a captured mutable local. The same holder
                // goes into MultiCapture with the presenter and both strings, so the code there
                // can read and replace its value during the token flat-map.
                val ref = Ref.ObjectRef<String>()
                ref.element = ""
                // Without network, nothing is requested and no loading call is made. With network,
                // hideLoading runs before the token Single is requested.
                if (restaurantView.hasNetwork()) {
                    restaurantView.hideLoading()
                    val tokenSingle = alpha.getTokenSingle()
                    // SingleFlatMap subscribes to the token Single and, on its success, applies
                    // the mapper to get the request Single. The observer below therefore gets
                    // either the request's result or an error from either step.
                    val orderObservable = SingleFlatMap<Any, Any>(tokenSingle, TaskAdapter(MultiCapture(ref, alpha, alpha1, alpha2), 12)).asSingleOrNull()
                    if (orderObservable != null) {
                        // ConsumerSingleObserver takes the success consumer first and the error
                        // consumer second; here both wrap the same view through ViewCallback, with
                        // the ints 5 and 6.
                        val connectData = ConsumerSingleObserver<Any>(TaskAdapter(ViewCallback(restaurantView, 5), 13), TaskAdapter(ViewCallback(restaurantView, 6), 14))
                        orderObservable.a(connectData)
                        // The same a-then-b ending closes most branches of run: a receives the
                        // observer first, then the presenter's disposables, when not null, receive
                        // it through b.
                        alpha.disposables?.b(connectData)
                    }
                }
            }
            2 -> {
                val alpha = target as CartCheckoutPresenter
                val alpha1 = first as FragmentActivity
                // View is not used in this branch. The activity and the CartCheckoutFragment
                // listener from first and second go to the success consumer, and only the listener
                // goes to the error consumer.
                val alpha2 = second as `CartCheckoutFragment$getHomePageData$1`
                val tokenSingle = alpha.getTokenSingle()
                val orderObservable = SingleFlatMap<Any, Any>(tokenSingle, CheckoutAdapter(CheckoutRequest(alpha, 1), 17)).asSingleOrNull()
                if (orderObservable != null) {
                    val connectData = ConsumerSingleObserver<Any>(CheckoutAdapter(PairCallback(alpha1, alpha2, 17), 18), CheckoutAdapter(SingleCapture(alpha2, 11), 19))
                    orderObservable.a(connectData)
                    alpha.disposables?.b(connectData)
                }
            }
            3 -> {
                val alpha = target as CartCheckoutPresenter
                // Here second is read before first. The Int? goes to CheckoutCall for the request,
                // while the String goes with the view to CheckoutResult for the success path.
                val alpha1 = second as Int?
                val alpha2 = first as String
                val checkoutView = view as CartCheckoutView
                checkoutView.hideLoading()
                val tokenSingle = alpha.getTokenSingle()
                val orderObservable = SingleFlatMap<Any, Any>(tokenSingle, CheckoutAdapter(CheckoutCall(alpha, alpha1, 0), 23)).asSingleOrNull()
                if (orderObservable != null) {
                    val connectData = ConsumerSingleObserver<Any>(CheckoutAdapter(CheckoutResult(checkoutView, alpha2, 0), 24), CheckoutAdapter(CheckoutError(checkoutView, 11), 25))
                    orderObservable.a(connectData)
                    alpha.disposables?.b(connectData)
                }
            }
            4 -> {
                val alpha = target as CartCheckoutPresenter
                // Same as kind 3, except the request is built from an AddVoucherRequest in second
                // through CheckoutBinding, and CheckoutResult and CheckoutError get the ints 2 and
                // 23 instead of 0 and 11.
                val alpha1 = second as AddVoucherRequest
                val alpha2 = first as String
                val checkoutView = view as CartCheckoutView
                checkoutView.hideLoading()
                val tokenSingle = alpha.getTokenSingle()
                val orderObservable = SingleFlatMap<Any, Any>(tokenSingle, CheckoutBinding(PairCallback(alpha, alpha1, 23), 17)).asSingleOrNull()
                if (orderObservable != null) {
                    val connectData = ConsumerSingleObserver<Any>(CheckoutBinding(CheckoutResult(checkoutView, alpha2, 2), 18), CheckoutBinding(CheckoutError(checkoutView, 23), 19))
                    orderObservable.a(connectData)
                    alpha.disposables?.b(connectData)
                }
            }
            6 -> {
                val alpha = target as CartFragmentPresenter
                val alpha1 = second as Int?
                val alpha2 = first as String
                val cartFragmentView = view as CartFragmentView
                val tokenSingle = alpha.getTokenSingle()
                // TripleCallback carries the presenter, the Int? and the String together into the
                // request step. Unlike kinds 3 and 4, no loading call is made on the view first.
                val orderObservable = SingleFlatMap<Any, Any>(tokenSingle, CartAdapter(TripleCallback(alpha, alpha1, alpha2, 10), 12)).asSingleOrNull()
                if (orderObservable != null) {
                    val connectData = ConsumerSingleObserver<Any>(CartAdapter(ViewHandler(cartFragmentView, 4), 13), CartAdapter(ViewHandler(cartFragmentView, 5), 14))
                    orderObservable.a(connectData)
                    alpha.disposables?.b(connectData)
                }
            }
            7 -> {
                val alpha = target as DirectionMapPresenter
                val alpha1 = first as String
                val alpha2 = second as String
                val customLocationView = view as DirectionMapView
                customLocationView.hideLoading()
                val tokenSingle = alpha.getTokenSingle()
                // In TripleCallback the int 11 sits between the presenter and the two strings,
                // while kind 6 puts its int 10 last; the argument order differs from branch to
                // branch.
                val orderObservable = SingleFlatMap<Any, Any>(tokenSingle, DirectionAdapter(TripleCallback(alpha, 11, alpha1, alpha2), 15)).asSingleOrNull()
                if (orderObservable != null) {
                    val connectData = ConsumerSingleObserver<Any>(DirectionAdapter(DirectionMapCallback(customLocationView, 0), 10), DirectionAdapter(DirectionMapCallback(customLocationView, 1), 11))
                    orderObservable.a(connectData)
                    alpha.disposables?.b(connectData)
                }
            }
            8 -> {
                val alpha = target as PreferredLocationPresenter
                val alpha1 = first as String
                val alpha2 = second as String
                val preferredLocationView = view as PreferredLocationView
                val tokenSingle = alpha.getTokenSingle()
                // Same flow as kind 7, with both strings passed to the request step and the view
                // given to both PreferredLocationCallback consumers.
                val orderObservable = SingleFlatMap<Any, Any>(tokenSingle, PreferredLocationAdapter(TripleCallback(alpha, 13, alpha1, alpha2), 2)).asSingleOrNull()
                if (orderObservable != null) {
                    val connectData = ConsumerSingleObserver<Any>(PreferredLocationAdapter(PreferredLocationCallback(preferredLocationView, 0), 3), PreferredLocationAdapter(PreferredLocationCallback(preferredLocationView, 1), 4))
                    orderObservable.a(connectData)
                    alpha.disposables?.b(connectData)
                }
            }
            9 -> {
                val alpha = target as PreferredLocationPresenter
                // Kind 9 takes a PreferredLocationActivity and its HomeLayoutListener rather than
                // strings and does not use view. The listener is given to both consumers, and the
                // activity only to the success one.
                val alpha1 = first as PreferredLocationActivity
                val alpha2 = second as PreferredLocationActivity.HomeLayoutListener
                val tokenSingle = alpha.getTokenSingle()
                val orderObservable = SingleFlatMap<Any, Any>(tokenSingle, PreferredLocationAdapter(SingleCapture(alpha, 24), 5)).asSingleOrNull()
                if (orderObservable != null) {
                    val connectData = ConsumerSingleObserver<Any>(PreferredLocationAdapter(PairAction(alpha1, alpha2, 5), 0), PreferredLocationAdapter(SingleCapture(alpha2, 23), 1))
                    orderObservable.a(connectData)
                    alpha.disposables?.b(connectData)
                }
            }
            10 -> {
                val alpha = target as UniversalSearchPresenter
                val alpha1 = first as String
                val alpha2 = second as Int?
                val universalSearchView = view as UniversalSearchView
                // OnSearchStarted is called on the view before the token is requested, so it fires
                // even when the request later fails.
                universalSearchView.onSearchStarted()
                val tokenSingle = alpha.getTokenSingle()
                // This cast only checks the raw Function interface at run time, since its type
                // arguments are erased. A mismatch in them would surface later as a
                // ClassCastException inside the flat-map.
                val orderObservable = SingleFlatMap<Any, Any>(tokenSingle, IndexedAction(TripleCallback(alpha, 15, alpha1, alpha2), 15) as io.reactivex.functions.Function<Any, io.reactivex.SingleSource<Any>>).asSingleOrNull()
                if (orderObservable != null) {
                    // The Int? from second goes into both SearchPageCallback consumers, so the
                    // success and error handlers see the same value.
                    val connectData = ConsumerSingleObserver<Any>(IndexedAction(SearchPageCallback(universalSearchView, alpha2, 0), 16), IndexedAction(SearchPageCallback(universalSearchView, alpha2, 1), 17))
                    orderObservable.a(connectData)
                    alpha.disposables?.b(connectData)
                }
            }
            12 -> {
                // In kind 12 the roles are turned around: target is the VendorRatingActivity, and
                // second is the VendorRatingPresenter whose token Single and disposables are used.
                // The keyboard is hidden on the activity before any request.
                val alpha = target as VendorRatingActivity
                val alpha1 = second as VendorRatingPresenter
                val alpha2 = first as String
                val vendorRatingView = view as VendorRatingView
                Util.hideKeyboard(alpha)
                val tokenSingle = alpha1.getTokenSingle()
                val orderObservable = SingleFlatMap<Any, Any>(tokenSingle, TaskAdapter(PairAction(alpha1, alpha2, 19), 13)).asSingleOrNull()
                if (orderObservable != null) {
                    val connectData = ConsumerSingleObserver<Any>(TaskAdapter(RatingCallback(vendorRatingView, 0), 14), TaskAdapter(RatingCallback(vendorRatingView, 1), 15))
                    orderObservable.a(connectData)
                    alpha1.disposables?.b(connectData)
                }
            }
            13 -> {
                val alpha = target as HomePresenter
                val alpha1 = first as FragmentActivity
                val alpha2 = second as HomeFragment.HomeLayoutListener
                val homeView = view as HomeView
                val tokenSingle = alpha.getTokenSingle()
                // The request step uses MapperAdapter, while both consumers use IndexedAdapter.
                // The success side gets the presenter, activity, view and listener together; the
                // error side gets only the listener and the view.
                val orderObservable = SingleFlatMap<Any, Any>(tokenSingle, MapperAdapter(PresenterCall(alpha, 2), 29)).asSingleOrNull()
                if (orderObservable != null) {
                    val connectData = ConsumerSingleObserver<Any>(IndexedAdapter(MultiCapture(alpha, alpha1, homeView, alpha2, 5), 0), IndexedAdapter(PairAction(alpha2, homeView, 28), 1))
                    orderObservable.a(connectData)
                    alpha.disposables?.b(connectData)
                }
            }
            14 -> {
                val alpha = target as VoucherVaultPresenter
                val alpha1 = first as Int?
                val alpha2 = second as Int?
                val voucherVaultView = view as VoucherVaultView
                // HideLoading is called before the request, as in kinds 3, 4, 7 and 16.
                voucherVaultView.hideLoading()
                val tokenSingle = alpha.getTokenSingle()
                val orderObservable = SingleFlatMap<Any, Any>(tokenSingle, IndexedAdapter(TripleCallback(alpha, 18, alpha1, alpha2), 10)).asSingleOrNull()
                if (orderObservable != null) {
                    val connectData = ConsumerSingleObserver<Any>(IndexedAdapter(VoucherCallback(voucherVaultView, 2), 11), IndexedAdapter(VoucherCallback(voucherVaultView, 3), 12))
                    orderObservable.a(connectData)
                    alpha.disposables?.b(connectData)
                }
            }
            15 -> {
                val alpha = target as UserAddress
                val alpha1 = first as CartDeliveryToAddressPresenter
                val alpha2 = second as UserProfileListener.UserAddressAddOrUpdateListener
                val cartDeliveryToAddressView = view as CartDeliveryToAddressView
                // Copies all 15 fields of the UserAddress in target, in constructor order, into a
                // new AddAddressDTO. A field added to either type has to be added to this call as
                // well.
                val addAddressDTO = AddAddressDTO(alpha.addressId, alpha.userId, alpha.firstName, alpha.lastName, alpha.fullName, alpha.email, alpha.organization, alpha.address1, alpha.address2, alpha.phone1, alpha.phone2, alpha.locationLat, alpha.locationLng, alpha.addressTitle, alpha.isDefault)
                val tokenSingle = alpha1.getTokenSingle()
                // Here first is the CartDeliveryToAddressPresenter that owns the token Single and
                // the disposables; target serves only as the address data.
                val orderObservable = SingleFlatMap<Any, Any>(tokenSingle, IndexedAdapter(PairHandler(alpha1, addAddressDTO, 5), 22)).asSingleOrNull()
                if (orderObservable != null) {
                    val connectData = ConsumerSingleObserver<Any>(IndexedAdapter(PairHandler(alpha2, cartDeliveryToAddressView, 6), 23), IndexedAdapter(ActionDispatcher(cartDeliveryToAddressView, 11), 24))
                    orderObservable.a(connectData)
                    alpha1.disposables?.b(connectData)
                }
            }
            16 -> {
                val alpha = target as LoginPresenter
                val alpha1 = first as SocialLoginRequest
                val alpha2 = second as SocialLogin
                val loginView = view as LoginView
                loginView.hideLoading()
                val interactor = alpha.interactor
                // Create stays null when the interactor or its repository is null, and the
                // subscription below runs only if asSingleOrNull still returns a Single.
                var create: SingleCreate<Any>? = null
                if (interactor != null) {
                    val disposables = alpha.disposables
                    val loginService = interactor.repository
                    if (loginService != null) {
                        // SocialLoginSource receives the request, the int 3, the repository and
                        // the presenter's disposables. The SocialLogin from second is kept for the
                        // success consumer instead.
                        create = SingleCreate<Any>(SocialLoginSource(alpha1, 3, loginService, disposables))
                    }
                }
                val orderObservable = create.asSingleOrNull()
                if (orderObservable != null) {
                    val connectData = ConsumerSingleObserver<Any>(BridgeAdapter(PairHandler(loginView, alpha2, 17), 12), BridgeAdapter(LoginResponder(loginView, 4), 13))
                    orderObservable.a(connectData)
                    alpha.disposables?.b(connectData)
                }
            }
            17 -> {
                val alpha = first as String
                val alpha1 = second as String
                val alpha2 = target as LoginPresenter
                val loginView = view as LoginView
                // The first message is shown as soon as FormValidation rejects the first string,
                // before the password is checked. An invalid first string with an empty password
                // therefore shows two messages, one through showMessageResId and one through
                // showErrorResId.
                val email = FormValidation.validate(alpha)
                var emailValid = true
                if (email.isValid == false) {
                    loginView.showMessageResId(email.messageResId)
                    emailValid = false
                }
                val password = FormValidation.Validation()
                // Only emptiness is tested, so a password of one space passes, while an empty one
                // gets error_field_required.
                if (alpha1.isEmpty()) {
                    password.isValid = false
                    password.messageResId = com.app.foodmandu.R.string.error_field_required
                } else {
                    password.isValid = true
                }
                // Login goes ahead only when both the e-mail and the password passed validation
                var canLogin = false
                if (password.isValid == false) {
                    loginView.showErrorResId(password.messageResId)
                } else {
                    // Worked example: a valid first string with password "x" sets canLogin to
                    // true. An invalid first string with "x" keeps it false, even though the
                    // password passed.
                    canLogin = emailValid
                }
                if (canLogin) {
                    // Mosby's ifViewAttached runs the ApiSingleTask only while a view is attached.
                    // The task receives the presenter, both strings, the presenter's disposables
                    // and the int 4.
                    alpha2.ifViewAttached(LoginCall(alpha2, alpha, alpha1, alpha2.disposables, 4))
                }
            }
            18 -> {
                val alpha = target as CategoryListPresenter
                val alpha1 = first as FragmentActivity
                val alpha2 = second as CategoryDetailListListener
                val latitude: String?
                val longitude: String?
                if (LocationPreference.current != null) {
                    latitude = LocationPreference.latitude
                    longitude = LocationPreference.longitude
                } else {
                    latitude = null
                    longitude = null
                }
                val tokenSingle = alpha.getTokenSingle()
                val orderObservable = SingleFlatMap<Any, Any>(tokenSingle, BridgeAdapter(ListenerCallback(alpha, latitude, longitude), 16)).asSingleOrNull()
                if (orderObservable != null) {
                    val connectData = ConsumerSingleObserver<Any>(BridgeAdapter(TripleCallback(alpha, 20, alpha1, alpha2), 17), BridgeAdapter(ListenerCallback(alpha2, 1), 18))
                    orderObservable.a(connectData)
                    alpha.disposables?.b(connectData)
                }
            }
            19 -> {
                val alpha = target as ManageDeliveryAddressPresenter
                val fragmentActivity = first as FragmentActivity
                val alpha2 = second as ManageDeliveryAddressPresenter.HomeDataListener
                val tokenSingle = alpha.getTokenSingle()
                // The request step is wrapped in BridgeAdapter and the consumers in
                // AddressAdapter. The activity and the HomeDataListener go to the success
                // consumer, and the listener alone goes to the error consumer.
                val orderObservable = SingleFlatMap<Any, Any>(tokenSingle, BridgeAdapter(AddressRequest(alpha, 0), 29)).asSingleOrNull()
                if (orderObservable != null) {
                    val connectData = ConsumerSingleObserver<Any>(AddressAdapter(PairHandler(fragmentActivity, alpha2, 20), 0), AddressAdapter(ListenerCallback(alpha2, 4), 1))
                    orderObservable.a(connectData)
                    alpha.disposables?.b(connectData)
                }
            }
            20 -> {
                val alpha = target as OrderHistoryDetailPresenter
                val orderHistory = first as OrderHistory
                val context = second as Context
                val orderHistoryDetailView = view as OrderHistoryDetailView
                // This branch makes no token call. A new SyneVikDbManager is created on every
                // run and wrapped through RelayAction in SingleCreate. Errors go to ViewReceiver
                // on the detail view.
                val manager = SyneVikDbManager()
                val settingObservable = SingleCreate<Any>(RelayAction(manager, 16)).asSingleOrNull()
                if (settingObservable != null) {
                    // On success, PairHandler receives the OrderHistory from first and the Context
                    // from second.
                    val connectData = ConsumerSingleObserver<Any>(AddressAdapter(PairHandler(orderHistory, context, 22), 16), AddressAdapter(ViewReceiver(orderHistoryDetailView, 2), 17))
                    settingObservable.a(connectData)
                    alpha.disposables?.b(connectData)
                }
            }
            21 -> {
                val alpha = target as NotificationPresenter
                val alpha1 = first as Int?
                val alpha2 = second as Int?
                val notificationView = view as NotificationView
                val tokenSingle = alpha.getTokenSingle()
                // The Int? from first goes to both consumers together with the view. In the
                // request step it travels alongside second.
                val orderObservable = SingleFlatMap<Any, Any>(tokenSingle, ReceiverAdapter(TripleCallback(alpha, 23, alpha1, alpha2), 9)).asSingleOrNull()
                if (orderObservable != null) {
                    val connectData = ConsumerSingleObserver<Any>(ReceiverAdapter(ListenerCallback(alpha1, notificationView), 10), ReceiverAdapter(PairHandler(alpha1, notificationView, 24), 11))
                    orderObservable.a(connectData)
                    alpha.disposables?.b(connectData)
                }
            }
            22 -> {
                val alpha = target as SplashScreenPresenter
                val baseMvpActivity = first as BaseMvpActivity<*, *>
                val homeCategoriesListener = second as HomeCategoriesHttpService.HomeCategoriesListener
                val tokenSingle = alpha.getTokenSingle()
                val orderObservable = SingleFlatMap<Any, Any>(tokenSingle, WiringAdapter(SplashRequest(alpha, 1), 24)).asSingleOrNull()
                if (orderObservable != null) {
                    // The activity and the HomeCategoriesListener go to the success consumer with
                    // the presenter; the error consumer gets only the listener.
                    val connectData = ConsumerSingleObserver<Any>(WiringAdapter(TripleCallback(alpha, 28, baseMvpActivity, homeCategoriesListener), 25), WiringAdapter(ListenerCallback(homeCategoriesListener, 18), 26))
                    orderObservable.a(connectData)
                    alpha.disposables?.b(connectData)
                }
            }
            23 -> {
                val alpha = target as SplashScreenPresenter
                val socialLoginRequest = first as SocialLoginRequest
                val socialLogin = second as SocialLogin
                val splashView = view as SplashScreenView
                val interactor = alpha.interactor
                val disposables = alpha.disposables
                // Interactor is read directly here, so only a null repository leaves create null.
                val loginService = interactor.repository
                val create: SingleCreate<Any>? = if (loginService != null) {
                    SingleCreate<Any>(SocialLoginSource(socialLoginRequest, 3, loginService, disposables))
                } else {
                    null
                }
                val orderObservable = create.asSingleOrNull()
                if (orderObservable != null) {
                    // The SocialLogin from second reaches the success consumer through PairClosure
                    // with the splash view, while SplashCallback takes the error path.
                    val connectData = ConsumerSingleObserver<Any>(WiringAdapter(PairClosure(splashView, socialLogin, 1), 27), WiringAdapter(SplashCallback(splashView, 0), 17))
                    orderObservable.a(connectData)
                    alpha.disposables?.b(connectData)
                }
            }
            28 -> {
                val alpha = target as AccountPresenter
                val fragmentActivity = first as FragmentActivity
                val alpha2 = second as AccountFragmentLogOutAction
                val accountView = view as AccountView
                val tokenSingle = alpha.getTokenSingle()
                val orderObservable = SingleFlatMap<Any, Any>(tokenSingle, DelegateAdapter(AccountRequest(alpha, 0), 13)).asSingleOrNull()
                if (orderObservable != null) {
                    // AccountCallback, the error consumer, gets the log-out action and the view.
                    // The success consumer also gets the presenter and the activity.
                    val connectData = ConsumerSingleObserver<Any>(DelegateAdapter(MultiCapture(alpha, fragmentActivity, accountView, alpha2, 9), 14), DelegateAdapter(AccountCallback(alpha2, accountView), 15))
                    orderObservable.a(connectData)
                    alpha.disposables?.b(connectData)
                }
            }
            else -> {
                // Every kind not listed above, for example 1, 5 or 11, ends up here. Target must
                // then be a StoreMenuPresenter and first a FoodCart, or the casts throw.
                val alpha = target as StoreMenuPresenter
                val cartToVendor = first as FoodCart
                val retryPosition = second as Int?
                val storeMenuView = view as StoreMenuView
                val tokenSingle = alpha.getTokenSingle()
                val orderObservable = SingleFlatMap<Any, Any>(tokenSingle, StoreMenuAdapter(PairClosure(alpha, cartToVendor, 17), 2)).asSingleOrNull()
                if (orderObservable != null) {
                    // RetryPosition, which may be null, goes only to the success consumer
                    // StoreMenuResult; StoreMenuError gets just the view.
                    val connectData = ConsumerSingleObserver<Any>(StoreMenuAdapter(StoreMenuResult(storeMenuView, retryPosition, 1), 3), StoreMenuAdapter(StoreMenuError(storeMenuView, 5), 4))
                    orderObservable.a(connectData)
                    alpha.disposables?.b(connectData)
                }
            }
        }
    }

    /**
     * Then ignores kind and always treats target, first and second as the TaskCompletionSource,
     * the AtomicBoolean and the CancellationTokenSource. Only objects built with that trio fit as
     * a continuation.
     */
    override fun then(task: Task<Any?>): Any? {
        val completion = target as TaskCompletionSource<Any?>
        val finished = first as AtomicBoolean
        val cancellation = second as CancellationTokenSource
        // A successful task copies its result into the completion source, and a failed one copies
        // its exception. The last branch is left for a task that ended with neither, as a
        // cancelled task does.
        if (task.isSuccessful) {
            completion.setResult(task.result)
        } else if (task.exception != null) {
            completion.setException(task.exception!!)
        } else if (finished.getAndSet(true)) {
            // The flag was already set by an earlier completion, so the shared token is cancelled now
            cancellation.cancel()
        }
        // Worked example: if the flag is false when a cancelled task arrives, getAndSet makes it
        // true and nothing is cancelled; a later one then gets true back and cancels the token.
        // The returned Task is already complete with null.
        return Tasks.forResult<Any?>(null)
    }
}
