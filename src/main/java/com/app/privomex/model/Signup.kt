package com.app.foodmandu.model

/**
 * The sign-up form sent to create an account; platform is "Android".
 */
class Signup(
    var email: String?,
    var password: String?,
    var confirmPassword: String?,
    var phoneNumber: String?,
    var firstName: String?,
    var lastName: String?,
    var platform: String?
)
