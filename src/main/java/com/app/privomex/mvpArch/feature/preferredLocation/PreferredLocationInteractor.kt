/*
 * Holds the PreferredLocationRepository for the location presenter.
 */
package com.app.foodmandu.mvpArch.feature.preferredLocation

/**
 * Owns the location screen's repository.
 */
class PreferredLocationInteractor {
    val preferredLocationRepository = PreferredLocationRepository()
}
