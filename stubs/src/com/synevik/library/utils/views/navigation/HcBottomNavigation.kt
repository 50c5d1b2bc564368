// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the tabs at
// the bottom of the SDK's screen (chats, knowledge base).
package com.synevik.library.utils.views.navigation

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

class HcBottomNavigation @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    var onTabSelected: ((Int) -> Unit)? = null
    var selectedTab: Int = 0
        private set

    init {
        orientation = HORIZONTAL
    }

    fun setTabs(titles: List<String>) {
        removeAllViews()
        titles.forEachIndexed { index, title ->
            addView(TextView(context).apply {
                text = title
                tag = index
                setOnClickListener {
                    setSelected(index)
                    onTabSelected?.invoke(index)
                }
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        setSelected(selectedTab)
    }

    /** Marks the tab whose tag is [tag] as selected. */
    fun setSelected(tag: Any?) {
        val index = tag as? Int ?: return
        selectedTab = index
        for (i in 0 until childCount) getChildAt(i).isSelected = i == index
    }
}
