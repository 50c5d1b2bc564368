/*
 * Runs the sign-in form checks and returns a Validation for each: the e-mail check trims the input
 * and matches it against the platform's e-mail pattern, and the password check looks only at
 * length. Each check stops at its first failure, so a result carries exactly one message. Callers
 * read isValid first and use messageResId or message only when it is false.
 */
package com.app.foodmandu.util

import android.util.Patterns
import com.app.foodmandu.R

/**
 * Checks of the login and sign-up fields. A failed check carries its message both as a string
 * resource (for views that show resource ids) and as text.
 */
object FormValidation {

    /**
     * messageResId stays 0 when a failure has no string resource, as every password failure does,
     * so callers that show resources must fall back to message.
     */
    class Validation(
        var isValid: Boolean? = true,
        var messageResId: Int = 0,
        var message: String? = null
    )

    /** The login e-mail: present and well formed. */
    @JvmStatic
    fun validate(email: String?): Validation {
        /**
         * Null, empty and blank input all end up empty here, so a lone space fails as empty rather
         * than as malformed.
         */
        val value = email?.trim().orEmpty()
        return when {
            value.isEmpty() -> Validation(false, R.string.forgot_password_empty_email, "Please enter your email address.")
            !Patterns.EMAIL_ADDRESS.matcher(value).matches() ->
                Validation(false, R.string.forgot_password_invalid_email, "Please enter a valid email address.")
            else -> Validation(true)
        }
    }

    /**
     * Same check as validate.
     */
    @JvmStatic
    fun validateEmail(email: String?): Validation = validate(email)

    /** A password of at least [MIN_PASSWORD_LENGTH] characters. */
    @JvmStatic
    fun validatePassword(password: String?): Validation {
        // The password is not trimmed, so spaces count toward the length.
        val value = password.orEmpty()
        return when {
            value.isEmpty() -> Validation(false, 0, "Please enter a password.")
            // With the minimum of 6, "abc12" fails here and "abc123" passes.
            value.length < MIN_PASSWORD_LENGTH -> Validation(false, 0, "Password must be at least $MIN_PASSWORD_LENGTH characters.")
            else -> Validation(true)
        }
    }

    const val MIN_PASSWORD_LENGTH = 6
}
