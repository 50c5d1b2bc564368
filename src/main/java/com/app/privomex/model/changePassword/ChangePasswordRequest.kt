package com.app.foodmandu.model.changePassword

/**
 * Changes the signed-in user's password.
 */
class ChangePasswordRequest(
    var oldPassword: String?,
    var newPassword: String?,
    var confirmPassword: String?
)
