/*
 * Passes a cart confirmation request, argument for argument and in the same order, to the
 * repository, and returns whatever the repository returns. Each interactor creates and keeps its
 * own repository.
 */
package com.app.foodmandu.mvpArch.feature.cartConfirm

import com.app.foodmandu.mvpArch.feature.repository.CartConfirmRepository
import io.reactivex.disposables.CompositeDisposable

class CartConfirmInteractor {

    /**
     * Created with the interactor, so two interactors never share a repository instance.
     */
    val cartConfirmRepository: CartConfirmRepository = CartConfirmRepository()

    fun confirmCart(token: String,
                    tipDiff :Float,
                    vendorId: String,
                    cartOrderMessage: String?,
                    paymentType : String?,
                    usePoints: Int,
                    deviceType: String?,
                    deviceId: String?,
                    subscription: CompositeDisposable?
    ) = cartConfirmRepository.confirmCart(token,tipDiff, vendorId, cartOrderMessage,paymentType,usePoints, deviceType, deviceId, subscription)
}
