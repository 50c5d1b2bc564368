/*
 * Lists the callbacks that drive the change-password screen, on top of BaseView. They show or hide
 * an error per field and for a mismatch, and show a success response or an error message.
 */
package com.app.foodmandu.mvpArch.feature.changePassword

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.response.GeneralSuccessResponse

interface ChangePasswordView: BaseView {
    fun showSuccess(response: GeneralSuccessResponse?)
    fun showOldPasswordError()
    fun showNewPasswordError()
    fun showConfirmPasswordError()
    fun hideNewPasswordError()
    fun hideMismatchError()
    fun showMismatchError()
    fun hideOldPasswordError()
    fun hideConfirmPasswordError()
    fun showErrorMessage(message: String?)
}
