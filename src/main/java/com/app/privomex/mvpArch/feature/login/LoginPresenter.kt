/*
 * login and loginWithSocial wrap their arguments in a PresenterTask, and getUserInfo wraps a
 * LoginViewAction. All of them run only while a view is attached. The interactors and
 * createTokenRequest are public, so code outside the presenter can chain further requests on the
 * session token. No state is kept beyond the interactors.
 */
package com.app.foodmandu.mvpArch.feature.login

import app.api.task.PresenterTask
import app.login.token.LoginViewAction
import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.model.SocialLogin
import com.app.foodmandu.model.login.SocialLoginRequest
import com.app.foodmandu.mvpArch.feature.shoppingCart.ShoppingCartInteractor
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import io.reactivex.internal.operators.single.SingleCreate

/**
 * Presenter of the sign-in screen: the email login, the Google or Facebook login, then the
 * profile load and the cart sync that follow a sign-in.
 */
class LoginPresenter : BasePresenter<LoginView>() {

    /**
     * Declared nullable, though construction always sets it; as a JvmField, Java code reads it
     * directly.
     */
    @JvmField
    val interactor: LoginInteractor? = LoginInteractor()

    /** The same interactor, under the name the profile step reads. */
    val loginInteractor: LoginInteractor?
        get() = interactor

    val shoppingCartInteractor = ShoppingCartInteractor()

    /** Runs [action] against the view when one is attached. */
    @Suppress("UNCHECKED_CAST")
    fun execute(action: MvpBasePresenter.ViewAction<*>) {
        // The unchecked cast trusts the action to target a LoginView. A mismatched action fails
        // only when it runs against the view.
        ifViewAttached(action as MvpBasePresenter.ViewAction<LoginView>)
    }

    /** The token single that the profile and cart steps are chained on. */
    @Suppress("UNCHECKED_CAST")
    fun createTokenRequest(): SingleCreate<Any> = getTokenSingle() as SingleCreate<Any>

    /** Validates the form (PresenterTask kind 17) and, when it passes, logs in. */
    fun login(email: String, password: String) {
        ifViewAttached(PresenterTask(email, password, this))
    }

    fun loginWithSocial(socialLoginRequest: SocialLoginRequest, socialLogin: SocialLogin) {
        ifViewAttached(PresenterTask(this, 16, socialLoginRequest, socialLogin))
    }

    /** Loads the new session's profile; LoginViewAction kind 1 then syncs the cart. */
    fun getUserInfo() {
        execute(LoginViewAction(this, 1))
    }
}
