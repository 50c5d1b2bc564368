/*
 * Gives the tabbed store tab one store repository, created along with the interactor.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment

import com.app.foodmandu.feature.shared.repository.StoreRepository

/**
 * Data access of the tabbed store tab: the store's detail, categories and products come through
 * the store repository (callers know it under both names).
 */
class StoreDetailFragmentInteractor {
    /**
     * storeRepository returns this same instance, so both names share one repository.
     */
    val repository = StoreRepository()
    val storeRepository: StoreRepository
        get() = repository
}
