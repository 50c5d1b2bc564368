package com.app.foodmandu.model.response.feedbackNew

/**
 * The feedback form of an order: its title and questions.
 */
class FeedbackResponseNew(
    var title: String? = null,
    var questionaries: List<Any?>? = null
)
