package com.app.foodmandu.model.request.feedback

/**
 * The user's feedback on an order: the answers to the form's questions and a comment.
 */
class SendOrderFeedbackRequest(
    var orderNumber: String? = null,
    var answers: List<Any?>? = null,
    var comment: String? = null
)
