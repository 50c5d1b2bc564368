// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the metrics of
// campaign messages (opened, clicked, replied); callers reach the API through [repository].
package com.synevik.library.repository.use_cases

import com.synevik.library.repository.remote.HcRemoteRepository

class HcSetManualMessageOpenedUseCase(val repository: HcRemoteRepository) {
    suspend operator fun invoke(broadcastId: Int) {
        repository.api.openManualMessageAsync(broadcastId)
    }
}

class HcSetAutoMessageOpenedUseCase(val repository: HcRemoteRepository) {
    suspend operator fun invoke(broadcastId: Int) {
        repository.api.openAutoMessageAsync(broadcastId)
    }
}

class HcSetManualMessageClickedUseCase(val repository: HcRemoteRepository) {
    suspend operator fun invoke(messageId: Int) {
        repository.api.setManualMessageClickedAsync(messageId)
    }
}

class HcSetAutoMessageClickedUseCase(val repository: HcRemoteRepository) {
    suspend operator fun invoke(messageId: Int) {
        repository.api.setAutoMessageClickedAsync(messageId)
    }
}

class HcSetManualMessageRepliedUseCase(val repository: HcRemoteRepository) {
    suspend operator fun invoke(broadcastId: Int) {
        repository.api.setManualMessageRepliedAsync(broadcastId)
    }
}

class HcSetAutoMessageRepliedUseCase(val repository: HcRemoteRepository) {
    suspend operator fun invoke(broadcastId: Int) {
        repository.api.setAutoMessageRepliedAsync(broadcastId)
    }
}
