package com.app.foodmandu.util

/**
 * The OAuth token the app holds for its REST server, guest or user; expiresAt is in epoch
 * milliseconds.
 */
data class UserCredentials(
    val accessToken: String,
    val tokenType: String,
    val refreshToken: String?,
    val expiresAt: Long
)
