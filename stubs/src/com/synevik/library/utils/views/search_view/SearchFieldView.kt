// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the search
// field of the knowledge base. Its clicks go through SearchClickListener and its slide up and down
// through SearchTranslationHandler, which read the fields below by the SDK's names.
package com.synevik.library.utils.views.search_view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import app.searchfield.SearchClickListener
import app.searchfield.SearchTranslationHandler

class SearchFieldView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /** The field's child views. */
    class Views(
        /** The input. */
        @JvmField val e: EditText,
        /** The clear button. */
        @JvmField val clear: ImageButton,
    )

    @JvmField
    val c = Views(EditText(context), ImageButton(context))

    /** True while a slide animation runs. */
    @JvmField
    var a: Boolean = false

    /** True while the field is slid up out of view. */
    @JvmField
    var b: Boolean = false

    /** Runs when the clear button is pressed, before the text is emptied. */
    @JvmField
    var k: (() -> Unit)? = null

    /** Runs when the field is clicked. */
    @JvmField
    var n: (() -> Unit)? = null

    var onQueryChanged: ((String) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        addView(c.e, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(c.clear)
        c.clear.setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        c.clear.visibility = View.GONE
        c.clear.setOnClickListener(SearchClickListener(this, 0))
        setOnClickListener(SearchClickListener(this, 1))
        c.e.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                c.clear.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                onQueryChanged?.invoke(s?.toString().orEmpty())
            }
        })
        c.e.setOnFocusChangeListener { _, hasFocus -> a(this, hasFocus) }
    }

    /** Slides the field up out of view when [hide], back down otherwise. */
    fun setHidden(hide: Boolean) {
        SearchTranslationHandler(this, 0).invoke(hide)
    }

    companion object {
        /** The view's initial state value. */
        const val o = 0

        /** The field is highlighted while it has the focus. */
        @JvmStatic
        fun a(view: SearchFieldView, hasFocus: Boolean) {
            view.isActivated = hasFocus
        }

        /** The same as [a]. */
        @JvmStatic
        fun onFocusChanged(view: SearchFieldView, hasFocus: Boolean) = a(view, hasFocus)
    }
}
