/*
 * Forwards a link to the holder's listener: mode 0 reports a click, any other mode a long click,
 * with both extra arguments null.
 */
package chat.system.link

import com.synevik.library.ui.screens.chat.chat.adapters.holders.SystemHolder
import com.synevik.library.utils.uri.Link

class SystemLinkListener(
    @JvmField val holder: SystemHolder,
    @JvmField val mode: Int
) : (Link) -> Unit {

    override operator fun invoke(link: Link) {
        when (mode) {
            0 -> holder.listener.onLinkClick(link, null, null)
            else -> holder.listener.onLinkLongClick(link, null, null)
        }
    }
}
