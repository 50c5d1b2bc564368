package com.app.foodmandu.model.forgotPaswordRequest

/**
 * Asks for a password-reset mail for the account with this e-mail.
 */
class ForgotPasswordRequest(
    var email: String?
)
