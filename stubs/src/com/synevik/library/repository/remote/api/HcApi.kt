// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the chat server's
// REST interface (Retrofit). Paths are relative to the organisation's host.
package com.synevik.library.repository.remote.api

import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatResponse
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatsResponse
import com.synevik.library.repository.models.remote.chats.chat_list_item.NCustomer
import com.synevik.library.repository.models.remote.config.NApplication
import com.synevik.library.repository.models.remote.config.NDepartment
import com.synevik.library.repository.models.remote.config.NUnreadResponse
import com.synevik.library.repository.models.remote.config.SdkSettings
import com.synevik.library.repository.models.remote.messages.NMessageResponse
import com.synevik.library.repository.models.remote.messages.NMessagesResponse
import com.synevik.library.repository.remote.messages.model.ChatOutModel
import com.synevik.library.repository.remote.messages.model.MessageSendModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface HcApi {

    @GET("sdk/config")
    suspend fun getConfigAsync(): SdkSettings

    @GET("sdk/application")
    suspend fun loadApplicationAsync(): NApplication

    @GET("sdk/departments")
    suspend fun getDepartmentsAsync(): List<NDepartment>

    @PUT("sdk/customer")
    suspend fun updateCustomerAsync(@Body customer: NCustomer): NCustomer

    @POST("sdk/customer/events")
    suspend fun sendCustomerEventAsync(@Body event: Map<String, @JvmSuppressWildcards Any?>): Map<String, Any?>

    @POST("sdk/ping")
    suspend fun pingAsync(@Body device: Map<String, @JvmSuppressWildcards Any?>): Map<String, Any?>

    @GET("sdk/unread")
    suspend fun getUnreadCountAsync(): NUnreadResponse

    @GET("sdk/chats")
    suspend fun getChatsAsync(@Query("page") page: Int): NChatsResponse

    @POST("sdk/chats")
    suspend fun createChatAsync(@Body chat: ChatOutModel): NChatResponse

    @GET("sdk/chats/{id}")
    suspend fun getChatAsync(@Path("id") chatId: Int): NChatResponse

    @PUT("sdk/chats/{id}")
    suspend fun updateChatAsync(@Path("id") chatId: Int, @Body changes: Map<String, @JvmSuppressWildcards Any?>): NChatResponse

    @POST("sdk/chats/{id}/end")
    suspend fun endChatAsync(@Path("id") chatId: Int): NChatResponse

    @POST("sdk/chats/{id}/read")
    suspend fun readChatAsync(@Path("id") chatId: Int, @Body messageIds: List<Int>): Map<String, Any?>

    @GET("sdk/chats/{id}/messages")
    suspend fun getMessagesAsync(@Path("id") chatId: Int, @Query("before") beforeId: Int?): NMessagesResponse

    @POST("sdk/chats/{id}/messages")
    suspend fun sendMessageAsync(@Path("id") chatId: Int, @Body message: MessageSendModel): NMessageResponse

    @PUT("sdk/chats/{id}/messages/{messageId}")
    suspend fun updateMessageAsync(
        @Path("id") chatId: Int,
        @Path("messageId") messageId: Int,
        @Body message: MessageSendModel,
    ): NMessageResponse

    @POST("sdk/broadcasts/manual/{id}/opened")
    suspend fun openManualMessageAsync(@Path("id") broadcastId: Int): Map<String, Any?>

    @POST("sdk/broadcasts/auto/{id}/opened")
    suspend fun openAutoMessageAsync(@Path("id") broadcastId: Int): Map<String, Any?>

    @POST("sdk/broadcasts/manual/messages/{id}/clicked")
    suspend fun setManualMessageClickedAsync(@Path("id") messageId: Int): Map<String, Any?>

    @POST("sdk/broadcasts/auto/messages/{id}/clicked")
    suspend fun setAutoMessageClickedAsync(@Path("id") messageId: Int): Map<String, Any?>

    @POST("sdk/broadcasts/manual/{id}/replied")
    suspend fun setManualMessageRepliedAsync(@Path("id") broadcastId: Int): Map<String, Any?>

    @POST("sdk/broadcasts/auto/{id}/replied")
    suspend fun setAutoMessageRepliedAsync(@Path("id") broadcastId: Int): Map<String, Any?>

    /** Title and description of a web page, for link previews. */
    @GET("sdk/url")
    suspend fun parseUrlAsync(@Query("url") url: String): Map<String, String?>
}
