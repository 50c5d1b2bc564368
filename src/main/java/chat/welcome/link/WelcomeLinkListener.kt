package chat.welcome.link

import com.synevik.library.ui.screens.chat.additional_views.welcome_form.HCWaitingMessageFormFragment
import com.synevik.library.ui.screens.chat.additional_views.welcome_form.`HCWaitingMessageFormFragment$showLinkMenu$1`
import com.synevik.library.utils.bottom_menu.BottomMenuController
import com.synevik.library.utils.bottom_menu.BottomMenuDataItem
import com.synevik.library.utils.dialog.a
import com.synevik.library.utils.uri.Link

/**
 * Link callback for the waiting-message form; which action runs depends only on mode, fixed at
 * construction.
 */
class WelcomeLinkListener(
    @JvmField val fragment: HCWaitingMessageFormFragment,
    @JvmField val mode: Int
) : (Link) -> Unit {

    // Mode 0 hands the link to the fragment; any other mode shows the link menu.
    override operator fun invoke(link: Link) {
        when (mode) {
            0 -> fragment.o4(link)
            else -> {
                val builder = BottomMenuController.Menu.Builder()
                // The menu shows the link's own text as its header before any action is chosen.
                builder.b = link.a
                // Both actions are always present, so the menu offers exactly open and copy in
                // that order.
                builder.b(
                    listOfNotNull(
                        BottomMenuDataItem.Companion.b(BottomMenuDataItem.Action.OPEN_LINK),
                        BottomMenuDataItem.Companion.b(BottomMenuDataItem.Action.COPY)
                    )
                )
                val menu = builder.a()
                // The chosen item goes back through the fragment's showLinkMenu callback together
                // with the same link.
                a(fragment.context, menu, fragment.j4(), `HCWaitingMessageFormFragment$showLinkMenu$1`(fragment, link))
            }
        }
    }
}
