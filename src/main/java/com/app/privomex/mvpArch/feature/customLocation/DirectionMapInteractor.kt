/*
 * Creates one DirectionMapRepository when the interactor is built and keeps it for the
 * interactor's whole life.
 */
package com.app.foodmandu.mvpArch.feature.customLocation

import com.app.foodmandu.mvpArch.feature.repository.DirectionMapRepository

/**
 * Owns the map screen's repository: the city list (DisposableSingleOnSubscribe kind 27).
 */
class DirectionMapInteractor {
    val directionMapRepository = DirectionMapRepository()
}
