/*
 * Keeps its own interactor and hands each save to ifViewAttached as a task that carries the
 * address, this presenter and the caller's listener.
 */
package com.app.foodmandu.mvpArch.feature.customLocation.cartDeliveryToAddress

import app.api.task.PresenterTask
import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.model.UserAddress
import com.app.foodmandu.model.listener.UserProfileListener

/**
 * Presenter of the delivery-address form: adds or updates the address on the server.
 */
class CartDeliveryToAddressPresenter : BasePresenter<CartDeliveryToAddressView>() {

    /**
     * One interactor per presenter, built with it.
     */
    val interactor = CartDeliveryToAddressInteractor()

    /** Sends [address] (PresenterTask kind 15); [listener] hears the server's answer. */
    fun saveAddress(address: UserAddress, listener: UserProfileListener.UserAddressAddOrUpdateListener) {
        // CartDeliverToFragment passes itself here as the listener.
        ifViewAttached(PresenterTask(address, 15, this, listener))
    }
}
