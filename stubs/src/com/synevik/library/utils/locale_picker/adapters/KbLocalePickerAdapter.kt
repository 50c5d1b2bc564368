// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the rows of the
// knowledge base's language picker, one selected.
package com.synevik.library.utils.locale_picker.adapters

import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import app.localepicker.LocalePickerClickListener
import com.synevik.library.ui.models.knowledge_base.KbConfigData

class KbLocalePickerAdapter(
    private val languages: List<KbConfigData.Language>,
    private val listener: Listener,
) : RecyclerView.Adapter<KbLocalePickerAdapter.Holder>() {

    fun interface Listener {
        fun onLanguageSelected(code: String)
    }

    /** The row of the chosen language. */
    var selectedPosition: Int = RecyclerView.NO_POSITION

    class Holder(val view: CheckedTextView) : RecyclerView.ViewHolder(view) {
        companion object {
            @JvmField
            val VIEW_TYPE: Int = 0
        }
    }

    override fun getItemCount(): Int = languages.size

    override fun getItemViewType(position: Int): Int = Holder.VIEW_TYPE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(CheckedTextView(parent.context).apply {
            setCheckMarkDrawable(android.R.drawable.checkbox_on_background)
        })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val language = languages[position]
        holder.view.text = language.name
        holder.view.isChecked = position == selectedPosition
        holder.view.setOnClickListener(LocalePickerClickListener(this, holder, listener, language))
    }
}
