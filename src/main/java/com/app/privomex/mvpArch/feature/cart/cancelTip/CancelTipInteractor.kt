package com.app.foodmandu.mvpArch.feature.cart.cancelTip

import com.app.foodmandu.feature.shared.repository.RiderTipCancelHandler
import com.app.foodmandu.model.request.CancelTipRequest
import com.app.foodmandu.mvpArch.feature.age_restriction.AgeRangeMessageHandler
import com.app.foodmandu.network.PrivoMexRestClient
import io.reactivex.Single

/**
 * Sends the cancellation of an order's rider tip; the Single gives the server's message.
 */
class CancelTipInteractor {
    fun sendCancelTip(request: CancelTipRequest): Single<String>? =
        Single.create { emitter ->
            // The login check posts to order/UpdateCancelTipReasons once a valid token exists.
            PrivoMexRestClient.checkLogin(AgeRangeMessageHandler(request, RiderTipCancelHandler(emitter), 3))
        }
}
