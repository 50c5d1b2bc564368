package com.app.foodmandu.mvpArch.feature.signUp

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.response.GeneralSuccessResponse

/**
 * Callbacks the sign-up presenter uses to drive the form; the field errors come as ready text.
 */
interface SignUpView : BaseView {
  fun showErrorMessage(message: String?)
  fun showEmailError(message: String?)
  fun clearEmailError()
  fun showPasswordError(message: String?)
  fun clearPasswordError()
  fun showConfirmPasswordError(message: String?)
  fun clearConfirmPasswordError()
  fun showPhoneError()
  fun clearPhoneError()
  fun showFirstNameError()
  fun clearFirstNameError()
  fun clearLastNameError()
  fun showLastNameError()
  /**
   * The response may be null; the dialog appears only when it carries a non-empty message.
   */
  fun showSignUpSuccess(response: GeneralSuccessResponse?)
  fun showFailure()
}
