package com.app.foodmandu.model.response.feedbackNew

import com.app.foodmandu.model.QaFeedback

/**
 * The feedback form of an order: its title and questions.
 */
class FeedbackResponseNew(
    var title: String? = null,
    var questionaries: List<QaFeedback>? = null
)
