/*
 * Reports that the delegate's current broadcast chat was opened. Its type selects the manual or
 * targeted API call, made with the broadcast id, and other types send nothing. Any exception is
 * printed and swallowed, so the caller never sees a failure.
 */
package com.synevik.library.ui.screens.chat.delegates

import com.synevik.library.ui.models.messages.MessageModel

internal class SetBroadcastChatOpenedJob(
        private val delegate: MetricsDelegateImpl
) {

    suspend operator fun invoke() {
        try {
            when (delegate.broadcast.type) {
                MessageModel.Broadcast.Type.MANUAL_CHAT -> {
                    delegate.setManualMessageOpenedUseCase.repository.api.openManualMessageAsync(delegate.broadcast.id)
                }
                MessageModel.Broadcast.Type.TARGETED -> {
                    delegate.setAutoMessageOpenedUseCase.repository.api.openAutoMessageAsync(delegate.broadcast.id)
                }
                else -> {}
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
