/*
 * Holds the one repository that the search host's server requests go through, under two names, and
 * releases its subscriptions when the presenter is destroyed.
 */
package com.app.foodmandu.mvpArch.feature.universalSearch.host

import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.feature.shared.repository.HostActivityRepository

/**
 * Presenter of the search host. Its requests (store configuration, auto-suggest) are the view
 * actions the screen hands to ifViewAttached; they reach the server through this repository,
 * which callers also know as the store source.
 */
class HostActivityPresenter : BasePresenter<HostActivityView>() {
    @JvmField
    val repository = HostActivityRepository()

    /**
     * Returns the same instance as repository; no second repository is created.
     */
    val store: HostActivityRepository
        get() = repository

    override fun destroy() {
        super.destroy()
        disposables?.dispose()
    }
}
