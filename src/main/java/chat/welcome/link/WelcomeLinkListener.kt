/*
 * Lets the waiting-message form fragment react to a link, either by opening it directly or by
 * showing a bottom menu titled with the link's URL.
 */
package chat.welcome.link

import com.synevik.library.ui.screens.chat.additional_views.welcome_form.HCWaitingMessageFormFragment
import com.synevik.library.utils.bottom_menu.BottomMenuController
import com.synevik.library.utils.bottom_menu.BottomMenuDataItem
import com.synevik.library.utils.dialog.showBottomMenu
import com.synevik.library.utils.uri.Link

class WelcomeLinkListener(
    @JvmField val fragment: HCWaitingMessageFormFragment,
    @JvmField val mode: Int
) : (Link) -> Unit {

    // Mode 0 hands the link to the fragment; any other mode shows the link menu.
    override operator fun invoke(link: Link) {
        when (mode) {
            0 -> fragment.openLink(link)
            else -> {
                val builder = BottomMenuController.Menu.Builder()
                builder.title = link.url
                // The open-link action is listed first and copy second, and listOfNotNull leaves
                // out any item that comes back null.
                builder.setItems(
                    listOfNotNull(
                        BottomMenuDataItem.create(BottomMenuDataItem.Action.OPEN_LINK),
                        BottomMenuDataItem.create(BottomMenuDataItem.Action.COPY)
                    )
                )
                val menu = builder.build()
                // The selected menu item is handed back to the fragment together with the original
                // link, so the handler knows which URL to act on.
                showBottomMenu(fragment.context, menu, fragment.menuTheme()) { item -> fragment.onLinkMenuItem(link, item) }
            }
        }
    }
}
