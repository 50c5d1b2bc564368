/*
 * Loads a store's detail for the revamped store screen as a Mosby view action. It shows progress
 * and waits for the user's token. StoreDetailSingleFactory then turns the token into the store
 * request, and the answer goes to StoreDetailResponseHandler or the failure to
 * StoreDetailRevampErrorHandler. The subscription is registered with the presenter's disposables,
 * so destroying the presenter ends it. The default-selection flag, the login state and the
 * category id travel together to the response handler.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail

import com.app.foodmandu.util.Util
import com.app.foodmandu.util.extensions.applySchedulers
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.internal.observers.ConsumerSingleObserver
import kotlin.jvm.internal.Ref

class StoreDetailRevampLoadAction(
    private val presenter: StoreDetailRevampPresenter,
    private val storeSlug: String,
    private val latitude: Double,
    private val longitude: Double,
    private val filters: ArrayList<*>?,
    private val selectDefault: Boolean,
    private val catId: Int?
) : MvpBasePresenter.ViewAction<MvpView> {
    /**
     * This loads store detail only while connected. When offline it returns without showing
     * progress or reporting anything.
     */
    override fun run(view: MvpView) {
        // The view passed in must be a StoreDetailRevampView; any other view makes this cast throw
        // before progress is shown.
        val storeDetailRevampView = view as StoreDetailRevampView
        // This holder is shared with the factory, which writes the resolved token into it once the
        // token single emits.
        val jwtToken: Ref.ObjectRef<String> = Ref.ObjectRef()
        jwtToken.element = ""
        // The login state is read once, before the request starts. It later decides whether the
        // second category is chosen as the default.
        val secondCategory = Util.isLoggedIn()
        if (storeDetailRevampView.hasNetwork()) {
            storeDetailRevampView.showProgress()
            val tokenSingle = presenter.getTokenSingle()
            // Kind 0 makes the factory cast to StoreDetailRevampPresenter and build the request
            // from that presenter's interactor.
            val singleFactory = StoreDetailSingleFactory(jwtToken, presenter, storeSlug, latitude, longitude, filters, 0)
            // The token single emits first, and flatMap replaces it with the store request built
            // from that token, so the request never starts without a token.
            val single = tokenSingle
                .flatMap { token -> singleFactory(token) as SingleSource<Any>? }
                .applySchedulers()
            if (single != null) {
                val responseHandler = StoreDetailResponseHandler(storeDetailRevampView, selectDefault, secondCategory, catId)
                val errorHandler = StoreDetailRevampErrorHandler(storeDetailRevampView, 1)
                // ConsumerSingleObserver is both the observer and a Disposable, so the same object
                // subscribes and is then tracked by the presenter.
                val observer = ConsumerSingleObserver<Any?>(
                    Consumer { responseHandler(it) },
                    Consumer { errorHandler(it) })
                single.subscribe(observer)
                // The observer is added to the presenter's disposables so the request can be
                // cancelled with them. If disposables is null, the request is not tracked.
                presenter.disposables?.add(observer)
            }
        }
    }
}
