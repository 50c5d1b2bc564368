/*
 * Maps a message to a value: mode 0 defers to MessagesDelegateImplMessages.map, and other modes
 * give its text, or "???" when blank.
 */
package com.synevik.library.ui.screens.chat.delegates

import com.synevik.library.ui.models.messages.MessageModel

class MessageTextMapper(val mode: Int) : (MessageModel) -> Any? {

    override fun invoke(model: MessageModel): Any? {
        return when (mode) {
            0 -> MessagesDelegateImplMessages.map(model)
            else -> model.text.ifBlank { "???" }
        }
    }

}
