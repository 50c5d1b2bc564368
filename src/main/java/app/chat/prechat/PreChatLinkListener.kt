package app.chat.prechat

import com.synevik.library.ui.screens.chat.additional_views.pre_chat_form.adapters.PreChatFormAdapter
import com.synevik.library.utils.uri.Link

/**
 * Type 0 forwards the link to c; any other type forwards it to d.
 */
class PreChatLinkListener(private val listener: PreChatFormAdapter.Listener, private val type: Int) : (Link) -> Unit {
    override fun invoke(link: Link) {
        when(type) {
            0 -> {
                listener.c(link)
            }

            else -> {
                listener.d(link)
            }
        }
    }

}
