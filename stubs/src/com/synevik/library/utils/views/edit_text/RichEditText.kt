// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the chat's input
// field, which also takes images pasted from the keyboard.
package com.synevik.library.utils.views.edit_text

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.synevik.library.utils.uri.SUri

class RichEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatEditText(context, attrs) {

    /** Told about a file the keyboard inserted. */
    interface Listener {
        fun onFileInserted(file: SUri)
    }

    var listener: Listener? = null
}
