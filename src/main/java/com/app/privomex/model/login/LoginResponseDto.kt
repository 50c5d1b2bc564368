package com.app.foodmandu.model.login

import com.google.gson.annotations.SerializedName

/**
 * The token endpoint's reply (an OAuth token response): the access token and its type, how many
 * seconds it lasts, the refresh token and the user it was issued to.
 */
class LoginResponseDto(
    @SerializedName("access_token") var accessToken: String? = null,
    @SerializedName("token_type") var tokenType: String? = null,
    @SerializedName("expires_in") var expiresIn: Long? = null,
    @SerializedName("refresh_token") var refreshToken: String? = null,
    @SerializedName("userName") var userName: String? = null
)
