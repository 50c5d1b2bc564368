/*
 * Declares nothing but the interactor, created with the presenter. View attachment, the token
 * single and the disposables come from BasePresenter.
 */
package com.app.foodmandu.mvpArch.feature.forgotPasswordDialog

import com.app.foodmandu.feature.shared.base.BasePresenter

/**
 * Presenter of the forgot-password dialog. ForgotPasswordSubmitCallback hands it the e-mail
 * (ActionDispatcher kind 2 checks it, kind 3 sends the reset); the answer reaches the view.
 */
class ForgotPasswordDialogPresenter : BasePresenter<ForgotPasswordDialogView>() {
    val interactor = ForgotPasswordDialogInteractor()
}
