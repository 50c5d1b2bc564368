/*
 * Creates one repository when the interactor is created, and every reader of repository shares
 * that same instance.
 */
package com.app.foodmandu.mvpArch.feature.splashScreen

import com.app.foodmandu.mvpArch.feature.repository.SplashScreenRepository

/**
 * Owns the launcher's repository: the guest token, the social re-login and the push-token update.
 */
class SplashScreenInteractor {
    val repository = SplashScreenRepository()
}
