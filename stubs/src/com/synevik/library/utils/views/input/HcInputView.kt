// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the chat's input
// bar: the text field and its send button.
package com.synevik.library.utils.views.input

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageButton
import android.widget.LinearLayout
import com.synevik.library.utils.views.edit_text.RichEditText

class HcInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /** The text field. */
    @JvmField
    val p = RichEditText(context)

    /** The text field (the same as [p]). */
    val editText: RichEditText get() = p
    val sendButton = ImageButton(context)

    /** Told when the user sends the text. */
    var onSend: ((String) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        addView(p, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(sendButton)
        sendButton.setImageResource(android.R.drawable.ic_menu_send)
        sendButton.setOnClickListener {
            val text = p.text?.toString().orEmpty()
            if (text.isNotBlank()) {
                onSend?.invoke(text)
                p.setText("")
            }
        }
    }
}
