/*
 * Routes every launcher request through ifViewAttached, so nothing starts once the splash view has
 * detached. The token, profile, social-login and home-layout calls each wrap this presenter, and
 * their arguments, in a dispatcher or task object. Those objects reach the interactors through the
 * presenter's public fields. createRequest hands out the token single for the profile chain. The
 * companion stores raw home items as JSON in preferences.
 */
package com.app.foodmandu.mvpArch.feature.splashScreen

import app.api.task.PresenterTask
import app.splash.SplashCallbackDispatcher
import app.storesearch.actions.ActionDispatcher
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.feature.http.HomeCategoriesHttpService
import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.model.SocialLogin
import com.app.foodmandu.model.login.SocialLoginRequest
import com.app.foodmandu.mvpArch.feature.login.LoginInteractor
import com.app.foodmandu.util.prefs.Prefs
import com.google.gson.Gson
import io.reactivex.internal.operators.single.SingleCreate

/**
 * Presenter of the launcher: the guest token, the social re-login, the signed-in user's profile
 * and the home layout. Each request is a view action run only while the splash view is attached.
 */
class SplashScreenPresenter : BasePresenter<SplashScreenView>() {

    /**
     * Created with the presenter, so its repository lives as long as this presenter; the
     * interactor getter returns this same instance.
     */
    val splashScreenInteractor = SplashScreenInteractor()
    val loginInteractor = LoginInteractor()

    /** The splash interactor under the name the token and social-login actions read. */
    val interactor: SplashScreenInteractor
        get() = splashScreenInteractor

    /**
     * Takes a token: the "refresh_token" grant when [refreshToken] is not empty, a new guest token
     * ("password" grant) otherwise. The answer reaches showLoginSuccess or showErrorMessage.
     */
    fun loadSplashData(refreshToken: String) {
        ifViewAttached(ActionDispatcher(refreshToken, this, 15))
    }

    /** Loads the signed-in user's profile into showUserInfo. */
    fun getUserInfo() {
        ifViewAttached(SplashCallbackDispatcher(this, 0))
    }

    /** The token single that the profile request is chained on. */
    @Suppress("UNCHECKED_CAST")
    fun createRequest(): SingleCreate<Any> = getTokenSingle() as SingleCreate<Any>

    /** Renews a stored Facebook or Google session on the server. */
    fun loginWithSocial(socialLoginRequest: SocialLoginRequest, socialLogin: SocialLogin) {
        ifViewAttached(PresenterTask(this, 23, socialLoginRequest, socialLogin))
    }

    /**
     * Fetches the home layout and writes it to the local tables; [listener] hears when it is
     * stored or why it failed.
     */
    fun getHomeCategories(activity: BaseMvpActivity<*, *>, listener: HomeCategoriesHttpService.HomeCategoriesListener) {
        ifViewAttached(PresenterTask(this, 22, activity, listener))
    }

    companion object {
        /**
         * Keeps the whole home item, as the server sent it, beside its stored ReferenceItem row
         * (keyed by the row id), so fields that have no column stay readable without the layout
         * response.
         */
        @JvmStatic
        fun saveReferenceItemData(item: Any?, referenceItemId: Long?) {
            // Without an item there is nothing to store, and without a row id there is no key, so
            // either null makes the call do nothing.
            if (item == null || referenceItemId == null) return
            // Overwrites any earlier copy for the same row: for example, row 42 is kept under
            // reference_item_42. Gson writes the item's fields from its runtime type.
            Prefs.putString("reference_item_$referenceItemId", Gson().toJson(item))
        }
    }
}
