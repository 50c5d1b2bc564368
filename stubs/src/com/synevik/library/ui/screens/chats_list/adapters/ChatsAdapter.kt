// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the rows of the
// chats list (agent, last message or draft, unread count).
package com.synevik.library.ui.screens.chats_list.adapters

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.ui.models.chat.ChatData

class ChatsAdapter(private val listener: Listener) : RecyclerView.Adapter<ChatsAdapter.Holder>() {

    interface Listener {
        fun onChatClick(chat: ChatData)
    }

    private var chats: List<ChatData> = emptyList()

    fun submit(list: List<ChatData>) {
        chats = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = chats.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val context = parent.context
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val title = TextView(context)
        val subtitle = TextView(context)
        row.addView(title)
        row.addView(subtitle)
        return Holder(row, title, subtitle)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val chat = chats[position]
        val agent = chat.agents.firstOrNull()?.displayName() ?: "Support"
        holder.title.text = if (chat.unreadCount > 0) "$agent (${chat.unreadCount})" else agent
        holder.subtitle.text = chat.draft?.let { "Draft: $it" } ?: chat.lastMessage?.text.orEmpty()
        holder.itemView.setOnClickListener { listener.onChatClick(chat) }
    }

    class Holder(view: LinearLayout, val title: TextView, val subtitle: TextView) : RecyclerView.ViewHolder(view)
}
