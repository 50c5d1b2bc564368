// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: sign-in of a
// device (and its user) with the chat server.
package com.synevik.library.repository.remote.api

import com.synevik.library.repository.models.remote.chats.chat_list_item.NCustomer
import retrofit2.http.Body
import retrofit2.http.POST

interface AuthApi {
    @POST("sdk/auth")
    suspend fun authAsync(@Body request: AuthRequest): AuthResponse

    /** Synchronous form, for OkHttp's authenticator which runs off the main thread already. */
    @POST("sdk/auth/refresh")
    fun refresh(@Body request: RefreshRequest): retrofit2.Call<AuthResponse>
}

data class AuthRequest(
    val organization: String,
    val appId: Int,
    val secret: String,
    val deviceId: String,
    val user: NCustomer? = null,
)

data class RefreshRequest(val refreshToken: String)

data class AuthResponse(
    val token: String = "",
    val refreshToken: String = "",
    val customer: NCustomer? = null,
)
