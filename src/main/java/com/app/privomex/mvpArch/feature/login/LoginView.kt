/*
 * Lists the callbacks a login presenter uses to update its screen: progress, loaded user info,
 * email and social login success or failure, and error or info messages given as text or string
 * resource ids.
 */
package com.app.foodmandu.mvpArch.feature.login

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.SocialLogin
import com.app.foodmandu.model.login.LoginResponseDto
import com.app.foodmandu.model.response.userinfo.UserInfoResponse

interface LoginView : BaseView {
    fun showProgress()

    fun onUserInfoLoaded(response: UserInfoResponse?)

    fun onLoginSuccess(response: LoginResponseDto)

    fun onLoginFailed()

    fun showErrorMessage(message: String)

    fun onSocialLoginSuccess(response: LoginResponseDto, socialLogin: SocialLogin)

    fun onSocialLoginFailed()

    fun showMessageResId(resId: Int)

    fun showErrorResId(resId:Int)

}
