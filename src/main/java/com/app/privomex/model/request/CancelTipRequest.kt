package com.app.foodmandu.model.request

/**
 * Cancels the rider tip of an order: the reasons chosen (their ids, comma-joined) and a comment.
 */
class CancelTipRequest(
    var orderId: String? = null,
    var feedback: String? = null,
    var comment: String? = null
)
