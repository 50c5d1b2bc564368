/*
 * Wraps a category reload as a view action. The arguments are fixed into a StoreDetailLoadAction
 * when the object is built, and running it hands the view straight to that inner action.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail

import com.app.foodmandu.feature.shared.base.BasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * A store screen's category reload with the chosen sort and filters, as the filter sheet's older
 * callback (storeDetailFragment.StoreDetailUpdater) hands it to the presenter: the same request as
 * StoreDetailLoadAction of that kind (5: the store tab), for the store id, sort code, brand ids and
 * sold-out choice given.
 */
class StoreDetailPresenterAction(
    presenter: BasePresenter<*>,
    storeId: Int?,
    sortOrder: String?,
    filters: ArrayList<*>?,
    filtersApplied: Boolean,
    kind: Int
) : MvpBasePresenter.ViewAction<MvpView> {

    /**
     * Built once in the constructor, so the request uses the values given at construction.
     */
    private val load = StoreDetailLoadAction(presenter, storeId, sortOrder, filters, filtersApplied, kind)

    override fun run(view: MvpView) {
        load.run(view)
    }
}
