/*
 * Fetches the store for the revamped store tab as a view action. The token single is flatMapped
 * into the store request that StoreDetailSingleFactory builds with kind 1. The result goes to
 * StoreDetailSuccessHandler or StoreDetailErrorHandler, each through a StoreDetailDispatcher
 * wrapper. The subscription joins the presenter's disposables.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment

import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailSingleFactory
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.extensions.applySchedulers
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import kotlin.jvm.internal.Ref

class StoreDetailRevampFragmentLoadAction(
    private val presenter: StoreDetailRevampFragmentPresenter,
    private val slug: String,
    private val lat: Double,
    private val lng: Double,
    private val categoryIds: List<Int?>
) : MvpBasePresenter.ViewAction<StoreDetailRevampFragmentView> {

    override fun run(view: StoreDetailRevampFragmentView) {
        view.apply {
            // Starts empty and is passed to the factory, which can fill it while the chain runs,
            // so the value is shared through a Ref and not a local var.
            val finalSlug = Ref.ObjectRef<String>()
            finalSlug.element = ""
            // Read once when the action runs, so a change during the request does not alter which
            // category the success handler selects.
            val shouldSelectSecond = Util.shouldSelectSecond()
            // With no network, nothing is requested and nothing is shown.
            if (hasNetwork()) {
                // Token first, then flatMap with dispatcher kind 0 builds the store request;
                // success kind 1 and error kind 2 in accept route to the handlers.
                presenter.tokenSingle
                    .flatMap(
                        StoreDetailDispatcher(
                            StoreDetailSingleFactory(
                                finalSlug, presenter, slug, lat, lng, categoryIds, 1
                            ), 0
                        )
                    )
                    .applySchedulers()
                    ?.let {
                        // subscribe returns the Disposable that is tracked; a null disposables set
                        // leaves this request untracked and not ended by destroy.
                        it.subscribe(
                            StoreDetailDispatcher(StoreDetailSuccessHandler(this, shouldSelectSecond, 0), 1),
                            StoreDetailDispatcher(StoreDetailErrorHandler(this, 2), 2)
                        ).let { presenter.disposables?.add(it) }
                    }
            }
        }
    }
}
