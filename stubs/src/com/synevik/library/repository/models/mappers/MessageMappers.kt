// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the three
// message mappers the chat uses, together.
package com.synevik.library.repository.models.mappers

import com.synevik.library.repository.models.mappers.messages.MessageOutModelToMessageItemMapper
import com.synevik.library.repository.models.mappers.messages.MessageSocketEditToMessageItemMapper
import com.synevik.library.repository.models.mappers.messages.NMessageToMessageItemMapper

class MessageMappers(
    val nMessageToMessageItemMapper: NMessageToMessageItemMapper,
    val messageOutModelToMessageItemMapper: MessageOutModelToMessageItemMapper,
    val messageSocketEditToMessageItemMapper: MessageSocketEditToMessageItemMapper,
)
