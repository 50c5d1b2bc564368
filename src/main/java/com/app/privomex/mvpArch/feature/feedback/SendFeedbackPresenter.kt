/*
 * Each public request wraps its arguments in a dispatcher object and runs it through
 * ifViewAttached, so nothing is sent while no view is attached. The dispatcher's kind chooses the
 * request, and the answer goes back to SendFeedbackView. sendFeedBackRequest is the token-taking
 * step: it returns the single that LambdaDispatcher kind 13 builds from the token and order
 * number.
 */
package com.app.foodmandu.mvpArch.feature.feedback

import app.api.task.TaskDispatcher
import app.callbacks2.LambdaDispatcher
import app.cart.edit.CartCallbackDispatcher
import app.storesearch.actions.ActionDispatcher
import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.model.request.feedback.SendOrderFeedbackRequest
import com.app.foodmandu.model.response.customerFeedback.CustomerFeedBack
import io.reactivex.SingleSource

/**
 * Presenter of the feedback screen: an order's feedback form and the answers to it, or the
 * customer's general feedback, and the stored rating questions.
 */
class SendFeedbackPresenter : BasePresenter<SendFeedbackView>() {

    val interactor = SendFeedbackInteractor()

    /** The feedback form of order [orderNumber] (TaskDispatcher's last kind). */
    fun getOrderFeedback(orderNumber: String) {
        ifViewAttached(TaskDispatcher(this, orderNumber, FETCH_ORDER_FEEDBACK))
    }

    /**
     * The generic part of the cast is unchecked. Only a result that is not a SingleSource at all
     * throws a ClassCastException here.
     */
    @Suppress("UNCHECKED_CAST")
    fun sendFeedBackRequest(token: String, orderNumber: String): SingleSource<Any> =
        LambdaDispatcher(this, orderNumber, 13).invoke(token) as SingleSource<Any>

    /** Sends the answers to an order's form (ActionDispatcher kind 0). */
    fun sendOrderFeedback(request: SendOrderFeedbackRequest) {
        ifViewAttached(ActionDispatcher(this, request, 0))
    }

    /** Sends general feedback (ActionDispatcher kind 1). */
    fun sendCustomerFeedback(feedback: CustomerFeedBack) {
        ifViewAttached(ActionDispatcher(this, feedback, 1))
    }

    /** The rating questions stored from the app info (CartCallbackDispatcher's view action). */
    fun getRatingFeedback() {
        ifViewAttached(CartCallbackDispatcher(this, ""))
    }

    companion object {
        /** TaskDispatcher sends any opcode it has no branch for to the order feedback form. */
        private const val FETCH_ORDER_FEEDBACK = 99
    }
}
