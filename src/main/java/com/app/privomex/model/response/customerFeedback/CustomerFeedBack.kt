package com.app.foodmandu.model.response.customerFeedback

/**
 * General feedback from the user about the app or service.
 */
class CustomerFeedBack(
    var message: String? = null
)
