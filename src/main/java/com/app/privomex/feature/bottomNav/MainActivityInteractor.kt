/*
 * Creates one `HomePageLayoutRepository` per interactor; the presenter reaches its `defaultApi`
 * through `repository`.
 */
package com.app.foodmandu.feature.bottomNav

import com.app.foodmandu.mvpArch.feature.repository.HomePageLayoutRepository

/**
 * Owns the main screen's repository, which also sends the push token and loads the profile.
 */
class MainActivityInteractor {
    val repository = HomePageLayoutRepository()
}
