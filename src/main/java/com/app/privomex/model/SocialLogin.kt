package com.app.foodmandu.model

import com.app.foodmandu.enums.SocialLoginType
import java.io.Serializable

/**
 * A Google or Facebook sign-in: the account's user name, e-mail and full name, the provider, the
 * provider's access token and the account id at the provider. Kept in Prefs as JSON so the session
 * can be renewed.
 */
class SocialLogin(
    var userName: String?,
    var email: String?,
    var fullName: String?,
    var socialLoginType: SocialLoginType?,
    var token: String?,
    var providerId: String?
) : Serializable
