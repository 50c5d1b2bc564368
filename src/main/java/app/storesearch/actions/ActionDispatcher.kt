/*
 * Builds and subscribes RxJava Singles for many presenters, choosing the work by actionId. The
 * class serves two roles: a Mosby ViewAction, whose run receives the attached view, and a
 * Single.create source, whose subscribe receives an emitter. In run, most branches flat-map the
 * presenter's token Single through a mapper object that holds the presenter and the branch
 * argument. They then subscribe a ConsumerSingleObserver whose success and error consumers wrap
 * view-specific callbacks, and add it to the presenter's disposables. target and argument hold
 * different types per branch and each branch casts them, so an id must travel with matching
 * objects. Case 2 validates an email and re-enters this class with id 3; subscribe serves
 * repository calls for the city list (id 27) and age ranges (any other id).
 */
package app.storesearch.actions

import android.content.Context
import android.util.Patterns
import com.app.foodmandu.feature.orderHistory.orderHistoryDetail.orderHistoryDetailFragment.OrderHistoryDetailPresenter
import com.app.foodmandu.feature.orderHistory.orderHistoryDetail.orderHistoryDetailFragment.OrderHistoryDetailView
import com.app.foodmandu.model.Food
import com.app.foodmandu.model.Signup
import com.app.foodmandu.model.forgotPaswordRequest.ForgotPasswordRequest
import com.app.foodmandu.model.request.LogAction
import com.app.foodmandu.model.request.feedback.SendOrderFeedbackRequest
import com.app.foodmandu.model.response.customerFeedback.CustomerFeedBack
import com.app.foodmandu.model.response.shoppingCarts.FavouriteItem
import com.app.foodmandu.model.response.shoppingCarts.FoodCart
import com.app.foodmandu.mvpArch.feature.feedback.SendFeedbackPresenter
import com.app.foodmandu.mvpArch.feature.feedback.SendFeedbackView
import com.app.foodmandu.mvpArch.feature.forgotPasswordDialog.ForgotPasswordDialogPresenter
import com.app.foodmandu.mvpArch.feature.forgotPasswordDialog.ForgotPasswordDialogView
import com.app.foodmandu.mvpArch.feature.manageDeliveryAddress.ManageDeliveryAddressPresenter
import com.app.foodmandu.mvpArch.feature.manageDeliveryAddress.ManageDeliveryAddressView
import com.app.foodmandu.mvpArch.feature.notification.NotificationPresenter
import com.app.foodmandu.mvpArch.feature.notification.NotificationView
import com.app.foodmandu.mvpArch.feature.notification.allNotification.AllNotificationPresenter
import com.app.foodmandu.mvpArch.feature.notification.allNotification.AllNotificationView
import com.app.foodmandu.mvpArch.feature.notification.generalNotification.GeneralNotificationPresenter
import com.app.foodmandu.mvpArch.feature.notification.generalNotification.GeneralNotificationView
import com.app.foodmandu.mvpArch.feature.notification.offersNotification.OffersNotificationPresenter
import com.app.foodmandu.mvpArch.feature.notification.offersNotification.OffersNotificationView
import com.app.foodmandu.mvpArch.feature.notification.orderNotification.OrderNotificationPresenter
import com.app.foodmandu.mvpArch.feature.notification.orderNotification.OrderNotificationView
import com.app.foodmandu.mvpArch.feature.reOrder.ReOrderDataClass
import com.app.foodmandu.mvpArch.feature.repository.DirectionMapRepository
import com.app.foodmandu.mvpArch.feature.repository.UserAgeRangeRepository
import com.app.foodmandu.mvpArch.feature.shoppingCart.ShoppingCartPresenter
import com.app.foodmandu.mvpArch.feature.shoppingCart.ShoppingCartView
import com.app.foodmandu.mvpArch.feature.shoppingCartDialog.ShoppingCartDialogPresenter
import com.app.foodmandu.mvpArch.feature.shoppingCartDialog.ShoppingCartDialogView
import com.app.foodmandu.mvpArch.feature.signUp.SignUpPresenter
import com.app.foodmandu.mvpArch.feature.signUp.SignUpView
import com.app.foodmandu.mvpArch.feature.splashScreen.SplashScreenPresenter
import com.app.foodmandu.mvpArch.feature.splashScreen.SplashScreenView
import com.app.foodmandu.mvpArch.feature.storeDetail.storeFavouriteFragment.StoreMenuFavouritePresenter
import com.app.foodmandu.mvpArch.feature.storeDetail.storeFavouriteFragment.StoreMenuFavouriteView
import com.app.foodmandu.mvpArch.feature.storeDetail.storeMenuFragment.StoreMenuPresenter
import com.app.foodmandu.mvpArch.feature.storeDetail.storeMenuFragment.StoreMenuView
import com.app.foodmandu.mvpArch.feature.storeSearch.StoreSearchPresenter
import com.app.foodmandu.mvpArch.feature.storeSearch.StoreSearchView
import com.app.foodmandu.mvpArch.feature.universalSearch.host.HostActivity
import com.app.foodmandu.mvpArch.feature.universalSearch.host.HostActivityPresenter
import com.app.foodmandu.mvpArch.feature.universalSearch.host.HostActivityView
import com.app.foodmandu.util.extensions.nullableSingle
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import app.callbacks2.KoinModuleLambda
import app.callbacks2.LambdaDispatcher
import app.cart.callbacks.CartViewHandler
import app.cart.callbacks2.ActionAdapter
import app.cart.callbacks2.AgeRangeResponseHandler
import app.cart.callbacks2.FunctionAdapter
import app.cart.callbacks2.ResponseHandler2 as HostResultCallback
import app.cart.callbacks2.RepositorySubscriber
import app.cart.callbacks2.RxFunctionAdapter
import app.cart.callbacks2.ShoppingCartCallback
import app.cart.callbacks2.RepositorySubscriber as TokenRequestSubscriber
import app.cart.edit.CartCallbackDispatcher
import app.cartdialog.ShoppingCartDialogCallback
import app.callback.ReactiveCallback
import app.api.task.ResultHandler as ContextResultHandler
import app.core.shared.ErrorEmitterHandler
import app.core.shared.MultiplexedCallback
import app.common.dispatch.StoreSearchViewCallbacks
import app.deliveryaddress.ManageAddressResultHandler
import app.deliveryaddress.PresenterActionWrapper
import app.dialog.sheet.RxCallbackAdapter
import app.functions.FavouriteViewCallback
import app.functions.LambdaAdapter
import app.login.callback.DispatchingCallback
import app.login.callback.ForgotPasswordResultCallback
import app.repository.actions.ResponseCallbackHandler
import app.search.host.HostActivityCallback
import app.splash.SplashCallbackDispatcher
import app.splash.handlers.SplashScreenResultCallback
import app.storesearch.requests.ResponseHandler
import app.store.CallbackAdapter
import app.store.StoreMenuViewCallbacks
import orderhistory.detail.DetailErrorSubscriber
import orderhistory.detail.OrderHistoryDetailCallback
import signup.SignUpResultCallback
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.single.SingleCreate
import io.reactivex.internal.operators.single.SingleFlatMap
import com.app.foodmandu.feature.shared.base.BaseRepository
import io.reactivex.functions.Consumer
import retrofit2.Response

/**
 * Runs one of several presenter, repository or download callbacks, chosen by [actionId].
 */
class ActionDispatcher(
    val target: Any?,
    val argument: Any?,
    val actionId: Int
) : MvpBasePresenter.ViewAction<MvpView>, SingleOnSubscribe<Any> {
    /**
     * Mosby calls this with the currently attached view. Each branch casts view to its own view
     * type, so the view must belong to the presenter picked by actionId or a ClassCastException is
     * thrown before any request starts.
     */
    override fun run(view: MvpView) {
        // Ids are matched exactly. Id 11 and any id above 26 fall through to the else branch at
        // the end, which expects a HostActivityPresenter in target.
        when (actionId) {
        // Sends an order feedback: target is the presenter and argument the nullable
        // SendOrderFeedbackRequest handed to the mapper.
        0 -> {
            val presenter = target as SendFeedbackPresenter
            val request = argument as SendOrderFeedbackRequest?
            val typedView = view as SendFeedbackView
            // The loading indicator is hidden here, before the Single is subscribed, so it does
            // not wait for the server's answer.
            typedView.hideLoading()
            // The mapper receives the token value emitted by getTokenSingle and returns the Single
            // that is subscribed next. It carries the presenter and request so that follow-up can
            // be formed once the token exists.
            val mapper = CartCallbackDispatcher(LambdaDispatcher(presenter, request, 14), 27)
            // SingleFlatMap subscribes to the token Single first and, only on its success, to the
            // Single the mapper returns. A token failure skips the mapper and reaches the error
            // consumer. The let block runs only when nullableSingle yields a non-null Single.
            SingleFlatMap(presenter.getTokenSingle(), mapper)
                .nullableSingle()?.let { single ->
                    val success = SendFeedbackResultCallback(typedView, 0)
                    // Success and error handlers wrap the same view and differ only by their
                    // number. Each is wrapped again because ConsumerSingleObserver takes RxJava
                    // Consumers for both paths.
                    val success2 = CartCallbackDispatcher(success, 17)
                    val error = SendFeedbackResultCallback(typedView, 1)
                    val error2 = CartCallbackDispatcher(error, 18)
                    // ConsumerSingleObserver sends onSuccess to success2 and onError to error2,
                    // and is itself a Disposable, which is why it can be stored below.
                    val observer = ConsumerSingleObserver<Any>(success2, error2)
                    single.subscribe(observer)
                    // Storing the observer in the presenter's CompositeDisposable lets the
                    // presenter cancel the pending chain by clearing or disposing that composite.
                    // When disposables is null, the ?. skips the add and the subscription stays
                    // untracked.
                    presenter.disposables?.add(observer)
                }
        }

        // Same flow as case 0, but argument is a nullable CustomerFeedBack and the result handlers
        // use numbers 2 and 3.
        1 -> {
            val presenter = target as SendFeedbackPresenter
            val request = argument as CustomerFeedBack?
            val typedView = view as SendFeedbackView
            typedView.hideLoading()
            val mapper = CartCallbackDispatcher(LambdaDispatcher(presenter, request, 12), 19)
            SingleFlatMap(presenter.getTokenSingle(), mapper)
                .nullableSingle()?.let { single ->
                    val success = SendFeedbackResultCallback(typedView, 2)
                    val success2 = CartCallbackDispatcher(success, 20)
                    val error = SendFeedbackResultCallback(typedView, 3)
                    val error2 = CartCallbackDispatcher(error, 21)
                    val observer = ConsumerSingleObserver<Any>(success2, error2)
                    single.subscribe(observer)
                    presenter.disposables?.add(observer)
                }
        }

        // The slots are reversed here: target holds the email string and argument holds the
        // presenter.
        2 -> {
            val email = target as String?
            val presenter = argument as ForgotPasswordDialogPresenter
            val typedView = view as ForgotPasswordDialogView
            // Null and empty input both take the empty-email path. For example, "" shows the empty
            // error, while "abc" passes this check and is then rejected by the pattern.
            if (email != null && email.length != 0) {
                // Android's EMAIL_ADDRESS pattern must match the whole string because matches() is
                // used, not find(). Text with no @ fails and shows the invalid-email error.
                if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    val request = ForgotPasswordRequest(email)
                    // Queues a new dispatcher with id 3, passing the presenter as target and the
                    // request as argument. ifViewAttached runs it only while a view is attached.
                    // The cast is unchecked because this class is declared for plain MvpView.
                    @Suppress("UNCHECKED_CAST")
                    presenter.ifViewAttached(
                        ActionDispatcher(presenter, request, 3) as MvpBasePresenter.ViewAction<ForgotPasswordDialogView>
                    )
                } else {
                    typedView.showInvalidEmailError()
                }
            } else {
                typedView.showEmptyEmailError()
            }
        }

        // Reached from case 2: target is the presenter and argument the ForgotPasswordRequest
        // built from the validated email.
        3 -> {
            val presenter = target as ForgotPasswordDialogPresenter
            val request = argument as ForgotPasswordRequest?
            val typedView = view as ForgotPasswordDialogView
            typedView.hideLoading()
            // The same token-then-request chain, wrapped in DispatchingCallback objects.
            // ForgotPasswordResultCallback numbers 0 and 1 receive success and error.
            val mapper = DispatchingCallback(LambdaDispatcher(presenter, request, 15), 0)
            SingleFlatMap(presenter.getTokenSingle(), mapper)
                .nullableSingle()?.let { single ->
                    val success = ForgotPasswordResultCallback(typedView, 0)
                    val success2 = DispatchingCallback(success, 1)
                    val error = ForgotPasswordResultCallback(typedView, 1)
                    val error2 = DispatchingCallback(error, 2)
                    val observer = ConsumerSingleObserver<Any>(success2, error2)
                    single.subscribe(observer)
                    presenter.disposables?.add(observer)
                }
        }

        // Uses the delivery-address presenter. The nullable String in argument goes to the mapper,
        // and ManageAddressResultHandler numbers 1 and 2 get the outcome.
        4 -> {
            val presenter = target as ManageDeliveryAddressPresenter
            val request = argument as String?
            val typedView = view as ManageDeliveryAddressView
            typedView.hideLoading()
            val mapper = DispatchingCallback(LambdaDispatcher(presenter, request, 19), 26)
            SingleFlatMap(presenter.getTokenSingle(), mapper)
                .nullableSingle()?.let { single ->
                    val success = ManageAddressResultHandler(typedView, 1)
                    val success2 = DispatchingCallback(success, 27)
                    val error = ManageAddressResultHandler(typedView, 2)
                    val error2 = DispatchingCallback(error, 28)
                    val observer = ConsumerSingleObserver<Any>(success2, error2)
                    single.subscribe(observer)
                    presenter.disposables?.add(observer)
                }
        }

        // This branch makes no loading call. The argument string travels with the presenter into
        // the mapper, and CartViewHandler numbers 0 and 1 take the result.
        5 -> {
            val presenter = target as ShoppingCartPresenter
            val token = argument as String?
            val typedView = view as ShoppingCartView
            val mapper = PresenterActionWrapper(LambdaDispatcher(presenter, token, 21), 12)
            SingleFlatMap(presenter.getTokenSingle(), mapper)
                .nullableSingle()?.let { single ->
                    val success = CartViewHandler(typedView, 0)
                    val success2 = PresenterActionWrapper(success, 7)
                    val error = CartViewHandler(typedView, 1)
                    val error2 = PresenterActionWrapper(error, 8)
                    val observer = ConsumerSingleObserver<Any>(success2, error2)
                    single.subscribe(observer)
                    presenter.disposables?.add(observer)
                }
        }

        // target is a list and argument the presenter. No token Single is used; each item gets its
        // own stream.
        6 -> {
            val presenter = argument as OrderHistoryDetailPresenter
            val typedView = view as OrderHistoryDetailView
            // The list cast accepts any element type. Each element is cast to Food inside the
            // loop, so a non-Food element throws midway, after earlier items have already been
            // subscribed.
            val list = target as List<*>
            for (item in list) {
                val product = item as Food
                // Creates one independent Single per item from that item's
                // productDeliveryTargetId. An empty list subscribes nothing.
                SingleCreate(RxCallbackAdapter(product.productDeliveryTargetId, 12))
                    .nullableSingle()?.let { single ->
                        val success = ReactiveCallback(product, 7)
                        val success2 = DetailErrorSubscriber(success, 2)
                        // Errors go to a KoinModuleLambda, which is built without any reference to
                        // the view or the item.
                        val error = KoinModuleLambda(26)
                        val error2 = DetailErrorSubscriber(error, 3)
                        val observer = ConsumerSingleObserver<Any>(success2, error2)
                        single.subscribe(observer)
                        // Every per-item observer joins the same composite, so clearing it cancels
                        // all pending item requests together.
                        presenter.disposables?.add(observer)
                    }
            }
        }

        // Reorder request: argument is a nullable ReOrderDataClass, and OrderHistoryDetailCallback
        // numbers 6 and 7 handle success and error.
        7 -> {
            val presenter = target as OrderHistoryDetailPresenter
            val request = argument as ReOrderDataClass?
            val typedView = view as OrderHistoryDetailView
            typedView.hideLoading()
            val mapper = PresenterActionWrapper(LambdaDispatcher(presenter, request, 23), 23)
            SingleFlatMap(presenter.getTokenSingle(), mapper)
                .nullableSingle()?.let { single ->
                    val success = OrderHistoryDetailCallback(typedView, 6)
                    val success2 = PresenterActionWrapper(success, 24)
                    val error = OrderHistoryDetailCallback(typedView, 7)
                    val error2 = PresenterActionWrapper(error, 25)
                    val observer = ConsumerSingleObserver<Any>(success2, error2)
                    single.subscribe(observer)
                    presenter.disposables?.add(observer)
                }
        }

        // Sends a nullable LogAction. Neither the success handler nor the error handler is given
        // the view.
        8 -> {
            val presenter = target as NotificationPresenter
            val request = argument as LogAction?
            val typedView = view as NotificationView
            val mapper = DetailErrorSubscriber(LambdaDispatcher(presenter, request, 25), 12)
            SingleFlatMap(presenter.getTokenSingle(), mapper)
                .nullableSingle()?.let { single ->
                    val success = KoinModuleLambda(27)
                    val success2 = DetailErrorSubscriber(success, 7)
                    val error = KoinModuleLambda(28)
                    val error2 = DetailErrorSubscriber(error, 8)
                    // Unlike the other token-based branches, this observer is not added to
                    // presenter.disposables.
                    single.subscribe(ConsumerSingleObserver<Any>(success2, error2))
                }
        }

        // Case 9 sends a FavouriteItem and case 10 sends a FoodCart through the same dialog
        // presenter. Dialog callback numbers 2/3 and 0/1 keep their results apart.
        9 -> {
            val presenter = target as ShoppingCartDialogPresenter
            val request = argument as FavouriteItem?
            val typedView = view as ShoppingCartDialogView
            typedView.hideLoading()
            val mapper = DetailErrorSubscriber(LambdaDispatcher(presenter, request, 26), 20)
            SingleFlatMap(presenter.getTokenSingle(), mapper)
                .nullableSingle()?.let { single ->
                    val success = ShoppingCartDialogCallback(typedView, 2)
                    val success2 = DetailErrorSubscriber(success, 21)
                    val error = ShoppingCartDialogCallback(typedView, 3)
                    val error2 = DetailErrorSubscriber(error, 22)
                    val observer = ConsumerSingleObserver<Any>(success2, error2)
                    single.subscribe(observer)
                    presenter.disposables?.add(observer)
                }
        }

        // Same dialog presenter as case 9, but the argument is a nullable FoodCart.
        10 -> {
            val presenter = target as ShoppingCartDialogPresenter
            val cart = argument as FoodCart?
            val typedView = view as ShoppingCartDialogView
            typedView.hideLoading()
            val mapper = DetailErrorSubscriber(LambdaDispatcher(presenter, cart, 27), 23)
            SingleFlatMap(presenter.getTokenSingle(), mapper)
                .nullableSingle()?.let { single ->
                    val success = ShoppingCartDialogCallback(typedView, 0)
                    val success2 = DetailErrorSubscriber(success, 18)
                    val error = ShoppingCartDialogCallback(typedView, 1)
                    val error2 = DetailErrorSubscriber(error, 19)
                    val observer = ConsumerSingleObserver<Any>(success2, error2)
                    single.subscribe(observer)
                    presenter.disposables?.add(observer)
                }
        }

        // Here the argument is a Context, and it is not given to the mapper, which holds only the
        // presenter. The context goes to the success handler together with the presenter and the
        // view.
        12 -> {
            val presenter = target as AllNotificationPresenter
            val context = argument as Context?
            val typedView = view as AllNotificationView
            val mapper = SplashCallbackDispatcher(ReactiveCallback(presenter, 12), 3)
            SingleFlatMap(presenter.getTokenSingle(), mapper)
                .nullableSingle()?.let { single ->
                    val success = ContextResultHandler(context, 24, presenter, typedView)
                    val success2 = DetailErrorSubscriber(success, 28)
                    // Errors reach the view through ReactiveCallback, the same class used as the
                    // mapper above but built with a different number.
                    val error = ReactiveCallback(typedView, 11)
                    val error2 = DetailErrorSubscriber(error, 29)
                    val observer = ConsumerSingleObserver<Any>(success2, error2)
                    single.subscribe(observer)
                    presenter.disposables?.add(observer)
                }
        }

        // Sign-up: argument is a nullable Signup passed to the mapper, and SignUpResultCallback
        // numbers 0 and 1 handle the outcome after loading is hidden.
        13 -> {
            val presenter = target as SignUpPresenter
            val request = argument as Signup?
            val typedView = view as SignUpView
            typedView.hideLoading()
            val mapper = SplashCallbackDispatcher(LambdaDispatcher(presenter, request, 29), 7)
            SingleFlatMap(presenter.getTokenSingle(), mapper)
                .nullableSingle()?.let { single ->
                    val success = SignUpResultCallback(typedView, 0)
                    val success2 = SplashCallbackDispatcher(success, 8)
                    val error = SignUpResultCallback(typedView, 1)
                    val error2 = SplashCallbackDispatcher(error, 9)
                    val observer = ConsumerSingleObserver<Any>(success2, error2)
                    single.subscribe(observer)
                    presenter.disposables?.add(observer)
                }
        }

        // Mirrors case 12 for general notifications, but every wrapper is a
        // SplashCallbackDispatcher.
        14 -> {
            val presenter = target as GeneralNotificationPresenter
            val context = argument as Context?
            val typedView = view as GeneralNotificationView
            val mapper = SplashCallbackDispatcher(ReactiveCallback(presenter, 16), 15)
            SingleFlatMap(presenter.getTokenSingle(), mapper)
                .nullableSingle()?.let { single ->
                    val success = ContextResultHandler(context, 26, presenter, typedView)
                    val success2 = SplashCallbackDispatcher(success, 10)
                    val error = ReactiveCallback(typedView, 15)
                    val error2 = SplashCallbackDispatcher(error, 11)
                    val observer = ConsumerSingleObserver<Any>(success2, error2)
                    single.subscribe(observer)
                    presenter.disposables?.add(observer)
                }
        }

        // target holds the refresh token and argument the presenter. The repository request is
        // created directly with SingleCreate rather than flat-mapped from getTokenSingle.
        15 -> {
            val refreshToken = target as String?
            val presenter = argument as SplashScreenPresenter
            val typedView = view as SplashScreenView
            // Picks the OAuth 2 grant type. A non-empty token such as "abc" gives "refresh_token";
            // null or "" falls back to "password".
            val grantType = if (refreshToken != null && refreshToken.length != 0) "refresh_token" else "password"
            // The repository is reached through the presenter's interactor. The presenter's
            // composite is handed to the subscriber as well, so inner work can be tracked there.
            val interactor = presenter.interactor
            val disposables = presenter.disposables
            val repository = interactor.repository
            // SingleCreate calls the subscriber's subscribe once for each subscription, giving it
            // a new emitter. SplashScreenResultCallback numbers 1 and 2 receive the emitted value
            // or error.
            SingleCreate(TokenRequestSubscriber(repository, grantType, refreshToken, disposables, 1))
                .nullableSingle()?.let { single ->
                    val success = SplashScreenResultCallback(typedView, 1)
                    val success2 = SplashCallbackDispatcher(success, 18)
                    val error = SplashScreenResultCallback(typedView, 2)
                    val error2 = SplashCallbackDispatcher(error, 19)
                    val observer = ConsumerSingleObserver<Any>(success2, error2)
                    single.subscribe(observer)
                    presenter.disposables?.add(observer)
                }
        }

        // Mirrors case 12 for offer notifications, with MultiplexedCallback as every wrapper.
        16 -> {
            val presenter = target as OffersNotificationPresenter
            val context = argument as Context?
            val typedView = view as OffersNotificationView
            val mapper = MultiplexedCallback(ReactiveCallback(presenter, 22), 29)
            SingleFlatMap(presenter.getTokenSingle(), mapper)
                .nullableSingle()?.let { single ->
                    val success = ContextResultHandler(context, 29, presenter, typedView)
                    val success2 = MultiplexedCallback(success, 24)
                    val error = ReactiveCallback(typedView, 21)
                    val error2 = MultiplexedCallback(error, 25)
                    val observer = ConsumerSingleObserver<Any>(success2, error2)
                    single.subscribe(observer)
                    presenter.disposables?.add(observer)
                }
        }

        // Order notifications: the success handler is the ResponseHandler from the store-search
        // requests package rather than ContextResultHandler, with the same context, presenter and
        // view inputs.
        17 -> {
            val presenter = target as OrderNotificationPresenter
            val context = argument as Context?
            val typedView = view as OrderNotificationView
            val mapper = RxCallbackAdapter(ReactiveCallback(presenter, 25), 18)
            SingleFlatMap(presenter.getTokenSingle(), mapper)
                .nullableSingle()?.let { single ->
                    val success = ResponseHandler(context, 1,
                        presenter, typedView
                    )
                    val success2 = RxCallbackAdapter(success, 13)
                    val error = ReactiveCallback(typedView, 24)
                    val error2 = RxCallbackAdapter(error, 14)
                    val observer = ConsumerSingleObserver<Any>(success2, error2)
                    single.subscribe(observer)
                    presenter.disposables?.add(observer)
                }
        }

        // Favourites load: the loading indicator is shown before subscribing, while most other
        // branches hide it or leave it alone.
        18 -> {
            val presenter = target as StoreMenuFavouritePresenter
            val token = argument as String?
            val typedView = view as StoreMenuFavouriteView
            typedView.showLoading()
            // The mapper is a ResponseCallbackHandler carrying the token string, wrapped in
            // RxCallbackAdapter. The result consumers use LambdaAdapter instead.
            val mapper = RxCallbackAdapter(ResponseCallbackHandler(presenter, token, 11), 28)
            SingleFlatMap(presenter.getTokenSingle(), mapper)
                .nullableSingle()?.let { single ->
                    val success = FavouriteViewCallback(typedView, 7)
                    val success2 = LambdaAdapter(success, 2)
                    val error = FavouriteViewCallback(typedView, 8)
                    val error2 = LambdaAdapter(error, 3)
                    val observer = ConsumerSingleObserver<Any>(success2, error2)
                    single.subscribe(observer)
                    presenter.disposables?.add(observer)
                }
        }

        // Sends a FoodCart for the favourites screen without any loading call.
        19 -> {
            val presenter = target as StoreMenuFavouritePresenter
            val cart = argument as FoodCart?
            val typedView = view as StoreMenuFavouriteView
            val mapper = RxCallbackAdapter(ResponseCallbackHandler(presenter, cart, 12), 29)
            SingleFlatMap(presenter.getTokenSingle(), mapper)
                .nullableSingle()?.let { single ->
                    val success = ResponseCallbackHandler(typedView, cart, 13)
                    val success2 = LambdaAdapter(success, 0)
                    val error = FavouriteViewCallback(typedView, 6)
                    val error2 = LambdaAdapter(error, 1)
                    val observer = ConsumerSingleObserver<Any>(success2, error2)
                    single.subscribe(observer)
                    presenter.disposables?.add(observer)
                }
        }

        // Sends a nullable FavouriteItem. FavouriteViewCallback numbers 2 and 3 take the result,
        // wrapped in RxCallbackAdapter.
        20 -> {
            val presenter = target as StoreMenuFavouritePresenter
            val request = argument as FavouriteItem?
            val typedView = view as StoreMenuFavouriteView
            val mapper = RxCallbackAdapter(ResponseCallbackHandler(presenter, request, 10), 22)
            SingleFlatMap(presenter.getTokenSingle(), mapper)
                .nullableSingle()?.let { single ->
                    val success = FavouriteViewCallback(typedView, 2)
                    val success2 = RxCallbackAdapter(success, 23)
                    val error = FavouriteViewCallback(typedView, 3)
                    val error2 = RxCallbackAdapter(error, 24)
                    val observer = ConsumerSingleObserver<Any>(success2, error2)
                    single.subscribe(observer)
                    presenter.disposables?.add(observer)
                }
        }

        // argument is a nullable Int given to the mapper. FavouriteViewCallback numbers 0 and 1
        // handle success and error.
        21 -> {
            val presenter = target as StoreMenuFavouritePresenter
            val id = argument as Int?
            val typedView = view as StoreMenuFavouriteView
            val mapper = RxCallbackAdapter(ResponseCallbackHandler(presenter, id, 14), 19)
            SingleFlatMap(presenter.getTokenSingle(), mapper)
                .nullableSingle()?.let { single ->
                    val success = FavouriteViewCallback(typedView, 0)
                    val success2 = RxCallbackAdapter(success, 20)
                    val error = FavouriteViewCallback(typedView, 1)
                    val error2 = RxCallbackAdapter(error, 21)
                    val observer = ConsumerSingleObserver<Any>(success2, error2)
                    single.subscribe(observer)
                    presenter.disposables?.add(observer)
                }
        }

        // Store menu request keyed by a nullable Int. Loading is shown first, and
        // StoreMenuViewCallbacks numbers 0 and 1 take the result.
        22 -> {
            val presenter = target as StoreMenuPresenter
            val id = argument as Int?
            val typedView = view as StoreMenuView
            typedView.showLoading()
            val mapper = LambdaAdapter(ResponseCallbackHandler(presenter, id, 15), 23)
            SingleFlatMap(presenter.getTokenSingle(), mapper)
                .nullableSingle()?.let { single ->
                    val success = StoreMenuViewCallbacks(typedView, 0)
                    val success2 = LambdaAdapter(success, 24)
                    val error = StoreMenuViewCallbacks(typedView, 1)
                    val error2 = LambdaAdapter(error, 25)
                    val observer = ConsumerSingleObserver<Any>(success2, error2)
                    single.subscribe(observer)
                    presenter.disposables?.add(observer)
                }
        }

        // Sends a FavouriteItem from the store menu. The mapper is wrapped in LambdaAdapter, while
        // the result consumers are wrapped in CallbackAdapter.
        23 -> {
            val presenter = target as StoreMenuPresenter
            val cart = argument as FavouriteItem?
            val typedView = view as StoreMenuView
            val mapper = LambdaAdapter(ResponseCallbackHandler(presenter, cart, 16), 29)
            SingleFlatMap(presenter.getTokenSingle(), mapper)
                .nullableSingle()?.let { single ->
                    val success = StoreMenuViewCallbacks(typedView, 3)
                    val success2 = CallbackAdapter(success, 0)
                    val error = StoreMenuViewCallbacks(typedView, 4)
                    val error2 = CallbackAdapter(error, 1)
                    val observer = ConsumerSingleObserver<Any>(success2, error2)
                    single.subscribe(observer)
                    presenter.disposables?.add(observer)
                }
        }

        // Cases 24 to 26 share the store-search presenter. Cases 24 and 25 show loading before
        // subscribing; case 26 does not.
        24 -> {
            val presenter = target as StoreSearchPresenter
            val id = argument as Int?
            val typedView = view as StoreSearchView
            typedView.showLoading()
            val mapper = CallbackAdapter(ResponseCallbackHandler(presenter, id, 18), 10)
            SingleFlatMap(presenter.getTokenSingle(), mapper)
                .nullableSingle()?.let { single ->
                    val success = StoreSearchViewCallbacks(typedView, 0)
                    val success2 = CallbackAdapter(success, 11)
                    val error = StoreSearchViewCallbacks(typedView, 1)
                    val error2 = CallbackAdapter(error, 12)
                    val observer = ConsumerSingleObserver<Any>(success2, error2)
                    single.subscribe(observer)
                    presenter.disposables?.add(observer)
                }
        }

        // Sends a nullable FavouriteItem from the search screen. StoreSearchViewCallbacks numbers
        // 2 and 3 take the outcome.
        25 -> {
            val presenter = target as StoreSearchPresenter
            val cart = argument as FavouriteItem?
            val typedView = view as StoreSearchView
            typedView.showLoading()
            val mapper = CallbackAdapter(ResponseCallbackHandler(presenter, cart, 19), 13)
            SingleFlatMap(presenter.getTokenSingle(), mapper)
                .nullableSingle()?.let { single ->
                    val success = StoreSearchViewCallbacks(typedView, 2)
                    val success2 = CallbackAdapter(success, 14)
                    val error = StoreSearchViewCallbacks(typedView, 3)
                    val error2 = CallbackAdapter(error, 15)
                    val observer = ConsumerSingleObserver<Any>(success2, error2)
                    single.subscribe(observer)
                    presenter.disposables?.add(observer)
                }
        }

        // Sends a nullable FoodCart from the search screen.
        26 -> {
            val presenter = target as StoreSearchPresenter
            val cart = argument as FoodCart?
            val typedView = view as StoreSearchView
            val mapper = CallbackAdapter(ResponseCallbackHandler(presenter, cart, 20), 25)
            SingleFlatMap(presenter.getTokenSingle(), mapper)
                .nullableSingle()?.let { single ->
                    val success = StoreSearchViewCallbacks(typedView, 10)
                    val success2 = CallbackAdapter(success, 26)
                    val error = StoreSearchViewCallbacks(typedView, 11)
                    val error2 = CallbackAdapter(error, 27)
                    val observer = ConsumerSingleObserver<Any>(success2, error2)
                    single.subscribe(observer)
                    presenter.disposables?.add(observer)
                }
        }

        else -> {
            // Default branch for every id not listed above. If the objects passed in are not a
            // HostActivityPresenter, a nullable HostActivity and a HostActivityView, the casts
            // throw.
            val presenter = target as HostActivityPresenter
            val activity = argument as HostActivity?
            val typedView = view as HostActivityView
            typedView.hideLoading()
            // The mapper holds only the presenter; the activity goes to the success handler
            // instead.
            val mapper = FunctionAdapter(ReactiveCallback(presenter, 29), 9)
            SingleFlatMap(presenter.getTokenSingle(), mapper)
                .nullableSingle()?.let { single ->
                    val success = HostResultCallback(activity, presenter, 4)
                    val success2 = FunctionAdapter(success, 10)
                    val error = HostActivityCallback(typedView, 0)
                    val error2 = FunctionAdapter(error, 4)
                    val observer = ConsumerSingleObserver<Any>(success2, error2)
                    single.subscribe(observer)
                    presenter.disposables?.add(observer)
                }
        }

        }
    }

    /**
     * Single.create entry point, called once per subscription with a new emitter. A branch should
     * end in one onSuccess or one onError on that emitter.
     */
    override fun subscribe(emitter: SingleEmitter<Any>) {
        // Ids here are separate from the ones run uses. A dispatcher with id 27 passed to run
        // would land in run's else branch.
        when (actionId) {
        // target is the repository and argument the optional composite that tracks the inner
        // city-list observer.
        27 -> {
            val repository = target as DirectionMapRepository
            val disposables = argument as CompositeDisposable?
            repository.defaultApi?.getCityList().nullableSingle()?.let { single ->
                    // The city list reaches the emitter; a failed answer becomes its error.
                    val success2 = Consumer<Any> { response ->
                        val answer = response as Response<*>
                        // Retrofit leaves body() null for unsuccessful responses, and it can also
                        // be null on success, so both conditions are checked.
                        val body = answer.body()
                        // Example: a 200 with a body emits that body. A 500 emits createError(500,
                        // the error text). A successful 204 with no body also goes to createError,
                        // with code 204.
                        if (answer.isSuccessful && body != null) emitter.onSuccess(body)
                        else emitter.onError(BaseRepository.createError(answer.code(), answer.errorBody()?.string()))
                    }
                    // Failures with no HTTP answer, such as network errors, go to
                    // ErrorEmitterHandler, adapted into a Consumer by the next line.
                    val error = ErrorEmitterHandler(emitter, 14)
                    val error2 = Consumer<Throwable> { error.invoke(it) }
                    val observer = ConsumerSingleObserver<Any>(success2, error2)
                    single.subscribe(observer)
                    // The inner observer joins the caller's composite when one was given, so
                    // disposing that composite stops the city-list call.
                    disposables?.add(observer)
                }
        }

        else -> {
            // Default branch: target is the age-range repository and argument an optional string
            // passed to getUserAgeRanges. When defaultApi is null, the ?.let skips everything and
            // the emitter receives no signal.
            val repository = target as UserAgeRangeRepository
            val request = argument as String?
            repository.defaultApi?.getUserAgeRanges(request).nullableSingle()?.let { single ->
                    val success = AgeRangeResponseHandler(emitter, repository, 0)
                    val success2 = ActionAdapter(success, 24)
                    val error = ShoppingCartCallback(emitter, 16)
                    val error2 = ActionAdapter(error, 25)
                    // This inner observer is subscribed directly and is not added to any
                    // CompositeDisposable.
                    single.subscribe(ConsumerSingleObserver<Any>(success2, error2))
                }
        }

        }
    }
}
