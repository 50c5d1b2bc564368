package com.app.foodmandu.mvpArch.feature.repository

import app.api.task.ApiSingleTask
import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.model.request.feedback.SendOrderFeedbackRequest
import com.app.foodmandu.model.response.customerFeedback.CustomerFeedBack
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.single.SingleCreate

/**
 * Repository of the feedback screens: an order's feedback form, the answers to it, and the
 * customer's general feedback.
 */
class SendFeedbackRepository : BaseRepository() {

    /** The feedback form (FeedbackResponseNew) of the order [orderNumber]. */
    fun getOrderFeedback(token: String, orderNumber: String, disposables: CompositeDisposable?): Single<Any> =
        SingleCreate<Any>(ApiSingleTask(this, token, orderNumber, disposables, 26))

    /** Sends the answers to an order's feedback form. */
    fun sendOrderFeedback(token: String, request: SendOrderFeedbackRequest?, disposables: CompositeDisposable?): Single<Any> =
        SingleCreate<Any>(ApiSingleTask(this, token, request, disposables, 24))

    /** Sends the customer's general feedback. */
    fun sendCustomerFeedback(token: String, feedback: CustomerFeedBack?, disposables: CompositeDisposable?): Single<Any> =
        SingleCreate<Any>(ApiSingleTask(this, token, feedback, disposables, 25))
}
