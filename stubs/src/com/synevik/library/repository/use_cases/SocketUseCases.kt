// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: use cases of the
// live connection (open, close, events, typing).
package com.synevik.library.repository.use_cases

import com.synevik.library.repository.socket.SocketRepository
import com.synevik.library.ui.models.socket.HcSocketStatus
import com.synevik.library.utils.logger.HcLogger
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

class HcInitSocketRepositoryUseCase(
    private val socketRepository: SocketRepository,
    private val logger: HcLogger,
) {
    operator fun invoke(token: String) {
        logger.log("Socket", "Connecting")
        socketRepository.connect(token)
    }

    /** Connects unless the connection is open already. */
    fun ensureConnected(token: String) {
        if (!socketRepository.isConnected()) invoke(token)
    }
}

class HcDisconnectSocketUseCase(private val socketRepository: SocketRepository) {
    operator fun invoke() {
        socketRepository.disconnect()
    }
}

class HcObserveSocketEventsUseCase(private val socketRepository: SocketRepository) {
    operator fun invoke(): SharedFlow<SocketRepository.SocketEvent> = socketRepository.events
}

/** The connection's status; [client] is the connection itself. */
class HcObserveSocketStatusUseCase(val client: SocketRepository) {
    operator fun invoke(): StateFlow<HcSocketStatus> = client.status
}

class HcSubscribeOnTypingEventsUseCase(private val socketRepository: SocketRepository) {
    operator fun invoke(chatId: Int) {
        socketRepository.subscribeOnTyping(chatId)
    }
}

class HcUnsubscribeFromTypingEventsUseCase(private val socketRepository: SocketRepository) {
    operator fun invoke(chatId: Int) {
        socketRepository.unsubscribeFromTyping(chatId)
    }
}

class HcEmitTypingEventsUseCase(private val socketRepository: SocketRepository) {
    operator fun invoke(chatId: Int, isTyping: Boolean) {
        socketRepository.emitTyping(chatId, isTyping)
    }
}

class HcEmitInnerSocketEventUseCase(private val socketRepository: SocketRepository) {
    operator fun invoke(event: SocketRepository.SocketEvent) {
        socketRepository.emitInnerEvent(event)
    }
}
