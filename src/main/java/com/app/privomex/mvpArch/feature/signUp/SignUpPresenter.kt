/*
 * Runs the sign-up request as a view action. signUpProcess builds a RequestAction from the form
 * fields and hands it to execute, which runs it only while a view is attached.
 */
package com.app.foodmandu.mvpArch.feature.signUp

import app.cart.actions.RequestAction
import com.app.foodmandu.feature.shared.base.BasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

/**
 * Presenter of the sign-up screen: RequestAction checks every field (showing each field's error),
 * then the new account is sent (ActionDispatcher kind 13) and the server's answer reaches the view.
 */
class SignUpPresenter : BasePresenter<SignUpView>() {

    val interactor = SignUpInteractor()

    /** Runs [action] against the view when one is attached. */
    @Suppress("UNCHECKED_CAST")
    fun execute(action: MvpBasePresenter.ViewAction<*>) {
        // The cast is unchecked, so callers must pass an action written for SignUpView.
        ifViewAttached(action as MvpBasePresenter.ViewAction<SignUpView>)
    }

    fun signUpProcess(
        firstName: String,
        lastName: String,
        phone: String,
        password: String,
        confirmPassword: String,
        email: String
    ) {
        // RequestAction takes the fields in a different order: email, password and confirmation
        // first, then the names and the phone.
        execute(RequestAction(email, password, confirmPassword, firstName, lastName, phone, this))
    }
}
