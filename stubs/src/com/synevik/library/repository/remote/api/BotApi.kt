// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the chat bot
// gateway, which takes the app's answer to a bot question.
package com.synevik.library.repository.remote.api

import com.synevik.library.repository.models.remote.messages.NMessageResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface BotApi {
    @POST("bot/answers")
    suspend fun sendAnswerAsync(@Body answer: Map<String, @JvmSuppressWildcards Any?>): NMessageResponse
}
