/*
 * Holds the single feedback repository that the feedback presenter's requests reach through its
 * interactor field.
 */
package com.app.foodmandu.mvpArch.feature.feedback

import com.app.foodmandu.mvpArch.feature.repository.SendFeedbackRepository

/**
 * Owns the feedback repository (ApiSingleTask kinds 24, 25 and 26 run on it).
 */
class SendFeedbackInteractor {
    val repository = SendFeedbackRepository()
}
