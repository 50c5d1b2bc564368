package com.app.foodmandu.model.event

/**
 * Posted when feedback on an order was sent; reviewPosition is the order's row in the history.
 */
class FeedbackSuccessEvent(val reviewPosition: Int?)
