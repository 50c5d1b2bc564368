// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the row holders of
// the pre-chat form, the policy link of its consent box and the watcher of its fields.
package com.synevik.library.ui.screens.chat.additional_views.pre_chat_form.adapters.holders

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.text.style.ClickableSpan
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.core.options.theme.HCTheme
import com.synevik.library.databinding.LayoutHcPreChatCheckboxBinding
import com.synevik.library.databinding.LayoutHcPreChatInputBinding
import com.synevik.library.databinding.LayoutHcPreChatPickerBinding
import com.synevik.library.databinding.LayoutHcPreChatWelcomeMessageBinding
import com.synevik.library.ui.screens.chat.additional_views.pre_chat_form.adapters.PreChatFormAdapter
import com.synevik.library.ui.screens.chat.additional_views.pre_chat_form.models.PreChatItem
import com.synevik.library.utils.uri.Link

class TitleHolder(view: View, val theme: HCTheme) : RecyclerView.ViewHolder(view) {
    val binding: LayoutHcPreChatWelcomeMessageBinding = LayoutHcPreChatWelcomeMessageBinding.bind(view)
}

class InputHolder(view: View, val theme: HCTheme) : RecyclerView.ViewHolder(view) {
    val binding: LayoutHcPreChatInputBinding = LayoutHcPreChatInputBinding.bind(view)
}

class ButtonHolder(view: View, val theme: HCTheme) : RecyclerView.ViewHolder(view) {
    companion object {
        const val INITIAL_VALUE = 0
    }
}

class PickerHolder(view: View, val theme: HCTheme) : RecyclerView.ViewHolder(view) {
    val binding: LayoutHcPreChatPickerBinding = LayoutHcPreChatPickerBinding.bind(view)
}

class GdprCheckBoxHolder(view: View, val theme: HCTheme) : RecyclerView.ViewHolder(view) {
    val binding: LayoutHcPreChatCheckboxBinding = LayoutHcPreChatCheckboxBinding.bind(view)

    /** Whether the user ticked the box. */
    var checked: Boolean = false
}

/** The policy phrase of the consent box: a tap opens the policy. */
internal class GdprLinkSpan(
    private val listener: PreChatFormAdapter.Listener,
    private val item: PreChatItem,
) : ClickableSpan() {
    override fun onClick(widget: View) {
        item.url?.let { listener.onGdprLinkClicked(Link.Web(it)) }
    }
}

/** Tells the listener each new value of a field, keyed by the attribute the field fills. */
internal class InputTextWatcher(
    private val listener: PreChatFormAdapter.Listener,
    private val item: PreChatItem,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        val value = s?.toString().orEmpty()
        item.text = value
        listener.onFieldChanged(item.value, value)
    }
}
