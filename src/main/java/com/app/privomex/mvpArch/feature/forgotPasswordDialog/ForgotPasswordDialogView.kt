/*
 * Lists the callbacks a forgot-password presenter uses to report back: generic, network and
 * free-text failures, a success response, a toast message and two email validation errors.
 */
package com.app.foodmandu.mvpArch.feature.forgotPasswordDialog

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.response.GeneralSuccessMessageResponse

interface ForgotPasswordDialogView : BaseView {

    fun showErrorMessage()

    fun showMessage4(message: String?)

    fun onPasswordResetSuccess(response: GeneralSuccessMessageResponse?)

    fun showNetworkError()

    fun onPasswordResetFailed(message: String?)

    fun showInvalidEmailError()

    fun showEmptyEmailError()
}
