/*
 * Turns the value it receives, cast to a string, into a Single built around a universal search
 * subscriber. The subscriber carries the presenter's repository, the captured query, page,
 * coordinates, sort, filter and flag, and the presenter's disposables. A non-string input fails
 * with a cast exception.
 */
package com.app.foodmandu.mvpArch.feature.universalSearch.universalSearch

import app.core.shared.UniversalSearchSubscriber
import io.reactivex.internal.operators.single.SingleCreate

class SearchRequestFunction(private val presenter: UniversalSearchPresenter, private val query: String, private val page: Int?, private val latitude: String?, private val longitude: String?, private val sortBy: Int?, private val filter: String?, private val flag: Boolean?) : Function1<Any?, Any> {
    override fun invoke(p1: Any?): Any {
        return SingleCreate(UniversalSearchSubscriber(
                presenter.interactor.repository,
                p1 as String,
                query,
                page,
                latitude,
                longitude,
                sortBy,
                filter,
                flag,
                presenter.disposables
        ))
    }
}
