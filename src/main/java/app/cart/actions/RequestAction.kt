/*
 * Packs the arguments of six different requests into one object, and the constructor chosen sets a
 * mode that decides which branch runs. As a Mosby view action, run handles modes 0 and 1 and
 * treats every other mode as sign-up. Modes 0 and 1 chain a token Single into an API call through
 * SingleFlatMap, and sign-up validates form fields on the view before handing a Signup to the
 * presenter. As a SingleOnSubscribe, subscribe handles modes 3 and 4 and treats every other mode
 * as a cart item deletion, sending results and errors to the emitter. Seven generic fields are
 * reused with a different meaning in each mode, so each branch casts them back to the types its
 * constructor stored.
 */
package app.cart.actions

import android.content.Context
import app.api.task.PresenterActionFunction
import app.api.task.TaskRxAdapter
import app.cart.rx.CartRxAdapter
import app.common.logging.ErrorLogAction
import app.common.rx.ErrorRxAdapter
import app.core.shared.ConsumerAdapter
import app.core.shared.ErrorHandler
import app.core.shared.MultiplexedCallback
import app.core.shared.RestaurantResponseHandler
import app.core.shared.StoreSearchResponseHandler
import app.orders.OrderRxAdapter
import app.startup.AppInfoDispatcher
import app.storesearch.actions.ActionDispatcher
import app.storesearch.requests.ResponseHandler
import com.app.foodmandu.enums.OrderStatus
import com.app.foodmandu.enums.OrderType
import com.app.foodmandu.feature.shared.repository.RestaurantRepository
import com.app.foodmandu.feature.shared.repository.StoreSearchRepository
import com.app.foodmandu.model.CartUserDetail
import com.app.foodmandu.model.Signup
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutPresenter
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutView
import com.app.foodmandu.mvpArch.feature.orderHistory.OrderHistoryPresenter
import com.app.foodmandu.mvpArch.feature.orderHistory.OrderHistoryResultHandler
import com.app.foodmandu.mvpArch.feature.orderHistory.OrderHistoryView
import com.app.foodmandu.mvpArch.feature.repository.ShoppingCartRepository
import com.app.foodmandu.mvpArch.feature.signUp.SignUpPresenter
import com.app.foodmandu.mvpArch.feature.signUp.SignUpView
import com.app.foodmandu.util.FormValidation
import com.app.foodmandu.util.extensions.applySchedulers
import com.google.gson.Gson
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.single.SingleFlatMap
import java.io.Serializable

/**
 * Implementing both interfaces lets the same instance be passed to ifViewAttached or used as the
 * source of a Single. Which method is meaningful depends on mode.
 */
class RequestAction : MvpBasePresenter.ViewAction<MvpView>, SingleOnSubscribe<Any> {

    /**
     * The view is cast to the type that the mode expects, so each mode must run against its
     * matching view. Otherwise the cast throws ClassCastException.
     */
    override fun run(view: MvpView) {

        when (mode) {

            0 -> {
                // Fields are read back from the slots that the checkout constructor filled: key,
                // the presenter, an Int in extra, user detail, a Context, text and the order type.
                val firstparam = key
                val secondParam = target as CartCheckoutPresenter
                val thirdParam = extra as Int?
                val fourthParamArg = payload as CartUserDetail?
                val fifthparamArg = context as Context?
                val sixthParamArg = text
                val seventhParamArg = callback as OrderType?
                val checkoutView = view as CartCheckoutView

                // The presenter's token is fetched first and then flatMapped into the request
                // built by PresenterActionFunction from key, extra and user detail. If
                // applySchedulers returns null, no request is started.
                val single = applySchedulers(
                    SingleFlatMap(
                        secondParam.getTokenSingle(),
                        TaskRxAdapter(
                            PresenterActionFunction(
                                secondParam,
                                firstparam,
                                thirdParam,
                                fourthParamArg
                            ),
                            22
                        )
                    )
                )
                if (single != null) {
                    // On success, PaymentGatewayFunction gets the presenter, context, extra, text,
                    // order type and user detail. On failure, FailureHandler gets the checkout
                    // view and context.
                    val observer = ConsumerSingleObserver(
                        TaskRxAdapter(
                            PaymentGatewayFunction(
                                secondParam,
                                fifthparamArg,
                                thirdParam,
                                sixthParamArg,
                                seventhParamArg,
                                fourthParamArg
                            ),
                            23
                        ),
                        TaskRxAdapter(FailureHandler(checkoutView, fifthparamArg, 0), 24)
                    )
                    single.subscribe(observer)
                    // The observer is added to the presenter's disposables so it can be cancelled
                    // with them. If disposables is null, the request runs untracked.
                    secondParam.disposables?.add(observer)
                }
            }


            1 -> {
                // These are the order-history slots: Ints in extra and payload, Strings in key,
                // text and context, and the OrderStatus in callback.
                val firstParamArgs = extra as Int?
                val secondParamArgs = target as OrderHistoryPresenter
                val thirdParamArgs = key
                val fourthParamArgs = payload as Int?
                val fifthParamArgs = text
                val sixthParamArgs = context as String?
                val seventhParamArgs = callback as OrderStatus?
                val orderView = view as OrderHistoryView

                // The loading indicator is hidden before the request is subscribed, not when its
                // result arrives.
                orderView.hideLoading()
                val single = applySchedulers(
                    SingleFlatMap(
                        secondParamArgs.getTokenSingle(),
                        OrderRxAdapter(
                            PaymentGatewayFunction(
                                secondParamArgs,
                                firstParamArgs,
                                thirdParamArgs,
                                fourthParamArgs,
                                fifthParamArgs,
                                sixthParamArgs
                            ),
                            26
                        )
                    )
                )
                if (single != null) {
                    // AppInfoDispatcher handles the success value with the view, the extra Int and
                    // the order status. OrderHistoryResultHandler handles errors on the same view.
                    val observer = ConsumerSingleObserver(
                        OrderRxAdapter(
                            AppInfoDispatcher(
                                orderView,
                                firstParamArgs,
                                seventhParamArgs
                            ),
                            27
                        ),
                        OrderRxAdapter(OrderHistoryResultHandler(orderView, 2), 28)
                    )
                    single.subscribe(observer)
                    secondParamArgs.disposables?.add(observer)
                }
            }

            else -> {
                // These are the sign-up slots: target holds the confirmation password, extra,
                // payload and context hold first name, last name and phone, and callback holds the
                // presenter. The non-null casts throw if the constructor received null for the
                // names or phone.
                val confirmPassword = target as String?
                val firstName = extra as String
                val lastName = payload as String
                val phone = context as String
                val presenter = callback as SignUpPresenter
                val signUpView = view as SignUpView
                val email = key

                // Every check runs even after an earlier one fails, so all field errors are shown
                // or cleared on the view in one pass. isFormValid only records whether any check
                // failed.
                var isFormValid = true
                // Email validation
                val emailValidation = FormValidation.validateEmail(email)
                if (emailValidation.isValid == false) {
                    signUpView.showEmailError(emailValidation.message)
                    isFormValid = false
                } else {
                    signUpView.clearEmailError()
                }

                // Password validation
                val password = text
                val passwordValidation =
                    FormValidation.validatePassword(password)
                if (passwordValidation.isValid == false) {
                    signUpView.showPasswordError(passwordValidation.message)
                    isFormValid = false
                } else {
                    signUpView.clearPasswordError()
                }

                // Confirm password validation
                val confirmPasswordValidation =
                    FormValidation.validatePassword(confirmPassword)
                // The confirmation is checked with the same password rules. Whether it matches the
                // password is tested only after every field passes.
                if (confirmPasswordValidation.isValid == false) {
                    signUpView.showConfirmPasswordError(confirmPasswordValidation.message)
                    isFormValid = false
                } else {
                    signUpView.clearConfirmPasswordError()
                }
                // First name validation
                if (firstName.isEmpty()) {
                    signUpView.showFirstNameError()
                    isFormValid = false
                } else {
                    signUpView.clearFirstNameError()
                }

                // Last name validation
                if (lastName.isEmpty()) {
                    signUpView.showLastNameError()
                    isFormValid = false
                } else {
                    signUpView.clearLastNameError()
                }

                // Phone validation
                if (phone.isEmpty() || phone.length != 10) {
                    signUpView.showPhoneError()
                    isFormValid = false
                } else {
                    signUpView.clearPhoneError()
                }

                if (isFormValid) {
                    // A mismatch shows a generic failure rather than a field error.
                    if (password == confirmPassword) {
                        // The last field is always the literal "Android".
                        val signup = Signup(
                            email,
                            password,
                            confirmPassword,
                            phone,
                            firstName,
                            lastName,
                            "Android"
                        )
                        // The signup goes through ifViewAttached, so nothing is dispatched if the
                        // presenter has no attached view at that moment.
                        presenter.ifViewAttached(ActionDispatcher(presenter, signup, 13))
                    } else {
                        signUpView.showFailure()
                    }
                }
            }
        }
    }

    /**
     * These are generic slots shared by all modes, and their types depend on mode as each
     * constructor assigns them.
     */
    val target: Any?
    val extra: Any?
    val payload: Serializable?
    val context: Any?
    val text: String?
    val callback: Any?
    val key: String?

    // Selects which request this action performs
    val mode: Int

    /**
     * Mode 0 is the checkout payment request, run through run with a CartCheckoutView.
     */
    constructor(
        presenter: CartCheckoutPresenter,
        key: String?,
        extra: Int?,
        userDetail: CartUserDetail?,
        context: Context,
        text: String?,
        orderType: OrderType?
    ) {
        this.mode = 0
        this.target = presenter
        this.key = key
        this.extra = extra
        this.payload = userDetail
        this.context = context
        this.text = text
        this.callback = orderType
    }

    /**
     * Mode 3 is the store details request. It puts the repository in extra, latitude and longitude
     * in payload and context, and disposables in callback.
     */
    constructor(itemList: List<*>?, repository: RestaurantRepository, key: String?, text: String?, latitude: Double?, longitude: Double?, disposables: CompositeDisposable?) {
        this.mode = 3
        this.target = itemList
        this.extra = repository
        this.key = key
        this.text = text
        this.payload = latitude
        this.context = longitude
        this.callback = disposables
    }

    /**
     * Mode 5 is the cart item deletion. It has no explicit case in subscribe and runs through its
     * else branch.
     */
    constructor(repository: ShoppingCartRepository, key: String?, extra: Int?, text: String?, pos: Int?, orders: Int?, disposables: CompositeDisposable?) {
        this.mode = 5
        this.target = repository
        this.key = key
        this.extra = extra
        this.text = text
        this.payload = pos
        this.context = orders
        this.callback = disposables
    }

    /**
     * Mode 2 is sign-up. It has no explicit case in run and is handled by its else branch.
     */
    constructor(email: String?, password: String?, confirmPassword: String?,
                firstName: String?, lastName: String?, phone: String?, presenter: SignUpPresenter) {
        this.mode = 2
        this.key = email
        this.text = password
        this.target = confirmPassword
        this.extra = firstName
        this.payload = lastName
        this.context = phone
        this.callback = presenter
    }


    /**
     * Mode 1 is the order-history request, run through run with an OrderHistoryView.
     */
    constructor(presenter: OrderHistoryPresenter, extra: Int?, key: String?, payload: Int?,
                text: String?, context: String?,  orderStatus: OrderStatus) {
        this.mode = 1
        this.target = presenter
        this.extra = extra
        this.key = key
        this.payload = payload
        this.text = text
        this.context = context
        this.callback = orderStatus
    }

    /**
     * Mode 4 is the store search request. It holds three Ints in extra, payload and context.
     */
    constructor(repository: StoreSearchRepository, key: String?, text: String?, extra: Int?,
                payload: Int?, context: Int?, disposables: CompositeDisposable?) {
        this.mode = 4
        this.target = repository
        this.key = key
        this.text = text
        this.extra = extra
        this.payload = payload
        this.context = context
        this.callback = disposables
    }

    /**
     * This runs when the wrapping Single is subscribed. Each branch completes the emitter only
     * through its handlers.
     */
    override fun subscribe(emitter: SingleEmitter<Any>) {

        when (mode) {

            3 -> {
                val itemList = target as List<*>?
                val repository = extra as RestaurantRepository
                val latitude = payload as Double?
                val longitude = context as Double?
                val disposables = callback as CompositeDisposable?

                val response = Gson().toJson(itemList)

                // The item list is sent as Gson JSON. Text is parsed as an Int, so "12" gives 12
                // and "abc" gives null. If apiInterface is null, no call starts and the emitter is
                // never signalled.
                val single = applySchedulers(repository.apiInterface?.getStoreDetails(
                    key,
                    text?.toIntOrNull(),
                    latitude,
                    longitude,
                    response))
                if (single != null) {
                    val observer = ConsumerSingleObserver(
                        ConsumerAdapter(RestaurantResponseHandler(emitter, repository, 5), 23),
                        ConsumerAdapter(ErrorHandler(emitter, 14), 24)
                    )
                    single.subscribe(observer)
                    // The caller's disposables control the request's lifetime.
                    disposables?.add(observer)
                }
            }


            4 -> {
                val repository = target as StoreSearchRepository
                // The three Ints are passed to getSearchData in order after key and text.
                val five = extra as Int?
                val six = payload as Int?
                val seven = context as Int?
                val disposables = callback as CompositeDisposable?

                val single = applySchedulers(repository.apiInterface?.getSearchData(
                    key,
                    text,
                    five,
                    six,
                    seven))
                if (single != null) {
                    val observer = ConsumerSingleObserver(
                        MultiplexedCallback(StoreSearchResponseHandler(emitter, repository, 0), 14),
                        MultiplexedCallback(ErrorHandler(emitter, 26), 15)
                    )
                    single.subscribe(observer)
                    disposables?.add(observer)
                }
            }


            else -> {
                // Key, extra and text become the three arguments of deleteCartItem. pos and orders
                // reach only the success handler.
                val token1 = this.target as ShoppingCartRepository
                val coupon = extra as Int?
                val pos = payload as Int?
                val orders = context as Int?
                val disposables = callback as CompositeDisposable?
                val leg = key
                val ie = text

                val single = applySchedulers(
                    token1.apiInterface?.deleteCartItem(leg,
                    coupon,
                    ie))
                // Failures here go to ErrorLogAction and then to the emitter.
                if (single != null) {
                    // Each failure is first logged through this adapter and then passed to the
                    // emitter.
                    val logError = ErrorRxAdapter(ErrorLogAction(29), 21)
                    val observer = ConsumerSingleObserver(
                        CartRxAdapter(ResponseHandler(pos, orders, emitter, token1), 3),
                        Consumer<Throwable> { error ->
                            logError.accept(error)
                            // The error is logged even when the emitter is already disposed, but
                            // it is only signalled to a live emitter.
                            if (!emitter.isDisposed) emitter.onError(error)
                        }
                    )
                    single.subscribe(observer)
                    disposables?.add(observer)
                }
            }
        }
    }

}
