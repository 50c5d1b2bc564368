// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the welcome form
// of an empty chat: the organisation's greeting, whose links open or show a link menu.
package com.synevik.library.ui.screens.chat.additional_views.welcome_form

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.synevik.library.R
import com.synevik.library.base.BaseFragment
import com.synevik.library.core.SyneVik
import com.synevik.library.core.options.theme.HCTheme
import com.synevik.library.utils.bottom_menu.BottomMenuDataItem
import com.synevik.library.utils.extensions.bindLinkClicks
import com.synevik.library.utils.theme_controller.ThemeController
import com.synevik.library.utils.uri.Link

class HCWaitingMessageFormFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            setText(R.string.pre_chat_default_greetings)
            bindLinkClicks(onUrlClick = { openLink(it) }, onEmailClick = { openLink(it) }, onPhoneClick = { openLink(it) })
        }

    /** Opens [link] in the app that handles it. */
    fun openLink(link: Link) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link.url)))
        } catch (e: Exception) {
            // No app takes the link: nothing opens.
        }
    }

    /** The theme the link menu is drawn with. */
    fun menuTheme(): HCTheme? = if (SyneVik.isInitialized()) SyneVik.koin.get<ThemeController>().theme else null

    /** What the link menu's items do. */
    fun onLinkMenuItem(link: Link, item: BottomMenuDataItem) {
        when (item.action) {
            BottomMenuDataItem.Action.OPEN_LINK -> openLink(link)
            BottomMenuDataItem.Action.COPY -> {
                val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("link", link.url))
            }
            else -> Unit
        }
    }
}
