// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the menu that
// slides up for a link or a message (open, copy, ...).
package com.synevik.library.utils.bottom_menu

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog

data class BottomMenuDataItem(val action: Action, val title: String) {
    enum class Action { OPEN_LINK, COPY, RETRY, DELETE, REPLY }

    companion object {
        /** The item of [action] with its usual title. */
        fun create(action: Action): BottomMenuDataItem = BottomMenuDataItem(
            action,
            when (action) {
                Action.OPEN_LINK -> "Open link"
                Action.COPY -> "Copy"
                Action.RETRY -> "Send again"
                Action.DELETE -> "Delete"
                Action.REPLY -> "Reply"
            },
        )
    }
}

class BottomMenuController(private val context: Context, private val menu: Menu) {

    class Menu(val title: String?, val items: List<BottomMenuDataItem>) {
        class Builder {
            var title: String? = null
            private val items = ArrayList<BottomMenuDataItem>()

            fun setItems(list: List<BottomMenuDataItem>) = apply {
                items.clear()
                items.addAll(list)
            }

            fun build() = Menu(title, ArrayList(items))
        }
    }

    fun show(onItem: (BottomMenuDataItem) -> Unit) {
        if (isShowing) return
        val dialog = BottomSheetDialog(context)
        val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        menu.title?.let { content.addView(TextView(context).apply { text = it }) }
        menu.items.forEach { item ->
            content.addView(TextView(context).apply {
                text = item.title
                setOnClickListener {
                    dialog.dismiss()
                    onItem(item)
                }
            })
        }
        dialog.setContentView(content)
        dialog.setOnDismissListener { isShowing = false }
        isShowing = true
        dialog.show()
    }

    companion object {
        /** One menu at a time. */
        @JvmStatic
        var isShowing: Boolean = false
    }
}
