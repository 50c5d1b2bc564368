/*
 * Callbacks a splash-screen presenter uses to show errors, move to the home screen, and hand over
 * login, social-login or user-info results. All parameters are nullable, so implementations must
 * cope with missing responses.
 */
package com.app.foodmandu.mvpArch.feature.splashScreen

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.SocialLogin
import com.app.foodmandu.model.login.LoginResponseDto
import com.app.foodmandu.model.response.userinfo.UserInfoResponse

interface SplashScreenView : BaseView {
  fun showError(message: String?)
  fun showErrorMessage(message: String?)
  fun navigateToHome()
  fun showLoginSuccess(loginResponse: LoginResponseDto?)
  fun showSocialLoginSuccess(
      loginResponse: LoginResponseDto?,
      socialLogin: SocialLogin?
  )

  fun showUserInfo(userInfo: UserInfoResponse?)
}
