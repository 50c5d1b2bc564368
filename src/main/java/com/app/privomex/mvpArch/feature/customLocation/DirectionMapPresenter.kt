/*
 * Turns the map screen's two requests into task objects handed to ifViewAttached, each built with
 * this presenter and a kind number.
 */
package com.app.foodmandu.mvpArch.feature.customLocation

import account.MultiCallback
import app.api.task.PresenterTask
import com.app.foodmandu.feature.shared.base.BasePresenter

/**
 * Presenter of the delivery-location map: the city list and the check of a picked point.
 */
class DirectionMapPresenter : BasePresenter<DirectionMapView>() {

    /**
     * Built with the presenter, so each presenter has its own interactor and repository.
     */
    val directionMapInteractor = DirectionMapInteractor()

    /** The cities (MultiCallback's view action); they reach showCities. */
    fun getCities() {
        ifViewAttached(MultiCallback(this, 0))
    }

    /** Checks the point [latitude], [longitude] (PresenterTask kind 7). */
    fun checkLocation(latitude: String, longitude: String) {
        // The coordinates go into the task as the strings given, unparsed.
        ifViewAttached(PresenterTask(this, 7, latitude, longitude))
    }
}
