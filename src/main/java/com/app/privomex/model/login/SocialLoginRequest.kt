package com.app.foodmandu.model.login

import com.google.gson.annotations.SerializedName

/**
 * Exchanges a Google or Facebook sign-in for the app's own token; the keys are those of the
 * account service's social login form.
 */
class SocialLoginRequest(
    @SerializedName("UserName") var userName: String?,
    @SerializedName("Email") var email: String?,
    @SerializedName("FullName") var fullName: String?,
    @SerializedName("Platform") var platform: String?,
    @SerializedName("Provider") var provider: String?,
    @SerializedName("ExternalAccessToken") var externalAccessToken: String?,
    @SerializedName("TestMode") var testMode: Boolean,
    @SerializedName("ProviderId") var providerId: String?
)
