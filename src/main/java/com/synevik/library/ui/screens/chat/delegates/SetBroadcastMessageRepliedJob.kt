/*
 * Reports a reply to the delegate's current broadcast. By its type, the manual or targeted replied
 * call is made with the broadcast id, and other types are skipped. Failures are printed and
 * swallowed, so this suspend call returns normally.
 */
package com.synevik.library.ui.screens.chat.delegates

import com.synevik.library.ui.models.messages.MessageModel

internal class SetBroadcastMessageRepliedJob(private val delegate: MetricsDelegateImpl) {

    suspend operator fun invoke() {
        try {
            when (delegate.broadcast.type) {
                MessageModel.Broadcast.Type.MANUAL_CHAT -> {
                    delegate.setManualMessageRepliedUseCase.repository.api.setManualMessageRepliedAsync(delegate.broadcast.id)
                }
                MessageModel.Broadcast.Type.TARGETED -> {
                    delegate.setAutoMessageRepliedUseCase.repository.api.setAutoMessageRepliedAsync(delegate.broadcast.id)
                }
                else -> {}
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
