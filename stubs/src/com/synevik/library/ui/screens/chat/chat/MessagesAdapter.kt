// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the chat's list of
// messages; each row is the author, the message's parts (HcMessageView) and its state.
package com.synevik.library.ui.screens.chat.chat

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gapps.library.api.models.video.VideoPreviewModel
import com.synevik.library.R
import com.synevik.library.ui.models.messages.MessageModel
import com.synevik.library.ui.models.messages.MessagePart
import com.synevik.library.ui.screens.chats_list.ActionDispatcher
import com.synevik.library.utils.uri.Link
import com.synevik.library.utils.uri.SUri
import com.synevik.library.utils.views.messages.HcMessageView

internal class MessagesAdapter(
    private val onRetry: (MessageModel) -> Unit,
    private val onLink: (Link) -> Unit,
    private val onLongClick: (MessageModel) -> Unit,
) : RecyclerView.Adapter<MessagesAdapter.Holder>() {

    private var items: List<MessageModel> = emptyList()

    fun submit(messages: List<MessageModel>) {
        items = messages
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val context = parent.context
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val author = TextView(context)
        val body = HcMessageView(context, null)
        val state = TextView(context)
        row.addView(author)
        row.addView(body)
        row.addView(state)
        return Holder(row, author, body, state)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val message = items[position]
        val context = holder.itemView.context
        val outgoing = message.isOutgoing
        (holder.itemView as LinearLayout).gravity = if (outgoing) Gravity.END else Gravity.START
        holder.author.text = when {
            outgoing -> ""
            message.from == MessageModel.From.SYSTEM || message.from == MessageModel.From.TECH -> ""
            else -> message.authorName ?: "Support"
        }
        holder.body.author = outgoing
        holder.body.isPrivate = message.type == MessageModel.TYPE_PRIVATE
        holder.body.textListener = object : HcMessageView.Listener {
            override fun onImageClick(cid: String, uri: SUri) = Unit
            override fun onVideoClick(video: VideoPreviewModel) {
                video.url?.let { onLink(Link.Web(it)) }
            }
            override fun onArticleOpen(article: MessageModel.Article) {
                article.url?.let { onLink(Link.Web(it)) }
            }
            override fun onFileClick(part: MessagePart.File) {
                onLink(Link.Web(part.file.url))
            }
            override fun onPartAction(startId: Int, action: ActionDispatcher) = Unit
            override fun onPartLongClick(part: MessagePart) = onLongClick(message)
            override fun onLinkClick(link: Link) = onLink(link)
            override fun onRemoveStateChanged(isLast: Boolean) = Unit
            override fun onLinkLongClick(link: Link) = onLongClick(message)
            override fun onMentionClick(mention: String, action: ActionDispatcher) = Unit
        }
        holder.body.renderParts(message.cid, message.parts.ifEmpty {
            listOf(MessagePart.Text(1, message.text, null))
        })
        holder.state.text = when {
            !outgoing -> ""
            message.hasError -> context.getString(R.string.hc_message_failed)
            !message.isSent -> context.getString(R.string.hc_message_sending)
            message.wasRead -> context.getString(R.string.hc_message_read)
            else -> context.getString(R.string.hc_message_sent)
        }
        holder.state.setOnClickListener { if (message.hasError) onRetry(message) }
    }

    class Holder(
        view: LinearLayout,
        val author: TextView,
        internal val body: HcMessageView,
        val state: TextView,
    ) : RecyclerView.ViewHolder(view)
}
