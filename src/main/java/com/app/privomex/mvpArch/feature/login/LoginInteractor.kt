/*
 * Creates both repositories with the interactor, so one login presenter always uses the same pair.
 * repository is a JvmField, so Java code reads it as a plain field.
 */
package com.app.foodmandu.mvpArch.feature.login

import com.app.foodmandu.mvpArch.feature.repository.LoginRepository
import com.app.foodmandu.mvpArch.feature.repository.UpdateProfileRepository

/**
 * The sign-in calls ([repository]) and the profile load that follows a sign-in
 * ([updateProfileRepository], SearchRequestSubscription kind 5).
 */
class LoginInteractor {
    @JvmField
    val repository = LoginRepository()
    val updateProfileRepository = UpdateProfileRepository()
}
