/*
 * Lists the calls the presenter makes on the profile screen: per-field errors, the loaded profile,
 * the update response, a general error message, and hiding the loading indicator.
 */
package com.app.foodmandu.mvpArch.feature.updateProfile

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.UserInfo
import com.app.foodmandu.model.response.GeneralSuccessResponse

interface UpdateProfileView : BaseView {
    fun showLastNameError()
    fun showFirstNameError()
    fun showPhoneError()
    fun showUpdateSuccess(msgText: GeneralSuccessResponse?)
    fun showProfile(userInfo: UserInfo)
    fun hideLoading3()
    fun showError(msg: String)
    fun showPhoneNumberError()
}
