// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the picture and
// text a list shows when it is empty, with spaces above and below that the screen sizes.
package com.synevik.library.utils.views.placeholder

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView

class HcPlaceholderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    class Binding(val topSpace: Space, val title: TextView, val button: Button, val bottomSpace: Space)

    val binding = Binding(Space(context), TextView(context), Button(context), Space(context))

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        addView(binding.topSpace, LayoutParams(LayoutParams.MATCH_PARENT, 0))
        addView(binding.title)
        addView(binding.button)
        addView(binding.bottomSpace, LayoutParams(LayoutParams.MATCH_PARENT, 0))
        binding.button.visibility = View.GONE
    }

    fun setText(text: CharSequence) {
        binding.title.text = text
    }

    /** A button under the text; a null action hides it. */
    fun setAction(label: CharSequence, action: (() -> Unit)?) {
        binding.button.text = label
        binding.button.visibility = if (action == null) View.GONE else View.VISIBLE
        binding.button.setOnClickListener { action?.invoke() }
    }

    companion object {
        /** The view's initial state value. */
        const val d = 0
    }
}
