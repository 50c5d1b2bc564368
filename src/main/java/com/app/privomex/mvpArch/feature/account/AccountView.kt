package com.app.foodmandu.mvpArch.feature.account

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.UserInfo

/**
 * The account summary as its presenter sees it.
 */
interface AccountView : BaseView {
    /** Name with rewards, phone, email and age range; null leaves the fields as they are. */
    fun displayUserInfo(info: UserInfo?)
}
