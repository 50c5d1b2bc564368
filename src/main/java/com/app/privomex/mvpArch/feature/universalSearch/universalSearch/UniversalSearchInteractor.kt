/*
 * Gives the search screen one UniversalSearchRepository; search passes the query and the caller's
 * disposables straight through to it.
 */
package com.app.foodmandu.mvpArch.feature.universalSearch.universalSearch

import com.app.foodmandu.feature.shared.repository.UniversalSearchRepository
import io.reactivex.disposables.CompositeDisposable

/**
 * Data access of the search screen: the vendor and item searches and the app info that carries
 * the store configuration, all through the universal search repository.
 */
class UniversalSearchInteractor {
    /**
     * Created with the interactor; the presenter also reads it directly for the app info.
     */
    val repository = UniversalSearchRepository()

    /** The item (food) search for the given query text. */
    fun search(query: String, disposables: CompositeDisposable?) = repository.search(query, disposables)
}
