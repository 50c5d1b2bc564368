// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the SDK's
// account data (organisation, app id, secret) and the tokens the server gave, kept in "hc.sdk.sp".
package com.synevik.library.repository.storage.local.token

import android.content.SharedPreferences
import com.google.gson.Gson

interface SecureRepository {
    var organization: String?
    var appId: Int
    var secret: String?
    var token: String?
    var refreshToken: String?

    /** The socket and the REST calls need a token: true once the device has signed in. */
    fun hasToken(): Boolean = !token.isNullOrEmpty()

    fun clearTokens()
}

class SpSecureRepository(
    private val sp: SharedPreferences,
    private val gson: Gson,
) : SecureRepository {
    override var organization: String?
        get() = sp.getString(KEY_ORGANIZATION, null)
        set(value) = sp.edit().putString(KEY_ORGANIZATION, value).apply()

    override var appId: Int
        get() = sp.getInt(KEY_APP_ID, 0)
        set(value) = sp.edit().putInt(KEY_APP_ID, value).apply()

    override var secret: String?
        get() = sp.getString(KEY_SECRET, null)
        set(value) = sp.edit().putString(KEY_SECRET, value).apply()

    override var token: String?
        get() = sp.getString(KEY_TOKEN, null)
        set(value) = sp.edit().putString(KEY_TOKEN, value).apply()

    override var refreshToken: String?
        get() = sp.getString(KEY_REFRESH_TOKEN, null)
        set(value) = sp.edit().putString(KEY_REFRESH_TOKEN, value).apply()

    override fun clearTokens() {
        sp.edit().remove(KEY_TOKEN).remove(KEY_REFRESH_TOKEN).apply()
    }

    private companion object {
        const val KEY_ORGANIZATION = "organization"
        const val KEY_APP_ID = "app_id"
        const val KEY_SECRET = "secret"
        const val KEY_TOKEN = "token"
        const val KEY_REFRESH_TOKEN = "refresh_token"
    }
}
