/*
 * Loads store data with RxJava in one of two roles: as a Mosby view action that starts a
 * token-then-request chain for a presenter, or as a Single source that fetches store categories.
 * The private constructor's kind field decides which presenter, view and handler types are used,
 * and the Any-typed fields are cast back to match that kind. In run, each branch checks the
 * network, shows progress and disposes the previous observer for its presenter. It then maps the
 * presenter's token Single into the real request and subscribes success and error handlers. The
 * new observer is kept so the next run can cancel it, and it is added to the presenter's
 * disposables. The companion map holds this previous-observer state for store menu presenters.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail

import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.feature.shared.repository.StoreRepository
import com.app.foodmandu.mvpArch.feature.favourites.FavouritesMapper
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailErrorHandler as StoreDetailFragmentErrorHandler
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailRevampViewCallback
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailRevampFragmentPresenter
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailRevampFragmentView
import com.app.foodmandu.mvpArch.feature.storeDetail.storeMenuFragment.StoreMenuPresenter
import com.app.foodmandu.mvpArch.feature.storeDetail.storeMenuFragment.StoreMenuView
import com.app.foodmandu.util.enums.StoreScrollNavigationEnum
import com.app.foodmandu.util.extensions.applySchedulers
import com.google.gson.Gson
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.SingleSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.observers.ConsumerSingleObserver
import java.util.WeakHashMap
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailRevampCallback
import app.core.shared.ErrorHandler as ResponseEmitterCallback
import app.store.StoreMenuViewCallbacks
import app.store.TokenProductsFunction

// kind 0: store detail presenter, 1: store detail fragment presenter, 2: category request, 3: store menu presenter
class StoreDataLoader private constructor(
    private val kind: Int,
    private val target: Any?,
    private val catId: Int?,
    private val fullAddress: Any?,
    private val storeSlug: String?,
    private val filters: List<*>?,
    private val selectDefault: Boolean,
    private val navigation: Any?
) : MvpBasePresenter.ViewAction<MvpView>, SingleOnSubscribe<Any> {

    /**
     * The kind is passed in by the caller, so this constructor serves both the activity presenter
     * and the fragment presenter branches; fullAddress carries an Int address id and navigation
     * carries the scroll enum.
     */
    constructor(
        presenter: BasePresenter<*>,
        catId: Int?,
        fullAddress: Int?,
        storeSlug: String?,
        filters: ArrayList<*>?,
        selectDefault: Boolean,
        navigation: StoreScrollNavigationEnum?,
        kind: Int
    ) : this(kind, presenter, catId, fullAddress, storeSlug, filters, selectDefault, navigation)

    /**
     * Always builds kind 3; storeSlug comes before fullAddress here, unlike the primary
     * constructor, and navigation is a String key rather than the enum.
     */
    constructor(
        presenter: StoreMenuPresenter,
        catId: Int?,
        storeSlug: String?,
        fullAddress: Int?,
        navigation: String?,
        filters: ArrayList<*>?,
        selectDefault: Boolean
    ) : this(3, presenter, catId, fullAddress, storeSlug, filters, selectDefault, navigation)

    /**
     * Builds kind 2: the repository goes in target, fullAddress holds a String address and the
     * CompositeDisposable is stored in the navigation field, which subscribe reads back with
     * matching casts.
     */
    constructor(
        filters: List<*>?,
        storeRepository: StoreRepository,
        storeSlug: String?,
        catId: Int?,
        fullAddress: String?,
        selectDefault: Boolean,
        disposables: CompositeDisposable?
    ) : this(2, storeRepository, catId, fullAddress, storeSlug, filters, selectDefault, disposables)

    /**
     * Runs when the Single built on this object is subscribed; it casts target to StoreRepository
     * with no kind check, so it only works on objects made by the kind 2 constructor.
     */
    override fun subscribe(emitter: SingleEmitter<Any>) {
        val storeRepository = target as StoreRepository
        val address = fullAddress as String?
        val disposable = navigation as CompositeDisposable?
        val filtersJson = Gson().toJson(filters)

        // A null defaultApi makes storeCategory null through the safe call, and the request is
        // subscribed only when the scheduled single is non-null.
        val storeCategory = storeRepository.defaultApi?.getStoreCategory(storeSlug, catId, address, filtersJson, selectDefault)
        val single = storeCategory.applySchedulers()
        if (single != null) {
            // The success callback also gets the repository, while the error callback gets only
            // the emitter; both forward the outcome to this Single's emitter.
            val successCallback = ResponseEmitterCallback(emitter, storeRepository, 24)
            val errorCallback = ResponseEmitterCallback(emitter, 25)
            // ConsumerSingleObserver sends onSuccess to the first consumer and onError to the
            // second, and it is itself a Disposable.
            val observer = ConsumerSingleObserver<Any?>(
                Consumer { successCallback(it) },
                Consumer { errorCallback(it) })
            single.subscribe(observer)
            // The observer is tracked only when a CompositeDisposable was supplied; with null,
            // nothing else holds it for cancellation.
            disposable?.add(observer)
        }
    }

    /**
     * Only kinds 0 and 1 have their own branch, and every other kind falls into the store menu
     * branch, which casts target to StoreMenuPresenter, so only kind 3 objects belong there.
     */
    override fun run(view: MvpView) {
        when (kind) {
            0 -> {
                val presenter = target as StoreDetailRevampPresenter
                val addressId = fullAddress as Int?
                val navigationEnum = navigation as StoreScrollNavigationEnum?
                val storeDetailRevampView = view as StoreDetailRevampView
                // With no network, the method does nothing: no progress, no request, and the
                // previous cart observer stays active.
                if (storeDetailRevampView.hasNetwork()) {
                    storeDetailRevampView.showProgress()
                    // An earlier store-detail request is cancelled before the new one starts, so
                    // only the latest response reaches the view.
                    presenter.cartObserver?.dispose()
                    val tokenSingle = presenter.getTokenSingle()
                    // The filters are copied into a new ArrayList for the mapper, and the final
                    // argument 1 differs from the 2 used in the fragment branch.
                    val favouritesMapper = FavouritesMapper(presenter, catId, addressId, storeSlug, filters?.let { ArrayList(it) }, selectDefault, 1)
                    // The presenter's token Single is flat-mapped so that the mapper's Single for
                    // that token becomes the actual request.
                    val single = tokenSingle
                        .flatMap { token -> favouritesMapper(token) as SingleSource<Any>? }
                        .applySchedulers()
                    val observer: ConsumerSingleObserver<Any?>?
                    if (single != null) {
                        val actionHandler = StoreDetailActionHandler(storeDetailRevampView, navigationEnum, 3)
                        val errorHandler = StoreDetailRevampErrorHandler(storeDetailRevampView, 2)
                        observer = ConsumerSingleObserver<Any?>(
                            Consumer { actionHandler(it) },
                            Consumer { errorHandler(it) })
                        single.subscribe(observer)
                    } else {
                        observer = null
                    }
                    // The field is overwritten even with null, so the next run only disposes an
                    // observer that was really subscribed.
                    presenter.cartObserver = observer
                    if (observer != null) {
                        presenter.disposables?.add(observer)
                    }
                }
            }
            // Mirrors kind 0 for the fragment presenter, using categoryObserver as the slot for
            // the previous request.
            1 -> {
                val presenter = target as StoreDetailRevampFragmentPresenter
                val addressId = fullAddress as Int?
                val navigationEnum = navigation as StoreScrollNavigationEnum?
                val fragmentView = view as StoreDetailRevampFragmentView
                if (fragmentView.hasNetwork()) {
                    fragmentView.showProgress()
                    presenter.categoryObserver?.dispose()
                    val tokenSingle = presenter.getTokenSingle()
                    val favouritesMapper = FavouritesMapper(presenter, catId, addressId, storeSlug, filters?.let { ArrayList(it) }, selectDefault, 2)
                    val single = tokenSingle
                        .flatMap { token -> favouritesMapper(token) as SingleSource<Any>? }
                        .applySchedulers()
                    val observer: ConsumerSingleObserver<Any?>?
                    if (single != null) {
                        // Kind 12 of StoreDetailRevampViewCallback handles the category result
                        // together with the scroll navigation.
                        val revampCallback = StoreDetailRevampViewCallback(fragmentView, navigationEnum, 12)
                        val errorHandler = StoreDetailFragmentErrorHandler(fragmentView, 1)
                        observer = ConsumerSingleObserver<Any?>(
                            Consumer { revampCallback(it) },
                            Consumer { errorHandler(it) })
                        single.subscribe(observer)
                    } else {
                        observer = null
                    }
                    // Stored before being added to disposables, so a later run can cancel this
                    // request through the presenter field.
                    presenter.categoryObserver = observer
                    if (observer != null) {
                        presenter.disposables?.add(observer)
                    }
                }
            }
            else -> {
                val presenter = target as StoreMenuPresenter
                val addressId = fullAddress as Int?
                val navigationKey = navigation as String?
                val storeMenuView = view as StoreMenuView
                // The store menu path disposes an earlier menu request before a new one starts,
                // so overlapping requests cannot both reach the view.
                if (storeMenuView.hasNetwork()) {
                    storeMenuView.showProgress()
                    // The previous observer is removed from the shared map and disposed even if no
                    // new request is subscribed below, which leaves no entry for this presenter.
                    menuObservers.remove(presenter)?.dispose()
                    val tokenSingle = presenter.getTokenSingle()
                    // Unlike the other branches, the filters list is passed as is, without a copy.
                    val tokenProductsFunction = TokenProductsFunction(presenter, catId, storeSlug, addressId, navigationKey, filters, selectDefault)
                    val single = tokenSingle
                        .flatMap { token -> tokenProductsFunction(token) as SingleSource<Any>? }
                        .applySchedulers()
                    if (single != null) {
                        // One callback class serves both outcomes: kind 6 handles the result and
                        // kind 7 handles the error.
                        val successCallback = StoreMenuViewCallbacks(storeMenuView, 6)
                        val errorCallback = StoreMenuViewCallbacks(storeMenuView, 7)
                        val observer = ConsumerSingleObserver<Any?>(
                            Consumer { successCallback(it) },
                            Consumer { errorCallback(it) })
                        single.subscribe(observer)
                        // The map entry is written only for a subscribed observer, so the next run
                        // on this presenter finds and disposes it.
                        menuObservers[presenter] = observer
                        presenter.disposables?.add(observer)
                    }
                }
            }
        }
    }

    /**
     * Living in the companion object, the map is shared by every loader instance, which lets a new
     * loader find the observer an earlier loader started.
     */
    private companion object {
        // Latest menu observer per store menu presenter, held weakly.
        val menuObservers = WeakHashMap<StoreMenuPresenter, ConsumerSingleObserver<Any?>>()
    }
}
