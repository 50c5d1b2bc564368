/*
 * Each form check runs as an ApiSingleTask passed to execute, which reaches the view only while
 * one is attached. changePassword builds the request stream through LambdaDispatcher.
 */
package com.app.foodmandu.mvpArch.feature.changePassword

import app.api.task.ApiSingleTask
import app.callbacks2.LambdaDispatcher
import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.model.changePassword.ChangePasswordRequest
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import io.reactivex.SingleSource

/**
 * Presenter of the change-password screen: ApiSingleTask kind 2 checks the three fields (showing
 * each field's error); a valid form is sent and the server's answer reaches the view.
 */
class ChangePasswordPresenter : BasePresenter<ChangePasswordView>() {

    val interactor = ChangePasswordInteractor()

    /** Runs [action] against the view when one is attached. */
    @Suppress("UNCHECKED_CAST")
    fun execute(action: MvpBasePresenter.ViewAction<*>) {
        // Under Mosby, ifViewAttached skips the action when no view is attached, so results that
        // arrive after detaching are dropped.
        ifViewAttached(action as MvpBasePresenter.ViewAction<ChangePasswordView>)
    }

    /** Checks the form and, when it passes, sends it. */
    fun getViewMoList(oldPassword: String?, newPassword: String?, confirmPassword: String?) {
        // Null fields are sent as empty strings, so the check sees empty text and never null.
        execute(ApiSingleTask(oldPassword ?: "", newPassword ?: "", confirmPassword ?: "", this, 2))
    }

    /**
     * LambdaDispatcher is built with this presenter and the request, then invoked with the token;
     * its result is cast to the SingleSource<Any> that callers subscribe to.
     */
    @Suppress("UNCHECKED_CAST")
    fun changePassword(token: String, request: ChangePasswordRequest?): SingleSource<Any> =
        LambdaDispatcher(this, request, 4).invoke(token) as SingleSource<Any>
}
