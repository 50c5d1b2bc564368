// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the live
// connection to the chat server (a WebSocket carrying {"event": name, "data": payload} frames), turned
// into SocketEvents.
package com.synevik.library.repository.socket

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChat
import com.synevik.library.repository.models.remote.chats.chat_list_item.NCustomer
import com.synevik.library.repository.models.remote.messages.NMessage
import com.synevik.library.repository.models.socket.new_api.MessageSocketEdit
import com.synevik.library.repository.models.socket.new_api.MessagesSocketDeleted
import com.synevik.library.repository.models.socket.new_api.MessagesSocketRead
import com.synevik.library.repository.storage.in_memory.InMemoryRepository
import com.synevik.library.repository.storage.local.client.CustomerRepository
import com.synevik.library.repository.storage.local.domain.DomainRepository
import com.synevik.library.repository.storage.local.token.SecureRepository
import com.synevik.library.ui.models.chat.HcUserModel
import com.synevik.library.ui.models.socket.HcSocketStatus
import com.synevik.library.utils.hcAppState
import com.synevik.library.utils.logger.HcLogger
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.util.concurrent.TimeUnit

class SocketRepository(
    private val context: Context,
    private val secureRepository: SecureRepository,
    private val domainRepository: DomainRepository,
    private val customerRepository: CustomerRepository,
    private val inMemoryRepository: InMemoryRepository,
    private val gson: Gson,
    private val logger: HcLogger,
) {
    sealed class SocketEvent {
        data object Idle : SocketEvent()
        data object Connecting : SocketEvent()
        data object Connected : SocketEvent()
        data object Disconnected : SocketEvent()
        data class NewMessage(val message: NMessage) : SocketEvent()
        data class MessageChanged(val edit: MessageSocketEdit) : SocketEvent()
        data class MessageDeleted(val deleted: MessagesSocketDeleted) : SocketEvent()
        data class MessagesRead(val chatId: Int, val messageIds: List<Int>) : SocketEvent()
        data class TypingMessage(val customer: NCustomer) : SocketEvent()
        data class AgentOnline(val user: NCustomer) : SocketEvent()
        data class ChatChanged(val chat: NChat) : SocketEvent()
        data class ChatDeleted(val chat: NChat) : SocketEvent()
        data class TeamOnline(val settings: Map<String, Any?>) : SocketEvent()
    }

    private val client = OkHttpClient.Builder()
        .pingInterval(30, TimeUnit.SECONDS)
        .build()

    private var webSocket: WebSocket? = null

    private val _events = MutableSharedFlow<SocketEvent>(
        replay = 0,
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val events: SharedFlow<SocketEvent> = _events.asSharedFlow()

    private val _status = MutableStateFlow(HcSocketStatus())
    val status: StateFlow<HcSocketStatus> = _status

    private val typingChats = HashSet<Int>()

    /** Opens the connection with the customer's token; an open connection is closed first. */
    @Synchronized
    fun connect(token: String) {
        webSocket?.close(NORMAL_CLOSURE, null)
        val url = socketUrl() ?: run {
            logger.log(TAG, "No chat server to connect to")
            return
        }
        emit(SocketEvent.Connecting)
        val request = Request.Builder().url("$url?token=$token").build()
        webSocket = client.newWebSocket(request, Listener())
    }

    @Synchronized
    fun disconnect() {
        webSocket?.close(NORMAL_CLOSURE, null)
        webSocket = null
        _status.update { it.copy(isConnected = false, userEventsSubscribed = false, organizationEventsSubscribed = false) }
        emit(SocketEvent.Disconnected)
    }

    fun isConnected(): Boolean = _status.value.isConnected

    /** Asks the server for the typing events of a chat. */
    fun subscribeOnTyping(chatId: Int) {
        if (typingChats.add(chatId)) send("typing.subscribe", mapOf("chat" to chatId))
    }

    fun unsubscribeFromTyping(chatId: Int) {
        if (typingChats.remove(chatId)) send("typing.unsubscribe", mapOf("chat" to chatId))
    }

    /** Tells the team that the user is (or stopped) typing in a chat. */
    fun emitTyping(chatId: Int, isTyping: Boolean) {
        send("typing", mapOf("chat" to chatId, "typing" to isTyping))
    }

    /** Passes an event of the app itself (a message sent from another screen) to the listeners. */
    fun emitInnerEvent(event: SocketEvent) {
        emit(event)
    }

    private fun send(event: String, data: Map<String, Any?>): Boolean {
        val socket = webSocket ?: return false
        return socket.send(gson.toJson(mapOf("event" to event, "data" to data)))
    }

    private fun emit(event: SocketEvent) {
        _events.tryEmit(event)
    }

    /** ws:// or wss:// address of the chat server's socket. */
    private fun socketUrl(): String? {
        hcAppState.socketUrl?.let { return it }
        val base = hcAppState.serverUrl
            ?: domainRepository.getDomain()?.let { "https://$it.synevik.com" }
            ?: return null
        return base.replaceFirst("http", "ws").trimEnd('/') + "/socket"
    }

    private fun dispatch(text: String) {
        val frame = JsonParser.parseString(text).asJsonObject
        val name = frame.get("event")?.asString ?: return
        val data = frame.get("data")
        _status.update { it.copy(events = it.events + name) }
        val event: SocketEvent? = when (name) {
            "subscribed" -> {
                val channel = data?.asJsonObject?.get("channel")?.asString
                _status.update {
                    when (channel) {
                        "customer" -> it.copy(userEventsSubscribed = true)
                        "organization" -> it.copy(organizationEventsSubscribed = true)
                        else -> it
                    }
                }
                SocketEvent.Idle
            }
            "message.new" -> SocketEvent.NewMessage(gson.fromJson(data, NMessage::class.java))
            "message.edited" -> SocketEvent.MessageChanged(gson.fromJson(data, MessageSocketEdit::class.java))
            "messages.deleted" -> SocketEvent.MessageDeleted(gson.fromJson(data, MessagesSocketDeleted::class.java))
            "messages.read" -> gson.fromJson(data, MessagesSocketRead::class.java).let {
                SocketEvent.MessagesRead(it.chat, it.messages)
            }
            "customer.typing" -> SocketEvent.TypingMessage(gson.fromJson(data, NCustomer::class.java))
            "agent.online" -> gson.fromJson(data, NCustomer::class.java).let {
                inMemoryRepository.putAgent(
                    HcUserModel(id = it.id, name = it.name, avatarUrl = it.avatar, isTeam = true, isOnline = it.online)
                )
                SocketEvent.AgentOnline(it)
            }
            "chat.changed" -> SocketEvent.ChatChanged(gson.fromJson(data, NChat::class.java)).also {
                inMemoryRepository.chatsChanged()
            }
            "chat.deleted" -> SocketEvent.ChatDeleted(gson.fromJson(data, NChat::class.java)).also {
                inMemoryRepository.chatsChanged()
            }
            "team.online" -> {
                val settings = (data as? JsonObject)?.let { obj ->
                    obj.entrySet().associate { (key, value) -> key to gson.fromJson(value, Any::class.java) }
                } ?: emptyMap()
                (settings["online"] as? Boolean)?.let { inMemoryRepository.organizationOnline = it }
                SocketEvent.TeamOnline(settings)
            }
            else -> null
        }
        event?.let { emit(it) }
    }

    private inner class Listener : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            _status.update { it.copy(isConnected = true, connectionsCount = it.connectionsCount + 1) }
            emit(SocketEvent.Connected)
            val customerId = customerRepository.getCustomerId()
            send("subscribe", mapOf("channel" to "customer", "id" to customerId))
            send("subscribe", mapOf("channel" to "organization", "id" to secureRepository.organization))
            synchronized(this@SocketRepository) { typingChats.toList() }.forEach {
                send("typing.subscribe", mapOf("chat" to it))
            }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            try {
                dispatch(text)
            } catch (e: Exception) {
                logger.error(TAG, "Unreadable socket event: $text", e)
            }
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            closed()
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            logger.error(TAG, "Socket failed", t)
            closed()
        }

        private fun closed() {
            _status.update { it.copy(isConnected = false, userEventsSubscribed = false, organizationEventsSubscribed = false) }
            emit(SocketEvent.Disconnected)
        }
    }

    private companion object {
        const val TAG = "Socket"
        const val NORMAL_CLOSURE = 1000
    }
}
