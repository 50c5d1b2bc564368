/*
 * Declares the callbacks a feedback presenter uses to drive its screen: progress display, the
 * sent-feedback result, error, success and warning messages, and rating feedback data.
 */
package com.app.foodmandu.mvpArch.feature.feedback

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.RateFeedBack
import com.app.foodmandu.model.response.feedbackNew.FeedbackResponseNew

interface SendFeedbackView : BaseView {

    fun showProgress()

    fun hideProgress()

    fun onFeedbackSent(response: FeedbackResponseNew)

    fun showErrorMessage(resId: String)

    fun showSuccessMessage(resId: String)

    fun showWarningMessage(resId: String)

    fun showRatingFeedback(data: RateFeedBack)
}
