// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the "powered by"
// line under the chat, which opens the vendor's page when visible.
package com.synevik.library.utils.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.synevik.library.utils.extensions.ContextExt

class HCBrandingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {
    init {
        text = "Powered by SyneVik"
        setOnClickListener {
            if (alpha == 1.0f) ContextExt.openLink(context, LINK)
        }
    }

    companion object {
        const val LINK = "https://synevik.com/?utm_source=hc-android-sdk&utm_medium=referral&utm_campaign=chat-link"
    }
}
