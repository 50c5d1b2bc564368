/*
 * Implements one function object whose integer kind, fixed at construction, picks one of three
 * jobs. It forwards a failure or login result to a screen, runs a store action once a token string
 * arrives as the argument, or settles an RxJava SingleEmitter from a Retrofit Response. The stored
 * listener and extra hold different objects per kind, and each branch casts them, so passing
 * objects that do not match the kind fails at the cast. The emitter branches share one scheme: a
 * successful response succeeds the emitter with its body, and code 503 fails it with a bare
 * Throwable. Other failures go through BaseRepository.createError with the status code and error
 * body text. Token branches look up the presenter's interactor and return the repository call's
 * result, or null when the interactor is null.
 */
package app.repository.actions

import android.util.Log

import app.core.shared.StoreActionSubscriber

import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.feature.shared.repository.CategoryListRepository
import com.app.foodmandu.feature.shared.repository.CheckOutRepository
import com.app.foodmandu.feature.shared.repository.DeleteAccountRepository
import com.app.foodmandu.feature.shared.repository.LocationSelectionRepository
import com.app.foodmandu.feature.shared.repository.StoreRepository
import com.app.foodmandu.feature.shared.repository.VendorRepository
import com.app.foodmandu.model.HomeSubCategoryDTO
import com.app.foodmandu.model.SocialLogin
import com.app.foodmandu.model.login.LoginResponseDto
import com.app.foodmandu.model.response.EmptyMessageResponse
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.model.response.shoppingCarts.FavouriteItem
import com.app.foodmandu.model.response.shoppingCarts.FoodCart
import com.app.foodmandu.mvpArch.feature.notification.generalNotification.GeneralNotificationView
import com.app.foodmandu.mvpArch.feature.notification.offersNotification.OffersNotificationView
import com.app.foodmandu.mvpArch.feature.notification.orderNotification.OrderNotificationView
import com.app.foodmandu.mvpArch.feature.repository.AddAddressRepository
import com.app.foodmandu.mvpArch.feature.repository.AppInfoRepository
import com.app.foodmandu.mvpArch.feature.repository.ChangePasswordRepository
import com.app.foodmandu.mvpArch.feature.repository.FavouriteRepository
import com.app.foodmandu.mvpArch.feature.repository.ForgotPasswordDialogRepository
import com.app.foodmandu.mvpArch.feature.repository.HomePageLayoutRepository
import com.app.foodmandu.mvpArch.feature.repository.ManageDeliveryAddressRepository
import com.app.foodmandu.mvpArch.feature.repository.NotificationRepository
import com.app.foodmandu.mvpArch.feature.repository.OrderHistoryFilterRepository
import com.app.foodmandu.mvpArch.feature.splashScreen.SplashScreenView
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailInteractor
import com.app.foodmandu.mvpArch.feature.storeDetail.storeFavouriteFragment.StoreMenuFavouritePresenter
import com.app.foodmandu.mvpArch.feature.storeDetail.storeFavouriteFragment.StoreMenuFavouriteView
import com.app.foodmandu.mvpArch.feature.storeDetail.storeMenuFragment.StoreMenuPresenter
import com.app.foodmandu.mvpArch.feature.storeSearch.StoreSearchInteractor
import com.app.foodmandu.mvpArch.feature.storeSearch.StoreSearchPresenter

import io.reactivex.SingleEmitter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.single.SingleCreate

import java.io.IOException


import retrofit2.Response

/**
 * Callback shared by several presenters, views and repositories; [kind] selects which action runs.
 */
class ResponseCallbackHandler : (Any?) -> Any? {
    /**
     * Selects the branch in invoke; any value without its own branch, negative ones included,
     * takes the default emitter handling at the end of the when.
     */
    val kind: Int
    /**
     * Meaning depends on kind: a view, a repository, a presenter, a cart or favourite item, a
     * SocialLogin or a String value.
     */
    val extra: Any?
    val listener: Any?

    constructor(presenter: BasePresenter<*>, id: Int?, kind: Int) {
        // Stores the presenter as extra and the id as listener, which is the layout kinds 14, 15
        // and 18 read back.
        this.kind = kind
        this.extra = presenter
        this.listener = id
    }

    /**
     * Keeps both objects exactly as given; only the branch chosen by kind decides their types,
     * e.g. kind 3 needs listener to be a SingleEmitter and never reads extra.
     */
    constructor(listener: Any?, extra: Any?, kind: Int) {
        this.kind = kind
        this.listener = listener
        this.extra = extra
    }


    /**
     * Casting listener to SingleEmitter<Any> cannot be checked at runtime because of generic
     * erasure, hence the suppression.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // Notify and emitter branches yield Unit; token branches yield the repository call's
        // result, or null when there is no interactor, so callers receive it as Any?.
        return when (kind) {
            0 -> {
                // listener holds the page that was being loaded and p1 must be a Throwable; page 3
                // reports page 2, while page 1 or 0 is reported unchanged.
                val page = listener as Int
                // Step back one page when loading a later page failed
                (extra as GeneralNotificationView).showError(if (page > 1) page - 1 else page, (p1 as Throwable).localizedMessage)
                Unit
            }
            // The login result may be null and is passed on as is, together with the SocialLogin
            // held in extra.
            1 -> {
                (listener as SplashScreenView).showSocialLoginSuccess(p1 as LoginResponseDto?, extra as SocialLogin)
                Unit
            }
            3 -> {
                val emitter = listener as SingleEmitter<Any>
                val response = p1 as Response<*>
                // A 2xx with a null body is not a success here; it falls to the last branch, where
                // errorBody is null for a successful Retrofit response, so a 204 becomes
                // createError(204, null).
                if (response.isSuccessful && response.body() != null) {
                    emitter.onSuccess(response.body()!!)
                } else if (response.code() == 503) {
                    emitter.onError(Throwable("503"))
                } else {
                    // string() consumes the error body stream and can throw IOException, which
                    // propagates out of invoke in this kind; a missing error body gives
                    // createError a null text.
                    val errorResponse = response.errorBody()?.string()
                    emitter.onError(BaseRepository.createError(response.code(), errorResponse))
                }
                Unit
            }
            4 -> {
                val emitter = listener as SingleEmitter<Any>
                val response = p1 as Response<*>
                // The cast accepts a null body, so it only fails for a non-null body of another
                // type.
                val successResponse = response.body() as GeneralSuccessResponse?
                if (response.isSuccessful) {
                    // Only isSuccessful is tested, so a successful response must carry a body; a
                    // null body makes the !! throw out of invoke instead of failing the emitter.
                    emitter.onSuccess(response.body()!!)
                } else if (response.code() == 503) {
                    emitter.onError(Throwable("503"))
                } else {
                    val errorResponse = response.errorBody()?.string()
                    emitter.onError(BaseRepository.createError(response.code(), errorResponse))
                }
                Unit
            }
            5 -> {
                val emitter = listener as SingleEmitter<Any>
                val response = p1 as Response<*>
                // Same rule as kind 4: any 2xx counts as success and the body must be non-null.
                if (response.isSuccessful) {
                    emitter.onSuccess(response.body()!!)
                } else if (response.code() == 503) {
                    emitter.onError(Throwable("503"))
                } else {
                    val errorResponse = response.errorBody()?.string()
                    emitter.onError(BaseRepository.createError(response.code(), errorResponse))
                }
                Unit
            }
            6 -> {
                val emitter = listener as SingleEmitter<Any>
                val response = p1 as Response<*>
                // The try wraps errorBody().string(); an IOException while reading it becomes an
                // emitter error carrying the exception's message instead of escaping invoke.
                try {
                    if (response.isSuccessful && response.body() != null) {
                        emitter.onSuccess(response.body()!!)
                    } else if (response.code() == 503) {
                        emitter.onError(Throwable("503"))
                    } else {
                        val errorResponse = response.errorBody()?.string()
                        emitter.onError(BaseRepository.createError(response.code(), errorResponse))
                    }
                } catch (e: IOException) {
                    emitter.onError(Throwable(e.localizedMessage))
                }
                Unit
            }
            7 -> {
                val emitter = listener as SingleEmitter<Any>
                val response = p1 as Response<*>
                Log.d("checkResponse", response.toString())
                // A body whose string form is "[]", such as an empty list, is treated as an error
                // even on a 2xx, and this test runs before the 503 check.
                if (response.body().toString().equals("[]", ignoreCase = true)) {
                    // Here the text is the error body object's toString, not its content; for a
                    // 200 with an empty list errorBody is null, so this yields createError(200,
                    // "null").
                    val errorResponse = response.errorBody().toString()
                    emitter.onError(BaseRepository.createError(response.code(), errorResponse))
                } else if (response.code() == 503) {
                    emitter.onError(Throwable("503"))
                    Log.d("check2", Throwable("503").toString())
                } else if (!response.isSuccessful) {
                    val errorResponse = response.errorBody()?.string()
                    emitter.onError(BaseRepository.createError(response.code(), errorResponse))
                } else {
                    // Any other successful response is reported as success with an empty
                    // message.
                    emitter.onSuccess(EmptyMessageResponse())
                }
                Unit
            }
            8 -> {
                // Same page step-back as kind 0, sent to the offers notification view: page 2
                // reports page 1.
                val page = listener as Int
                (extra as OffersNotificationView).showError(if (page > 1) page - 1 else page, (p1 as Throwable).localizedMessage)
                Unit
            }
            9 -> {
                // Same page step-back as kind 0, sent to the order notification view.
                val page = listener as Int
                (extra as OrderNotificationView).showError(if (page > 1) page - 1 else page, (p1 as Throwable).localizedMessage)
                Unit
            }
            10 -> {
                // Here p1 is the token; the favourite is updated through the store detail
                // interactor with the presenter's disposables.
                val presenter = listener as StoreMenuFavouritePresenter
                val item = extra as FavouriteItem
                val token = p1 as String
                val interactor: StoreDetailInteractor? = presenter.interactor
                // A null interactor skips the update and yields null.
                interactor?.updateFavourite(token, item, presenter.disposables)
            }
            11 -> {
                val presenter = listener as StoreMenuFavouritePresenter
                val value = extra as String
                val token = p1 as String
                val interactor: StoreDetailInteractor? = presenter.interactor
                if (interactor != null) {
                    val disposables: CompositeDisposable? = presenter.disposables
                    val storeRepository: StoreRepository = interactor.storeRepository
                    // Only constructs the Single around a StoreActionSubscriber with last argument
                    // 0; nothing runs until the returned Single is subscribed.
                    SingleCreate(StoreActionSubscriber(storeRepository, token, value, disposables, 0))
                } else {
                    null
                }
            }
            12 -> {
                val presenter = listener as StoreMenuFavouritePresenter
                val cart = extra as FoodCart
                val token = p1 as String
                val interactor: StoreDetailInteractor? = presenter.interactor
                if (interactor != null) {
                    val disposables: CompositeDisposable? = presenter.disposables
                    // Returns whatever addToCart returns, passing the presenter's disposables,
                    // which may be null.
                    interactor.sharedRepository.addToCart(token, cart, disposables)
                } else {
                    null
                }
            }
            13 -> {
                val view = listener as StoreMenuFavouriteView
                val cart = extra as FoodCart
                // A null productId reaches the view as null rather than failing.
                val productId = cart.productId
                view.onCartUpdated(productId?.toInt())
                Unit
            }
            14 -> {
                // Uses the presenter-first constructor, so the presenter is in extra and the
                // possibly null id in listener.
                val presenter = extra as StoreMenuFavouritePresenter
                val id = listener as Int?
                val token = p1 as String
                val interactor: StoreDetailInteractor? = presenter.interactor
                if (interactor != null) {
                    val disposables: CompositeDisposable? = presenter.disposables
                    // The id is passed to loadItem as is, so a null id reaches the repository
                    // unchanged.
                    interactor.sharedRepository.loadItem(token, id, disposables)
                } else {
                    null
                }
            }
            15 -> {
                // Same as kind 14 but for the store menu presenter.
                val presenter = extra as StoreMenuPresenter
                val id = listener as Int?
                val token = p1 as String
                val interactor: StoreDetailInteractor? = presenter.interactor
                if (interactor != null) {
                    val disposables: CompositeDisposable? = presenter.disposables
                    interactor.sharedRepository.loadItem(token, id, disposables)
                } else {
                    null
                }
            }
            16 -> {
                // Store menu counterpart of kind 10: updateFavourite through the interactor, or
                // null without one.
                val presenter = listener as StoreMenuPresenter
                val item = extra as FavouriteItem
                val token = p1 as String
                val interactor: StoreDetailInteractor? = presenter.interactor
                interactor?.updateFavourite(token, item, presenter.disposables)
            }
            17 -> {
                val presenter = listener as StoreMenuPresenter
                // Store menu counterpart of kind 12.
                val cart = extra as FoodCart
                val token = p1 as String
                val interactor: StoreDetailInteractor? = presenter.interactor
                if (interactor != null) {
                    val disposables: CompositeDisposable? = presenter.disposables
                    interactor.sharedRepository.addToCart(token, cart, disposables)
                } else {
                    null
                }
            }
            18 -> {
                // Same item load as kind 14, through the store search interactor instead of the
                // store detail one.
                val presenter = extra as StoreSearchPresenter
                val id = listener as Int?
                val token = p1 as String
                val interactor: StoreSearchInteractor? = presenter.interactor
                if (interactor != null) {
                    val disposables: CompositeDisposable? = presenter.disposables
                    interactor.sharedRepository.loadItem(token, id, disposables)
                } else {
                    null
                }
            }
            19 -> {
                // Unlike kinds 10 and 16, the search screen saves the favourite through
                // sharedRepository.saveFavourite.
                val presenter = listener as StoreSearchPresenter
                val item = extra as FavouriteItem
                val token = p1 as String
                val interactor: StoreSearchInteractor? = presenter.interactor
                if (interactor != null) {
                    val disposables: CompositeDisposable? = presenter.disposables
                    interactor.sharedRepository.saveFavourite(token, item, disposables)
                } else {
                    null
                }
            }
            20 -> {
                // Store search counterpart of kind 12.
                val presenter = listener as StoreSearchPresenter
                val cart = extra as FoodCart
                val token = p1 as String
                val interactor: StoreSearchInteractor? = presenter.interactor
                if (interactor != null) {
                    val disposables: CompositeDisposable? = presenter.disposables
                    interactor.sharedRepository.addToCart(token, cart, disposables)
                } else {
                    null
                }
            }
            21 -> {
                val emitter = listener as SingleEmitter<Any>
                val response = p1 as Response<*>
                // Same handling as kind 4: any 2xx succeeds, and a null body throws at the !!.
                if (response.isSuccessful) {
                    emitter.onSuccess(response.body()!!)
                } else if (response.code() == 503) {
                    emitter.onError(Throwable("503"))
                } else {
                    val errorResponse = response.errorBody()?.string()
                    emitter.onError(BaseRepository.createError(response.code(), errorResponse))
                }
                Unit
            }
            22 -> {
                val emitter = listener as SingleEmitter<Any>
                val response = p1 as Response<*>
                // Same handling as kind 3.
                if (response.isSuccessful && response.body() != null) {
                    emitter.onSuccess(response.body()!!)
                } else if (response.code() == 503) {
                    emitter.onError(Throwable("503"))
                } else {
                    val errorResponse = response.errorBody()?.string()
                    emitter.onError(BaseRepository.createError(response.code(), errorResponse))
                }
                Unit
            }
            23 -> {
                val emitter = listener as SingleEmitter<Any>
                val response = p1 as Response<*>
                // Same handling as kind 3.
                if (response.isSuccessful && response.body() != null) {
                    emitter.onSuccess(response.body()!!)
                } else if (response.code() == 503) {
                    emitter.onError(Throwable("503"))
                } else {
                    val errorResponse = response.errorBody()?.string()
                    emitter.onError(BaseRepository.createError(response.code(), errorResponse))
                }
                Unit
            }
            24 -> {
                val emitter = listener as SingleEmitter<Any>
                val response = p1 as Response<*>
                // The body is cast to a nullable List before the status is checked; a null body
                // passes the cast, so error responses reach the 503 and createError paths.
                val favourites = response.body() as List<*>?
                HomeSubCategoryDTO()
                if (response.isSuccessful && response.body() != null) {
                    // favourites is the same object as the body, already known to be non-null
                    // here.
                    emitter.onSuccess(favourites!!)
                } else if (response.code() == 503) {
                    emitter.onError(Throwable("503"))
                } else {
                    val errorResponse = response.errorBody()?.string()
                    emitter.onError(BaseRepository.createError(response.code(), errorResponse))
                }
                Unit
            }
            25 -> {
                val emitter = listener as SingleEmitter<Any>
                val response = p1 as Response<*>
                // Same handling as kind 3.
                if (response.isSuccessful && response.body() != null) {
                    emitter.onSuccess(response.body()!!)
                } else if (response.code() == 503) {
                    emitter.onError(Throwable("503"))
                } else {
                    val errorResponse = response.errorBody()?.string()
                    emitter.onError(BaseRepository.createError(response.code(), errorResponse))
                }
                Unit
            }
            26 -> {
                val emitter = listener as SingleEmitter<Any>
                val response = p1 as Response<*>
                // Any 2xx succeeds with a required non-null body.
                if (response.isSuccessful) {
                    emitter.onSuccess(response.body()!!)
                } else if (response.code() == 503) {
                    // Kind 26 reports 503 and 500 with fixed readable messages instead of the bare
                    // code; other failures still go through createError.
                    emitter.onError(Throwable("Service Unavailable"))
                } else if (response.code() == 500) {
                    emitter.onError(Throwable("Internal server error"))
                } else {
                    val errorResponse = response.errorBody()?.string()
                    emitter.onError(BaseRepository.createError(response.code(), errorResponse))
                }
                Unit
            }
            27 -> {
                val emitter = listener as SingleEmitter<Any>
                val response = p1 as Response<*>
                // Same handling as kind 3.
                if (response.isSuccessful && response.body() != null) {
                    emitter.onSuccess(response.body()!!)
                } else if (response.code() == 503) {
                    emitter.onError(Throwable("503"))
                } else {
                    val errorResponse = response.errorBody()?.string()
                    emitter.onError(BaseRepository.createError(response.code(), errorResponse))
                }
                Unit
            }
            28 -> {
                val emitter = listener as SingleEmitter<Any>
                val response = p1 as Response<*>
                response.body()
                // Same handling as kind 4: any 2xx counts, and the body must be non-null.
                if (response.isSuccessful) {
                    emitter.onSuccess(response.body()!!)
                } else if (response.code() == 503) {
                    emitter.onError(Throwable("503"))
                } else {
                    val errorResponse = response.errorBody()?.string()
                    emitter.onError(BaseRepository.createError(response.code(), errorResponse))
                }
                Unit
            }
            else -> {
                // Every kind not matched above is handled exactly like kind 3: body required for
                // success, "503" for 503, createError otherwise.
                val emitter = listener as SingleEmitter<Any>
                val response = p1 as Response<*>
                if (response.isSuccessful && response.body() != null) {
                    emitter.onSuccess(response.body()!!)
                } else if (response.code() == 503) {
                    emitter.onError(Throwable("503"))
                } else {
                    val errorResponse = response.errorBody()?.string()
                    emitter.onError(BaseRepository.createError(response.code(), errorResponse))
                }
                Unit
            }
        }
    }

}
