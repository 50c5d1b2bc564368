// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the row of a
// system notice in the chat, whose links go to the chat's listener.
package com.synevik.library.ui.screens.chat.chat.adapters.holders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.ui.models.messages.MessageModel
import com.synevik.library.utils.extensions.setDroppyLink
import com.synevik.library.utils.uri.Link

class SystemHolder(view: TextView, val listener: Listener) : RecyclerView.ViewHolder(view) {

    interface Listener {
        fun onLinkClick(link: Link, message: MessageModel?, anchor: View?)
        fun onLinkLongClick(link: Link, message: MessageModel?, anchor: View?)
    }

    private var message: MessageModel? = null

    init {
        view.setDroppyLink(
            listener = { listener.onLinkClick(it.link, message, view) },
            listenerLong = { listener.onLinkLongClick(it.link, message, view) },
        ) {}
    }

    fun bind(message: MessageModel) {
        this.message = message
        (itemView as TextView).text = message.parts.firstOrNull()?.let {
            (it as? com.synevik.library.ui.models.messages.MessagePart.Text)?.value
        } ?: message.text
    }
}
