// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the chain of
// handlers an outgoing message passes; each does its step and hands the message to the next.
package com.synevik.library.repository.remote.messages.chains

import androidx.lifecycle.LifecycleOwner
import com.synevik.library.repository.remote.messages.MessagesSender.SendEvent
import com.synevik.library.repository.remote.messages.model.MessageOutModel
import kotlinx.coroutines.flow.MutableSharedFlow

abstract class BaseMessageHandler {
    var next: BaseMessageHandler? = null

    /** Passes the message on; true when a handler took it to its end. */
    open suspend fun handle(
        model: MessageOutModel,
        flow: MutableSharedFlow<SendEvent>,
        owner: LifecycleOwner,
    ): Boolean = next?.handle(model, flow, owner) ?: true
}

class SendMessageChain {
    var firstHandler: BaseMessageHandler? = null

    suspend fun send(model: MessageOutModel, flow: MutableSharedFlow<SendEvent>, owner: LifecycleOwner): Boolean =
        firstHandler?.handle(model, flow, owner) ?: false

    /** Links the handlers in the order they are added. */
    class Builder {
        var firstHandler: BaseMessageHandler? = null
            private set
        private var last: BaseMessageHandler? = null

        fun addHandler(handler: BaseMessageHandler): Builder {
            if (firstHandler == null) firstHandler = handler else last?.next = handler
            last = handler
            return this
        }
    }
}
