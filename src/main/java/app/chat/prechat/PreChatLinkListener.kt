/*
 * Forwards a clicked link to the adapter listener: type 0 calls `onLinkClicked`, and every other
 * type calls `onGdprLinkClicked`.
 */
package app.chat.prechat

import com.synevik.library.ui.screens.chat.additional_views.pre_chat_form.adapters.PreChatFormAdapter
import com.synevik.library.utils.uri.Link

internal class PreChatLinkListener(private val listener: PreChatFormAdapter.Listener, private val type: Int) : (Link) -> Unit {
    override fun invoke(link: Link) {
        when(type) {
            0 -> {
                listener.onLinkClicked(link)
            }

            else -> {
                listener.onGdprLinkClicked(link)
            }
        }
    }

}
