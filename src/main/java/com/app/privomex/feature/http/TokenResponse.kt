package com.app.foodmandu.feature.http

import com.app.foodmandu.util.Util
import org.json.JSONObject

/**
 * Reads an OAuth token answer (access_token, token_type, refresh_token, expires_in) and keeps the
 * token as the session's credentials. Returns false when the body holds no token.
 */
internal object TokenResponse {
    fun store(responseBody: ByteArray?): Boolean {
        if (responseBody == null) return false
        return try {
            val json = JSONObject(String(responseBody))
            val accessToken = json.optString("access_token", "")
            if (accessToken.isEmpty()) return false
            Util.saveToken(
                accessToken,
                json.optString("token_type", "bearer"),
                json.optString("refresh_token", ""),
                json.optLong("expires_in", 0L)
            )
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
