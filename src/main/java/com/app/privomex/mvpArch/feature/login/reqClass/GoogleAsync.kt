/*
 * Carries one Google sign-in: the account and profile fields are fixed at creation, and only token
 * is filled in afterwards.
 */
package com.app.foodmandu.mvpArch.feature.login.reqClass

import android.accounts.Account

/**
 * A Google sign-in on its way to a token: the signed-in account and its profile, and the token
 * that GetGoogleAuthToken fills in.
 */
class GoogleAsync(
    val account: Account,
    val email: String?,
    val name: String?,
    val imageUrl: String?,
    val userId: String?
) {
    var token: String? = null
}
