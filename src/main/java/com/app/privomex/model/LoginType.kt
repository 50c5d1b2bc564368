/*
 * Reads the login method back from two Prefs flags. Google is checked first, so with both flags
 * set the result is GOOGLE, and with neither set it is EMAIL.
 */
package com.app.foodmandu.model

import com.app.foodmandu.util.prefs.Prefs

/**
 * How the signed-in user logged in: with Google, with Facebook, or with the app's own account
 * (e-mail and password). The choice is kept in Prefs when the login succeeds.
 */
object LoginType {

    enum class Type {
        GOOGLE,
        FACEBOOK,
        EMAIL
    }

    /** The stored login type; a user who logged in with neither Google nor Facebook used e-mail. */
    @JvmStatic
    fun getLoginType(): Type = when {
        Prefs.getBoolean2("prefs_lg_type_google", false) -> Type.GOOGLE
        Prefs.getBoolean2("prefs_lg_type_facebook", false) -> Type.FACEBOOK
        else -> Type.EMAIL
    }
}
