// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the SDK's
// dialogs.
package com.synevik.library.utils.dialog

import android.content.Context
import com.synevik.library.core.options.theme.HCTheme
import com.synevik.library.utils.bottom_menu.BottomMenuController
import com.synevik.library.utils.bottom_menu.BottomMenuDataItem

/** Shows [menu] at the bottom of the screen; [listener] gets the item picked. */
fun showBottomMenu(
    context: Context?,
    menu: BottomMenuController.Menu,
    theme: HCTheme?,
    listener: (BottomMenuDataItem) -> Unit,
) {
    if (context == null) return
    BottomMenuController(context, menu).show(listener)
}
