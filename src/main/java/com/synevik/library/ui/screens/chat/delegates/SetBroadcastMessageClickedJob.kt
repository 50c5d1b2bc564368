/*
 * Reports a click on a broadcast message. Unlike the opened and replied jobs, the type and message
 * id come from the constructor, not the delegate's broadcast. Manual and targeted types call their
 * own API, and other types do nothing. Exceptions are printed, not rethrown.
 */
package com.synevik.library.ui.screens.chat.delegates

import com.synevik.library.ui.models.messages.MessageModel

class SetBroadcastMessageClickedJob(
    private val type: MessageModel.Broadcast.Type,
    private val delegate: MetricsDelegateImpl,
    private val messageId: Int
) {

    suspend operator fun invoke() {
        try {
            when (type) {
                MessageModel.Broadcast.Type.MANUAL_CHAT -> {
                    delegate.setManualMessageClickedUseCase.repository.api.setManualMessageClickedAsync(messageId)
                }
                MessageModel.Broadcast.Type.TARGETED -> {
                    delegate.setAutoMessageClickedUseCase.repository.api.setAutoMessageClickedAsync(messageId)
                }
                else -> {}
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

}
