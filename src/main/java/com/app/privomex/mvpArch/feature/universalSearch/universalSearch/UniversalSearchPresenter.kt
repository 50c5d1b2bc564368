/*
 * Holds the interactors of the search results screen and builds the app-info request from the
 * universal search repository, tied to the presenter's disposables, which are released when the
 * presenter is destroyed.
 */
package com.app.foodmandu.mvpArch.feature.universalSearch.universalSearch

import app.startup.AppInfoDispatcher
import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.model.response.appInfo.AppInfoResponse
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreConfigInteractor
import io.reactivex.Single

/**
 * Presenter of the search results screen. The searches themselves are the view actions the screen
 * hands to ifViewAttached (vendor search, item search, app info); this holds their interactors.
 */
class UniversalSearchPresenter : BasePresenter<UniversalSearchView>() {
    val interactor = UniversalSearchInteractor()
    /**
     * Returns the same instance as interactor, not a second one.
     */
    val searchInteractor: UniversalSearchInteractor
        get() = interactor
    val storeConfigInteractor = StoreConfigInteractor()

    /** The app info, which carries the store configuration the bottom bar depends on. */
    fun postQueryUniversalSearch(token: String): Single<AppInfoResponse> =
        interactor.repository.getAppInfo(token, disposables)

    /** Saves the store configuration of the app info and shows it on the search screen. */
    fun filterMainData(data: AppInfoResponse?, activity: UniversalSearchActivity) {
        // The response goes to AppInfoDispatcher together with this presenter and the activity; a
        // null response is passed on as it is.
        AppInfoDispatcher(activity, this, 14).invoke(data)
    }

    override fun destroy() {
        super.destroy()
        disposables?.dispose()
    }
}
