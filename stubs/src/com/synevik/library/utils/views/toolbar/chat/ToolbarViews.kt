// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the chat's
// top bar: the agents' avatars and names, and the buttons.
package com.synevik.library.utils.views.toolbar.chat

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.synevik.library.ui.models.chat.HcUserModel

class HCAgentsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    val agents = ArrayList<HcUserModel>()

    /** How many agents are shown. */
    val shownCount: Int get() = agents.size

    init {
        orientation = HORIZONTAL
    }

    fun setAgents(list: List<HcUserModel>) {
        agents.clear()
        agents.addAll(list)
        removeAllViews()
        list.forEach { agent ->
            addView(TextView(context).apply {
                text = agent.displayName() + if (agent.isOnline) " \u25CF" else ""
            })
        }
    }
}

class HCToolbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    val back = ImageButton(context)
    val title = TextView(context)
    val agentsView = HCAgentsView(context)

    var onBack: (() -> Unit)? = null

    init {
        orientation = HORIZONTAL
        back.setImageResource(android.R.drawable.ic_menu_revert)
        back.setOnClickListener { onBack?.invoke() }
        addView(back)
        addView(title, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(agentsView)
    }

    fun setTitle(text: CharSequence) {
        title.text = text
    }

    companion object {
        /** The view's initial state value. */
        const val d = 0
    }
}
